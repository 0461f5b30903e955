/*
 * Names the remote user in a "remote_leave" event and serializes that uid under "uid".
 */
package com.pelnonor.core.component.datachannel.payload;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class RemoteLeavePayload {
    public static final String LEAVE_EVENT = "remote_leave";
    @SerializedName("uid")
    public String uid;

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null uid leaves the object empty, since org.json's put removes null values.
            jsonObject.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
