/*
 * Carries the status of a "join" event; toJson writes it under "status".
 */
package com.pelnonor.core.component.datachannel.payload;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class JoinStatusPayload {
    public static final String JOIN_EVENT = "join";

    @SerializedName("status")
    public int status;

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // An int is never null, so this key is always present.
            jsonObject.put("status", status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
