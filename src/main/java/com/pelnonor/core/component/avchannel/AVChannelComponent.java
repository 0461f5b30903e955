/*
 * Drives one audio/video call channel for a classroom session. The static send* helpers wrap
 * commands in CMessage objects for MessageDispatcher, and handleMessage feeds both those commands
 * and remote state messages into dispatchMessage. A CREATE_CHANNEL command builds one of three
 * AVChannel implementations, chosen by av_channel_type. The other commands update
 * AVChannelViewController and broadcast the new video-mode, mic or pen/eraser state to the remote
 * side. Incoming remote state is parsed from JSON, either acknowledged or matched to a waiting
 * local request by seq, and applied on the UI thread. The static id strings and
 * pendingCreateMessage are shared by all instances, so onReset can rebuild the channel from the
 * last create request.
 */
package com.pelnonor.core.component.avchannel;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.logging.core.Logger;
import com.pelnonor.core.component.avchannel.agora.AgoraAVChannel;
import com.pelnonor.core.component.avchannel.channel.AVChannel;
import com.pelnonor.core.component.avchannel.beauty.BeautyManager.BeautyCategory;
import com.pelnonor.core.component.avchannel.message.CameraStateMessage;
import com.pelnonor.core.component.avchannel.message.MicStateMessage;
import com.pelnonor.core.component.avchannel.message.VideoModeMessage;
import com.pelnonor.core.component.avchannel.trtc.TrtcAvChannel;
import com.pelnonor.core.component.avchannel.trtc.UserSigGenerator;
import com.pelnonor.core.component.avchannel.talkcloud.TalkCloudAVChannel;
import com.pelnonor.core.component.avchannel.view.VideoLayout;
import com.pelnonor.core.component.core.BaseComponent;
import com.pelnonor.core.component.core.BroadcastResult;
import com.pelnonor.core.component.core.CMessage;
import com.pelnonor.core.component.core.MessageEnvelope;
import com.pelnonor.core.component.core.MessageDispatcher;
import com.pelnonor.core.component.core.remote.RemoteMessageSender;
import com.pelnonor.core.component.core.ResultCallback;
import com.pelnonor.core.util.DateStringUtils;
import com.pelnonor.core.util.UserDataPrefs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVChannelComponent extends BaseComponent {
  /**
   * Values of av_channel_type read by createChannel: 1 builds AgoraAVChannel, 2 builds
   * TalkCloudAVChannel and 3 (declared below) builds TrtcAvChannel.
   */
  public static final int AV_CHANNEL_TYPE_TK = 2;
  public static final int AV_CHANNEL_TYPE_SW = 1;

  public static final String STUDENT_ID = "studentId";
  public static final String TEACHER_ID = "teacherId";

  public static final String NICK_NAME = "nick_name";
  public static final String AV_CHANNEL_TYPE = "av_channel_type";
  public static final String CHANNEL_PROFILE = "channel_profile";
  public static final String VIDEO_PROFILE_ORDINAL = "videoProfileOrdinal";
  public static final String CHANNEL_HOST = "channelHost";
  public static final String TALK_APP_KEY = "talkAppKey";
  public static final String TALK_DOMAIN = "talkDomain";
  public static final String TRTC_APP_ID = "trtcAppId";
  public static final String TRTC_SECRET_KEY = "trtcSecretKey";
  public static final int AV_CHANNEL_TYPE_TC = 3;

  /**
   * Comma-separated id lists from the last sendCreateChannelMessage call. They are static, so
   * every instance's isUserIdAvailable checks the same lists.
   */
  private static String teacherIds = "";
  private static String studentIds = "";
  /**
   * Command codes carried in CMessage.service for requests this component sends to itself;
   * dispatchMessage only reads a service as an AvAction when CMessage.isMessage rejects it.
   */
  public enum AvAction {
    UNKNOWN(-1),
    CREATE_CHANNEL(2001), DESTROY_CHANNEL(2002), AUDIO_MUTE_STATE(2003),
    VIDEO_VISIBLE(2005),SWITCH_VIDEO_MODE(2010),SWITCH_CAMERA(2011),;

    private int value;

    AvAction(int value) {
      this.value = value;
    }

    public int value() {
      return value;
    }

    /**
     * Linear search over all constants by numeric code, so valueOf(2005) gives VIDEO_VISIBLE and
     * an unmatched code such as 2004 gives UNKNOWN, which no case in dispatchMessage handles. This
     * int overload sits beside the enum's built-in valueOf(String).
     */
    public static AvAction valueOf(int i) {
      for (AvAction action :
          AvAction.values()) {
        if (action.value() == i) {
          return action;
        }
      }
      return UNKNOWN;
    }
  }

  private AVChannel channel;
  private Activity activity;
  private AVChannelViewController videoManager;
  private AVChannelEventManager channelListener;
  /**
   * Set from the is_teacher parameter by createChannel and passed to every view-controller call,
   * so it stays false until a channel has been created.
   */
  private boolean isTeacher;

  /**
   * Beauty settings cached by setBeauty while no channel exists; createChannel applies them
   * whenever beautyConfig is non-null.
   */
  private boolean beautyEnabled;
  private BeautyCategory beautyConfig;
  /**
   * Last create request, kept statically so resetChannel can replay it after tearing the channel
   * down; nothing here clears it, so every later reset recreates the channel.
   */
  private static CMessage pendingCreateMessage;

  /**
   * Remote message types returned from getMessageTypes; the message branch of dispatchMessage has
   * one case for each of these four.
   */
  private List<Integer> supportedMessageTypes = Arrays.asList(
      CMessage.MessageType.SWITCH_VIDEO_MODE.value(),
      CMessage.MessageType.SYNC_MIC_STATE.value(),
      CMessage.MessageType.CAMERA_STATE.value(),
      CMessage.MessageType.REMOTE_USER_SYNC_REQ.value()
  );

  /**
   * Only the view controller is built here; channelListener comes from onCreate and the channel
   * itself from a CREATE_CHANNEL command.
   */
  public AVChannelComponent(Activity context, VideoLayout videoLayout) {
    this.activity = context;
    this.videoManager = new AVChannelViewController(videoLayout);
  }


  public Activity getContext() {
    return this.activity;
  }
  // 初始化画面
  public void initCameraView() {
    setReady(true);
    Log.d(getName(),"initCameraView： "+ channel+", "+videoManager.getVideoMode()+", "+this.activity);
    if (videoManager != null && channel != null) {
      videoManager.initCameraView(activity, channel, isTeacher);
    }
  }

  public void offlineRemoteCamera() {
    if (videoManager != null) {
      videoManager.offlineRemoteCamera();
    }
  }

  /**
   * Matches uid against the stored ids in the same form formatUserId produces: teacher ids
   * verbatim, student ids raised by 10000000. With studentIds "7", and if DateStringUtils.toInt
   * yields 7, uid "10000007" matches. Each list is split on commas, so an empty list still yields
   * one empty element, which matches an empty uid.
   */
  public boolean isUserIdAvailable(String uid) {
    String[] teacherIdDecline = teacherIds.split(",");
    String[] studentIdDecline = studentIds.split(",");
    for (String one:teacherIdDecline
         ) {
      if(TextUtils.equals(one,uid)){
        return true;
      }
    }
    for (String two:studentIdDecline
         ) {
      if(TextUtils.equals(String.valueOf(DateStringUtils.toInt(two)+10000000),uid)){
        return true;
      }
    }
    return false;
  }

  /**
   * 此方法为服务器端声网注册用户ID做个格式转换
   * @param homeIds 按老师或学生，传入老师ID或学生ID
   * @param isTeacher true为老师false为学生
   * @return 服务器注册的声网用户ID
   */
  public static String formatUserId(String homeIds,boolean isTeacher){
    String agoraIds = "";
    // Only the first non-empty element is returned, so ",15,20" for a teacher gives "15"; an empty
    // or all-comma input falls through to the empty string.
    if(isTeacher){ // 老师uid原样返回
      agoraIds = homeIds;
      for (String one:agoraIds.split(",")
          ) {
        if(!one.isEmpty())return one;
      }
    }else{ // 学生uid放大10000000，与老师id区分
      agoraIds = homeIds;
      for (String two:agoraIds.split(",")
          ) {
        // For a student list "7,9", and if toInt yields 7, the result is "10000007"; the later ids
        // are ignored.
        if(!two.isEmpty())return String.valueOf(10000000+DateStringUtils.toInt(two));
      }
    }
    return "";
  }

  // 告知对方离开广播
  public void showUserLeaveRemind() {
    if (videoManager != null && activity != null) {
      videoManager.showUserLeaveRemind(activity, isTeacher);
    }
  }

  // 告知对方已加入广播
  public void showUserJoinRemind() {
    if (videoManager != null && activity != null) {
      videoManager.showUserJoinRemind(activity, isTeacher);
    }
  }

  @Override
  protected void handleMessage(CMessage message) {
    dispatchMessage(message);
  }

  @Override
  public String getName() {
    return "AVChannelComponent";
  }

  @Override
  protected void onCreate() {
    // The listener must exist before createChannel, which hands it to every channel
    // implementation.
    channelListener = new AVChannelEventManager(this);
  }

  @Override
  protected void onReset() {
    // Teardown and the replay of pendingCreateMessage run on the UI thread, because channel
    // construction receives the activity.
    activity.runOnUiThread(
        this::resetChannel
    );
  }
  /**
   * Destroys and forgets the channel, removes all video views, and then rebuilds the channel from
   * the last create request if one was ever sent.
   */
  private void resetChannel(){
    if (channel != null) {
      channel.destroy();
    }
    if (videoManager != null) {
      videoManager.removeAllVideoView();
    }
    channel = null;
    if(null != pendingCreateMessage) {
      createChannel(pendingCreateMessage);
    }
  }

  @Override
  protected void onResetReady() {
    super.onResetReady();
    // Same teardown as onReset, but without replaying pendingCreateMessage, so the component is
    // left with no channel.
    activity.runOnUiThread(this::clearVideoViews);
  }

  private void clearVideoViews() {
    if (channel != null) {
      channel.destroy();
    }
    if (videoManager != null) {
      videoManager.removeAllVideoView();
    }
    channel = null;
  }

  @Override
  protected void onDestroy() {
    // Destroys the channel and drops the activity reference; the reminder methods check for that
    // null before use.
    markNotReady();
  }

  @Override
  protected List<Integer> getMessageTypes() {
    return supportedMessageTypes;
  }

  /**
   * Stores the raw id lists statically for isUserIdAvailable, then packs every argument into a
   * CREATE_CHANNEL message whose keys createChannel reads back with matching casts. The message is
   * also kept in pendingCreateMessage for later resets. appId travels as session_id and
   * channelName as user_id. teacherId and studentId carry only the first id of each list, as
   * converted by formatUserId.
   */
  public static void sendCreateChannelMessage(int agoraUid,
                                              String appId,
                                              String channelName,
                                              int agoraVideoProfile,
                                              int keepOrdinal,
                                              StatusController.VideoMode videoMode,
                                              boolean isTeacher,
                                              String teacherIds,
                                              String studentsIds,
                                              int channelProfile,
                                              int avChannelType,
                                              String nickName,
                                              String host,
                                              String talkAppKey,
                                              String talkDomain,
                                              int trtcAppId,
                                              String trtcSecretKey
) {
    AVChannelComponent.teacherIds = teacherIds;
    AVChannelComponent.studentIds = studentsIds;
    pendingCreateMessage = MessageDispatcher
        .obtainMessage("AVChannelComponent");
    pendingCreateMessage.setService(AvAction.CREATE_CHANNEL.value());
    pendingCreateMessage.addParam("uid", agoraUid);
    pendingCreateMessage.addParam("session_id", appId);
    pendingCreateMessage.addParam("user_id", channelName);
    pendingCreateMessage.addParam("video_profile", agoraVideoProfile);
    pendingCreateMessage.addParam("video_mode", videoMode);
    pendingCreateMessage.addParam("is_teacher", isTeacher);
    pendingCreateMessage.addParam("channel_profile", channelProfile);
    pendingCreateMessage.addParam("av_channel_type", avChannelType);
    pendingCreateMessage.addParam("nick_name", nickName);
    pendingCreateMessage.addParam("channelHost", host);
    pendingCreateMessage.addParam("videoProfileOrdinal", keepOrdinal);
    // talk参数
    pendingCreateMessage.addParam("talkAppKey", talkAppKey);
    pendingCreateMessage.addParam("talkDomain", talkDomain);
    // trtc参数
    pendingCreateMessage.addParam("trtcAppId", trtcAppId);
    pendingCreateMessage.addParam("trtcSecretKey", trtcSecretKey);

    pendingCreateMessage.addParam("teacherId", formatUserId(teacherIds,true));
    pendingCreateMessage.addParam("studentId", formatUserId(studentsIds,false));
    MessageDispatcher.send(pendingCreateMessage);
  }

  // 发送消息，视频模式切换
  public static void sendVideoModeMessage(StatusController.VideoMode mode) {
    // The video_mode parameter is applied locally and then broadcast by the SWITCH_VIDEO_MODE
    // command case of dispatchMessage.
    CMessage message = MessageDispatcher.obtainMessage("AVChannelComponent");
    message.addParam("video_mode", mode);
    message.setService(AvAction.SWITCH_VIDEO_MODE.value());
    MessageDispatcher.send(message);
  }

  public static void sendAudioMessage(boolean is_mute) {
    CMessage message = MessageDispatcher.obtainMessage("AVChannelComponent");
    message.setService(AvAction.AUDIO_MUTE_STATE.value());
    message.addParam("mute_audio", is_mute);
    MessageDispatcher.send(message);
  }

  /**
   * The VIDEO_VISIBLE case turns both flags into 1/0 and shows the camera view only when both are
   * false.
   */
  public static void sendCameraVisibleMessage(boolean visible, boolean eraser) {
    CMessage message = MessageDispatcher.obtainMessage("AVChannelComponent");
    message.setService(AvAction.VIDEO_VISIBLE.value());
    message.addParam("camera_visibility", visible);
    message.addParam("eraser_open", eraser);
    MessageDispatcher.send(message);
  }

  // 绑定远端视频
  public void bindRemoteCamera() {
    if (videoManager != null) {
      videoManager.bindRemoteCamera();
    }
  }
  /**
   * With a channel, the settings go straight to it and the cache is left unchanged; otherwise they
   * are cached for the next createChannel.
   */
  public void setBeauty(boolean isEnabled, BeautyCategory beautyCategory){
    if(channel!=null){
      channel.setBeauty(isEnabled, beautyCategory);
    }else{
      beautyEnabled = isEnabled;
      beautyConfig = beautyCategory;
    }
  }
  private void dispatchMessage(CMessage message) {
    int service = message.getService();
    // Remote state messages carry their JSON under message_data; every other service is treated as
    // a local AvAction command.
    if (CMessage.isMessage(service)) { //消息
      String jsonText = (String) message.getParamItem("message_data");
      switch (CMessage.MessageType.valueOf(service)) {
        case SWITCH_VIDEO_MODE:
          MessageEnvelope envelope = (MessageEnvelope) MessageEnvelope.parse(jsonText, VideoModeMessage.getType());
          VideoModeMessage videoModeMessage = (VideoModeMessage) VideoModeMessage.get(envelope);
          final byte videoMode = videoModeMessage.videoMode;
          int seq = videoModeMessage.seq;
          // msgId 1002 marks a state change sent by the remote side. It is acknowledged with 2002
          // and the same seq unless the envelope is a sync, and is then applied on the UI thread.
          // Any other msgId completes the local request waiting on seq.
          if (videoModeMessage.msgId == 1002) {
            if (!envelope.isSync()) { // 同步消息不回ACK
              RemoteMessageSender.sendAckToRemote(2002, seq);
            }
            activity.runOnUiThread(
                () -> onVideoModeChanged(videoMode)
            );
          } else {
            RemoteMessageSender.sendResultForLocalWaiting(seq);
          }
        break;
        case SYNC_MIC_STATE:
          MessageEnvelope envelope1 = (MessageEnvelope) MessageEnvelope.parse(jsonText, MicStateMessage.getType());
          MicStateMessage micStateMessage = (MicStateMessage) MicStateMessage.get(envelope1);
          final byte micState = micStateMessage.micState;
          // Mic state is applied without any ACK or seq handling.
          activity.runOnUiThread(
              () -> onAudioModeChanged(micState)
          );
        break;
        case CAMERA_STATE:
          MessageEnvelope video = (MessageEnvelope) MessageEnvelope.parse(jsonText, CameraStateMessage.getType());
          CameraStateMessage cameraStateMessage = (CameraStateMessage) CameraStateMessage.get(video);
          final byte penState = cameraStateMessage.cameraState;
          final byte eraserState = cameraStateMessage.eraserState;
          Logger.tag("AVChannelComponent").log("processVideo->remote: penState:%s, eraserState:%s", penState, eraserState);
          int seq1 = cameraStateMessage.seq;
          // Same pattern as the video-mode case, with msgId 1004 and ACK code 2004.
          if (cameraStateMessage.msgId == 1004) {
            if (!video.isSync()) {
              RemoteMessageSender.sendAckToRemote(2004, seq1);
            }
            activity.runOnUiThread(
                () -> onCameraStateChanged(penState, eraserState)
            );
          } else {
            RemoteMessageSender.sendResultForLocalWaiting(seq1);
          }
          break;
        case REMOTE_USER_SYNC_REQ:
          // Answers the sync request first, then re-broadcasts the current video mode, mic and
          // pen/eraser states with isSync true, where the command branch passes false. Nothing is
          // broadcast when videoManager is null.
          MessageDispatcher.sendResult(message.getMessageId(), true, "SYNC");
          if (videoManager != null) {
            // 发送视频状态
            byte switchVideoMode = (byte) videoManager.getVideoMode().getIndex();
            broadcastState(0, switchVideoMode, switchVideoMode, result -> logPenSyncFailure(result), true);
            // 发送麦克风状态
            int micVisible = videoManager.isAudioVisible() ? 1 : 0;
            int isPenOpen = videoManager.isPenOpened() ? 1 : 0;
            int isEraserOpen = videoManager.isEraserOpened() ? 1 : 0;
            // The mic broadcast repeats one value in both bytes; only the pen/eraser broadcast
            // uses the second byte separately.
            broadcastState(1, (byte) micVisible, (byte) micVisible, null, true);
            // 发送画板状态
            broadcastState(2, (byte) isPenOpen, (byte) isEraserOpen, result -> logCameraSyncFailure(result), true);
          }
        break;
      }
    } else { // 命令
      switch (AvAction.valueOf(service)) {
        case CREATE_CHANNEL:
          createChannel(message);
          break;
        case DESTROY_CHANNEL:
          // Shares onDestroy's teardown, so it also clears activity.
          markNotReady();
          break;
        case AUDIO_MUTE_STATE:
          videoManager.setMuteAudio((boolean) message.getParamItem("mute_audio"));
          boolean isMute = (boolean) message.getParamItem("mute_audio");
          // mute true broadcasts 0 and mute false broadcasts 1, so the remote side receives a
          // mic-on flag rather than a mute flag.
          int audioState = isMute ? 0 : 1;
          broadcastState(1, (byte) audioState, (byte) audioState, null, false);
          break;
        case VIDEO_VISIBLE:
          int isCameraOpen = (boolean) message.getParamItem("camera_visibility") ? 1 : 0;
          int isErasureOpen = (boolean) message.getParamItem("eraser_open") ? 1 : 0;
          // Trace: camera_visibility true and eraser_open false give 1 and 0, so
          // setCameraVisibility(false). The camera view is shown only when both flags are false,
          // the same rule onCameraStateChanged applies to remote updates.
          videoManager.setCameraVisibility(isCameraOpen == 0 && isErasureOpen == 0);
          Logger.tag("AVChannelComponent").log("processVideo->penState:%s, eraserState:%s", (byte) isCameraOpen, (byte) isErasureOpen);
          broadcastState(2, (byte) isCameraOpen, (byte) isErasureOpen, result -> logCameraFailure(result), false);
          break;
        case SWITCH_VIDEO_MODE:
          StatusController.VideoMode videoMode =
              (StatusController.VideoMode) message.getParamItem("video_mode");
          // The local view switches before the broadcast, so a failed broadcast is only logged by
          // logVideoModeFailure and the local mode stays changed.
          videoManager.updateVideoMode(videoMode, isTeacher);
          broadcastState(0, (byte) videoMode.getIndex(), (byte) videoMode.getIndex(), result -> logVideoModeFailure(result), false);
        break;
        case SWITCH_CAMERA:
          // Ignored while no channel exists.
          if (channel != null) {
            channel.switchCamera();
          }
        break;
      }
    }
  }

  private void onVideoModeChanged(byte videoMode) {
    // Runs on the UI thread. The byte is mapped through toVideoMode and the raw byte is forwarded
    // as UI event 212; the two handlers below do the same with events 213 and 214.
    videoManager.updateVideoMode(toVideoMode(videoMode), isTeacher);
    MessageDispatcher.sendUiEvent(212, videoMode);
  }

  private void onAudioModeChanged(byte micState) {
    videoManager.updateAudioMode(micState, isTeacher);
    MessageDispatcher.sendUiEvent(213, micState);
  }

  private void onCameraStateChanged(byte penState, byte eraserState) {
    // Visible only when the pen and eraser bytes are both 0; only penState goes into UI event 214.
    boolean isVisible = penState == 0 && eraserState == 0;
    videoManager.setCameraVisibility(isVisible);
    MessageDispatcher.sendUiEvent(214, penState);
  }

  private static void logPenSyncFailure(BroadcastResult result) {
    // Broadcast callbacks: each logs a fixed text when the result is not a success and does
    // nothing otherwise.
    if (!result.isSuccess) {
      Logger.tag("AVChannelComponent").log("sendToRemote->%s:%s", "SWITCH_VIDEO_MODE", "同步画笔状态失败");
    }
  }

  private static void logCameraSyncFailure(BroadcastResult result) {
    if (!result.isSuccess) {
      Logger.tag("AVChannelComponent").log("sendToRemote->%s:%s", "画笔状态更改视频", "同步失败");
    }
  }

  private static void logVideoModeFailure(BroadcastResult result) {
    if (!result.isSuccess) {
      Logger.tag("AVChannelComponent").log("sendToRemote->%s:%s", "SWITCH_VIDEO_MODE", "失败");
    }
  }

  private static void logCameraFailure(BroadcastResult result) {
    if (!result.isSuccess) {
      Logger.tag("AVChannelComponent").log("sendToRemote->%s:%s", "画笔状态更改视频", "失败");
    }
  }

  private void createChannel(CMessage message) {
    // Every parameter is cast without checks, so this expects a message built by
    // sendCreateChannelMessage, whose keys and types match these reads.
    int agoraUid = (int) message.getParamItem("uid");
    String sessionId = (String) message.getParamItem("session_id");
    String userId = (String) message.getParamItem("user_id");
    int videoProfile = (int) message.getParamItem("video_profile");
    StatusController.VideoMode videoMode = (StatusController.VideoMode) message.getParamItem("video_mode");
    isTeacher = (boolean) message.getParamItem("is_teacher");
    int channelProfile = (int) message.getParamItem("channel_profile");
    int avChannelType = (int) message.getParamItem("av_channel_type");

    String nickName = (String) message.getParamItem("nick_name");
    String host     = (String) message.getParamItem("channelHost");
        //talk参数
    String talkDomain = (String)message.getParamItem("talkDomain");
    String talkAppKey = (String) message.getParamItem("talkAppKey");
    int talkVideoProfile = (int)message.getParamItem("videoProfileOrdinal");
    String teacherIds = (String)message.getParamItem("teacherId");
    String studentIds = (String)message.getParamItem("studentId");

    // trtc参数
    int sdkAppId = (int) message.getParamItem("trtcAppId");
    String secretId = (String) message.getParamItem("trtcSecretKey");


    // Any previous channel is destroyed first, so at most one channel is alive per component.
    if (channel != null) {
      channel.destroy();
      channel = null;
    }
    String agoraChannel = "";
    if(avChannelType == AV_CHANNEL_TYPE_SW) {
      channel = new AgoraAVChannel(activity,
              agoraUid,
              sessionId,
              userId,
              channelListener,
              videoProfile,
              channelProfile);
      agoraChannel = "Agora";
    }else if(avChannelType == AV_CHANNEL_TYPE_TK){
      // The role goes in as "0" for a teacher and "2" for a student. teacherIds and studentIds
      // here are the formatUserId results from the message, not the static lists.
      channel = new  TalkCloudAVChannel(activity,
              agoraUid,
              sessionId,
              userId,
              channelListener,
              nickName,
              isTeacher?"0":"2",
              talkVideoProfile,
              channelProfile,
              talkDomain,
              talkAppKey,
              teacherIds,
              studentIds);
      agoraChannel = "tk";
    } else if (avChannelType == AV_CHANNEL_TYPE_TC) {
      // Takes its app id from trtcAppId and passes the value UserSigGenerator.genUserSig returns
      // for that id, the trtcSecretKey value and the uid as a decimal string.
      channel = new TrtcAvChannel(activity,
          sdkAppId, agoraUid,
          sessionId,
          userId, UserSigGenerator.genUserSig(sdkAppId, secretId, String.valueOf(agoraUid)),
          channelListener, talkVideoProfile
      );
      agoraChannel = "trtc";
    }
    // Cached beauty settings are applied before create, so they are in place when the channel
    // starts.
    if(beautyConfig!=null){
      channel.setBeauty(beautyEnabled, beautyConfig);
    }

    // An empty stat_service preference turns stat reporting off with interval 0; any other value
    // uses stat_report_interval, which defaults to 10.
    boolean onOff = TextUtils.isEmpty( (String) UserDataPrefs.get(activity,"stat_service", ""));
    if(onOff){
      channel.setReportStatInterval(0);
    }else{
      Integer interval = (Integer) UserDataPrefs.get(activity,"stat_report_interval",10);
      channel.setReportStatInterval(interval);
    }
    Logger.tag("AVChannelComponent").log("[Session:%s]创建音频通道:%s, studentId:%s, teacherId:%s", sessionId,agoraChannel,studentIds,teacherIds);
    // create runs only after the beauty and stat settings are set; then the view controller takes
    // the requested video mode.
    channel.create();
    videoManager.updateVideoMode(videoMode, isTeacher);
  }


  private void markNotReady() {
    if (channel != null) {
      channel.destroy();
      channel = null;
    }
    // Cleared after the channel teardown; showUserJoinRemind and showUserLeaveRemind check for
    // this null.
    activity = null;
  }


  // syncType: 0 视频模式, 1 麦克风状态, 2 画笔/橡皮擦状态
  private void broadcastState(int syncType, byte state, byte switchState, ResultCallback callback, boolean isSync) {
    // Wraps the matching state message under component_message and broadcasts it asynchronously to
    // REMOTE. switchState is read only for type 2, where it carries the eraser flag, and any other
    // syncType sends nothing. callback may be null, as in the mic cases.
    switch (syncType) {
      case 0:
        VideoModeMessage videoModeMessage = VideoModeMessage.build(state, isSync);
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("component_message", videoModeMessage);
        MessageDispatcher.broadcastAsync(CMessage.MessageType.REMOTE, obj, callback);
        break;
      case 1:
        MicStateMessage micStateMessage = MicStateMessage.build(state, isSync);
        Map<String, Object> obj1 = new HashMap<String, Object>();
        obj1.put("component_message", micStateMessage);
        MessageDispatcher.broadcastAsync(CMessage.MessageType.REMOTE, obj1, callback);
      break;
      case 2:
        CameraStateMessage cameraStateMessage = CameraStateMessage.build(state, isSync, switchState);
        Map<String, Object> obj2 = new HashMap<String, Object>();
        obj2.put("component_message", cameraStateMessage);
        MessageDispatcher.broadcastAsync(CMessage.MessageType.REMOTE, obj2, callback);
      break;
    }
  }

  private StatusController.VideoMode toVideoMode(int mode) {
    // Reuses StatusController's int mapping through a throwaway instance: 2 gives
    // onlyTeacherVideo, and an out-of-range byte such as 5 gives allVideo. The constructor also
    // pushes pen false and mic false to AlarmDispatcher.
    StatusController controller = new StatusController(false, false);
    controller.setVideoMode(mode);
    return controller.getVideoMode();
  }
}
