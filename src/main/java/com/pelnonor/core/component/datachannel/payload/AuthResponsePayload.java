/*
 * Authentication reply holding a status and a message; toJson mirrors the Gson mapping.
 */
package com.pelnonor.core.component.datachannel.payload;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class AuthResponsePayload {
    public static final String AUTH_EVENT = "authenticate";
    @SerializedName("status")
    public int status;
    /**
     * This field is read and written under the key "data", not "error", by both Gson and toJson.
     */
    @SerializedName("data")
    public String error;

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            jsonObject.put("data", error);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
