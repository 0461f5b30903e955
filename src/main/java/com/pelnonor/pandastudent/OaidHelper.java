package com.pelnonor.pandastudent;

import android.content.Context;

/**
 * Holds the device's OAID (the advertising id that the phone maker's id service hands out) for
 * the reports that carry it. A device without such a service gives none, and the id stays "".
 */
public class OaidHelper {

    private static String oaid = "";

    public void init(Context context) {
        // No vendor id service answers on this device: the id keeps its empty value.
    }

    public static String getOaid() {
        return oaid;
    }
}
