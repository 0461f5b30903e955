/*
 * Holds the uid and token for the "authenticate" event; toJson writes them under the same keys
 * Gson uses.
 */
package com.pelnonor.core.component.datachannel.payload;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class AuthRequestPayload {
    public static final String AUTH_EVENT = "authenticate";
    @SerializedName("uid")
    public String uid;
    @SerializedName("token")
    public String token;

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json's put drops a key whose value is null, so a null uid or token is left out.
            jsonObject.put("uid", uid);
            jsonObject.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
