// Stand-in for the Sobot customer chat SDK host setting (com.sobot.chat.api.apiUtils), not served.
package com.sobot.chat.api.apiUtils;

public class SobotBaseUrl {
    private static String apiHost;

    private SobotBaseUrl() {
    }

    public static void setApi_Host(String host) {
        apiHost = host;
    }
}
