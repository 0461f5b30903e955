/*
 * Carries the roomId sent with the "join" event, under the same key Gson uses.
 */
package com.pelnonor.core.component.datachannel.payload;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class RoomJoinPayload {
    public static final String JOIN_EVENT = "join";

    @SerializedName("roomId")
    public String roomId;

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null roomId leaves the object empty, since org.json's put removes null values.
            jsonObject.put("roomId", roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
