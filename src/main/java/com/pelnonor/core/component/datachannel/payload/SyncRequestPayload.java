/*
 * Shape of a paged sync request, serialized by Gson in SyncPacker.packSyncReq.
 */
package com.pelnonor.core.component.datachannel.payload;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class SyncRequestPayload {

    public static final String SYNC_REQ = "sync";
    public static final String OFFSET = "offset";
    public static final String ENCODING_TYPE_GZIP = "gzip";

    @SerializedName("offset")
    public int offset;
    @SerializedName("encoding")
    public String encoding;


    /**
     * True only for a non-null object with an "offset" key, whatever its value. Sync responses,
     * from which ResponseParser reads "offset", also pass this test.
     */
    public static final boolean isSyncReq(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.has(OFFSET)) {
            return true;
        }
        return false;
    }


}
