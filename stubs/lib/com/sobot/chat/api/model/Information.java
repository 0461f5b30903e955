// Stand-in for the Sobot customer chat SDK session info (com.sobot.chat.api.model), not served.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class Information implements Serializable {
    private String app_key;
    private String user_tels;

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setUser_tels(String user_tels) {
        this.user_tels = user_tels;
    }
}
