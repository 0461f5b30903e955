// Stand-in for the TalkCloud room SDK (com.talkcloud.room), not served: the room observer, with every callback the
// app implements.
package com.talkcloud.room;

import com.talkcloud.media.entity.RtcStats;
import com.talkcloud.media.entity.TK_AUDIO_STATE;
import com.talkcloud.media.entity.TK_VIDEO_STATE;
import com.talkcloud.room.entity.RoomUser;
import com.talkcloud.room.entity.TK_RECORD_STATE;
import com.talkcloud.room.entity.TkAudioStatsReport;
import com.talkcloud.room.entity.TkVideoStatsReport;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface TKRoomManagerObserver {

    /**
     * The TKRoomManager stub calls this on the main Looper after each joinRoomEx, even with no
     * network, unless destroy runs first and drops the pending call.
     */
    void onRoomJoined();

    /**
     * The TKRoomManager stub calls this only when leaveRoom runs while joined, so a second
     * leaveRoom gets no callback.
     */
    void onRoomLeaved();

    /**
     * The TKRoomManager stub calls none of the callbacks from here down, since its room never has
     * other users, errors, streams or messages.
     */
    void onError(int errorCode, String errorMsg);

    void onWarning(int warning);

    void onInfo(int type, String info);

    void onConnectionLost();

    void onUserJoined(RoomUser user, boolean inList);

    void onUserLeft(RoomUser user, int reason);

    void onUserJoinedOnlyIM(RoomUser user);

    void onUserPropertyChanged(RoomUser user, Map<String, Object> properties, String fromId);

    void onUserVideoStatus(String peerId, int state);

    void onUserVideoStatus(String peerId, int state, String sourceId);

    void onUserAudioStatus(String peerId, int state);

    void onMessageReceived(RoomUser sender, String streamId, JSONObject message, long ts);

    void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromId,
                        String associatedMsgId, String associatedUserId);

    void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromId,
                        String associatedMsgId, String associatedUserId, JSONObject extensionData);

    void onRemotePubMsg(String id, String name, long ts, String data, boolean inList, String fromId,
                        String associatedMsgId, String associatedUserId);

    void onRemoteDelMsg(String id, String name, long ts, Object data, boolean inList, String fromId,
                        String associatedMsgId, String associatedUserId);

    void onRemoteDelMsg(String id, String name, long ts, Object data, boolean inList, String fromId,
                        String associatedMsgId, String associatedUserId, JSONObject extensionData);

    void onRemoteDelMsg(String id, String name, long ts, String data, boolean inList, String fromId,
                        String associatedMsgId, String associatedUserId);

    void onKickedout(JSONObject reason);

    void onKickout(RoomUser operator, String peerId, int reasonCode, String reason, boolean request);

    void onFirstVideoFrame(String peerId, int type, int width, int height);

    void onFirstVideoFrame(String peerId, int type, int width, int height, String sourceId);

    void onFirstAudioFrame(String peerId, int streamMode);

    void onAudioVolume(String peerId, int volume);

    void onNetworkQuality(int streamMode, long quality);

    void onRtcStatsReport(RtcStats stats);

    void onAudioStatsReport(String peerId, TkAudioStatsReport stats);

    void onVideoStatsReport(String peerId, TkVideoStatsReport stats);

    void onShareMediaState(String peerId, int state, Map<String, Object> attrs);

    void onShareFileState(String peerId, int state, Map<String, Object> attrs);

    void onShareScreenState(String peerId, int state, Map<String, Object> attrs);

    void onUpdateAttributeStream(String peerId, long pos, boolean isPlay, HashMap<String, Object> attrs);

    void onRoomServerRecordStateChange(TK_RECORD_STATE state, String path, String mediaId, String message);

    void onRoomServerRecordStateChange(TK_RECORD_STATE state, String message, HashMap<String, Object> mixStreamParams);

    void onGetRoomUsersBack(int code, ArrayList<RoomUser> users);

    void onGetRoomUserNumBack(int code, int number);

    void onGetStreamStatus(int code, JSONObject status);

    void onGetRoomPullUrlList(String urlList);

    void onVideoDeviceStateChanged(String sourceId, int state);

    void onVideoDeviceDisableStateChanged(String peerId, boolean disabled);

    void onAudioRoomSwitch(String fromId, boolean onlyAudio);

    void onAudioStateChange(String peerId, TK_AUDIO_STATE state);

    void onVideoStateChange(String peerId, String reason, TK_VIDEO_STATE state);

    void onMediaError(int errorCode, String errorMsg);

    void onGroupJoined(List<RoomUser> users);

    void onGroupExited();
}
