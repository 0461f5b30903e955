/*
 * Receives the AVChannel listener callbacks and turns each one into work on the owning
 * AVChannelComponent, an alarm through AlarmDispatcher, an ERROR broadcast through
 * MessageDispatcher, or an EventBus post. A successful create sets up the camera view and then
 * checks permissions. A failed create, a failed join and a kick-out outside login each broadcast
 * an ERROR map whose message sits under the "component_message" key. The only state is the
 * component passed in at construction.
 */
package com.pelnonor.core.component.avchannel;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.orhanobut.logger.Logger;
import com.pelnonor.core.alarm.AlarmDispatcher;
import com.pelnonor.core.alarm.AlarmFactory;
import com.pelnonor.core.component.avchannel.channel.AVChannel;
import com.pelnonor.core.component.core.CMessage;
import com.pelnonor.core.component.core.ComponentMessage;
import com.pelnonor.core.component.core.MessageDispatcher;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * <p> 音视频事件
 */
public class AVChannelEventManager implements AVChannel.AVChannelListener {

    /**
     * Every callback that reaches the component goes through this field; it is set once in the
     * constructor and never checked for null.
     */
    private AVChannelComponent component;

    public AVChannelEventManager(AVChannelComponent component) {
        this.component = component;
    }

    @Override
    public void onCreateAVChannelSuccess() {
        Logger.t("AVChannelEventManager").d("onCreateAVChannelSuccess");
        // The view is set up whatever the permission state; checkPermissions afterwards only
        // raises alarms and does not stop the view from being created.
        component.initCameraView();
        checkPermissions();
    }

    @Override
    public void onCreateAVChannelFailure() {
        Logger.t("AVChannelEventManager").d("onCreateAVChannelFailure");
        Map<String, Object> dataMap = new HashMap<>();
        // Receivers read the message from the "component_message" key; the code pair here (309,
        // 2000) is what separates this case from join failure (310) and kick-out (311).
        dataMap.put("component_message", ComponentMessage.Builder.build(309, 2000));
        MessageDispatcher.broadcast(CMessage.MessageType.ERROR, dataMap);
    }

    @Override
    public void onJoinAVChannelSuccess(int errCode) {
        Logger.t("AVChannelEventManager").d("onJoinAVChannelSuccess");
        // The join result code is passed on unchanged inside a JoinChannelEvent to subscribers of
        // the default EventBus.
        EventBus.getDefault().post(new com.pelnonor.core.model.JoinChannelEvent(errCode));
    }

    @Override
    public void onJoinAVChannelFailure() {
        Logger.t("AVChannelEventManager").d("onJoinAVChannelFailure");
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("component_message", ComponentMessage.Builder.build(310, 2000));
        MessageDispatcher.broadcast(CMessage.MessageType.ERROR, dataMap);
    }

    @Override
    public void onUserJoinAVChannel(String channel, boolean isVideo) {
        Logger.t("AVChannelEventManager").d("onUserJoinAVChannel:%s,%s", channel, isVideo ? "hasVideo" : "noVideo");
        // true marks an entry; the leave callback sends the same alarm with false.
        AlarmDispatcher.getInstance().send(AlarmFactory.createUserEnterAvAlarm(true));
        component.showUserJoinRemind();
    }

    @Override
    public void onUserLeaveAVChannel(String userId) {
        Logger.t("AVChannelEventManager").d("onUserLeaveAVChannel:%s", userId);
        // The remote view is taken offline before the alarm and the leave toast.
        component.offlineRemoteCamera();
        AlarmDispatcher.getInstance().send(AlarmFactory.createUserEnterAvAlarm(false));
        component.showUserLeaveRemind();
    }

    @Override
    public void onAVChannelKickOut(boolean onLogin) {
        Logger.t("AVChannelEventManager").d("onAVChannelKickOut");
        // During login only UI event 233 is sent; otherwise a kick-out alarm and an ERROR
        // broadcast both go out.
        if (onLogin) {
            MessageDispatcher.sendUiEvent(233);
        } else {
            AlarmDispatcher.getInstance().send(AlarmFactory.createKickOutAlarm());

            Map<String, Object> map = new HashMap<>();
            map.put("component_message", ComponentMessage.Builder.build(311, 2001));
            MessageDispatcher.broadcast(CMessage.MessageType.ERROR, map);
        }
    }

    @Override
    public void onLeaveAVChannel() {
        Logger.t("AVChannelEventManager").d("onLeaveAVChannel");

    }

    @Override
    public boolean isUserIdAvailable(String userId) {
        return component.isUserIdAvailable(userId);
    }

    @Override
    public void onRemoteVideoDecoded() {
        Logger.t("AVChannelEventManager").d("onRemoteVideoDecoded");
        // The remote surface is bound only once a remote frame has been decoded, not when the user
        // joins.
        component.bindRemoteCamera();
    }

    /**
     * The two checks are independent, so missing both permissions sends two alarms; nothing here
     * requests the permissions.
     */
    private void checkPermissions() {
        if (ContextCompat.checkSelfPermission(component.getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            AlarmDispatcher.getInstance().send(AlarmFactory.createCameraPermissionAlarm());
        }

        if (ContextCompat.checkSelfPermission(component.getContext(),
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            AlarmDispatcher.getInstance().send(AlarmFactory.createMicPermissionAlarm());
        }
    }
}
