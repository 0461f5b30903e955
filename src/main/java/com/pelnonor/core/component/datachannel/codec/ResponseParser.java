/*
 * Routes inbound JSON messages to a ChannelEventListener by the integer action code under key "1",
 * and walks paged sync responses. parseSyncResp unpacks one page's data array, tags each item and
 * feeds it through parse. It then either asks the listener for the next page or reports that sync
 * is done. Both methods are static synchronized, so they share the class lock and the lastOffset
 * state.
 */
package com.pelnonor.core.component.datachannel.codec;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.component.datachannel.api.ChannelEventListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {

    /**
     * Offset of the latest sync page that still had more data after it; reset to 0 when paging
     * ends or fails.
     */
    private static int lastOffset = 0;

    public static synchronized void parse(JSONObject json, String uid, ChannelEventListener listener, String fromUid) {
        if (json == null) {
            return;
        }

        int action = 0;
        try {
            // A missing or non-integer "1" leaves action at 0, which matches no case, so the
            // message is dropped without a callback.
            action = json.getInt("1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listeners receive the whole message re-serialized, not just its payload.
        String jsonString = json.toString();

        switch (action) {
            // 同步消息
            case 1005:
                listener.onCmdSyncStaff(jsonString);
                break;
            case 2005:
                listener.onCmdSyncStaffAck(jsonString);
                break;
            case 3006:
                listener.onEvtSyncStaff();
                break;

            // 视频模式
            case 1002:
                listener.onCmdVideoMode(jsonString);
                break;
            case 2002:
                listener.onCmdVideoModeAck(jsonString);
                break;
            case 1004:
                listener.onCmdCameraState(jsonString);
                break;
            case 2004:
                listener.onCmdCameraStateAck(jsonString);
                break;

            // 摇铃
            case 1001:
                listener.onCmdRing(jsonString);
                break;
            case 2001:
                listener.onCmdRingAck(jsonString);
                break;

            // 点赞
            case 1000:
                listener.onCmdLike(jsonString);
                break;
            case 2000:
                listener.onCmdLikeAck(jsonString);
                break;

            // 翻页
            case 1003:
                listener.onCmdPageChanged(jsonString);
                break;
            case 2003:
                listener.onCmdPageChangedACK(jsonString);
                break;


            // 书写类
            case 3000:
            case 3001:
            case 3002:
            case 3003:
            case 3004:
            case 3010:
            case 3011:
            case 3012:
            case 3013:
            case 3014:
            case 3015:
                listener.onEvtDoodle(action, jsonString);
                break;

            case 3005:
                listener.onEvtAudio(jsonString);
                break;
            case 3007:
                listener.onRemoteUserSyncCompleted();
                break;

            // Only this case uses fromUid; items coming from parseSyncResp pass null for it.
            case 3008:
                listener.onRemoteUserSyncReq(fromUid);
                break;

            case 3009:
                listener.onRemoteUserSyncReqCompleted();

        }
    }

    /**
     * A null json makes getInt throw NullPointerException, which the catch below turns into a
     * completed sync.
     */
    public static synchronized void parseSyncResp(JSONObject json, String currentUid, ChannelEventListener listener) {
        try {
            int offset = json.getInt("offset");
            int next = json.getInt("next");
            JSONArray data;

            // Without "encoding", data is a plain JSON array. With it, data is a base64 string
            // that is inflated only when the encoding is "gzip". Any other encoding gives an empty
            // page that still goes through the paging step below.
            if (!json.has("encoding")) {
                data = json.getJSONArray("data");
            } else {
                String base64Data = json.getString("data");
                if (json.getString("encoding").equals("gzip")) {
                    data = new JSONArray(GzipCodec.decode(base64Data));
                } else {
                    data = new JSONArray();
                }
            }

            for (int i = 0; i < data.length(); i++) {
                JSONObject dataItem = data.getJSONObject(i);
                // mark the item as coming from a sync response
                dataItem.put("0", 1);
                // parse runs while the class lock is already held; Java monitors are reentrant, so
                // this does not block.
                parse(dataItem, currentUid, listener, null);
            }

            // Example: offset 200 with next 1 stores 200 and calls onLocalSyncReq(200). Next 0
            // instead resets lastOffset to 0 and calls onLocalSyncCompleted.
            if (next > 0) {
                lastOffset = offset;
                Logger.t("DataParser").e("parseSyncResp: send next: [%d][%d]", lastOffset, offset);
                if (listener != null) {
                    listener.onLocalSyncReq(lastOffset);
                }
            } else {
                lastOffset = 0;
                if (listener != null) {
                    listener.onLocalSyncCompleted();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            lastOffset = 0;
            if (listener != null) {
                listener.onLocalSyncCompleted();
            }
        }

    }


}
