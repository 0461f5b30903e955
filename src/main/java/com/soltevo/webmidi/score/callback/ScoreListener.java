/*
 * Callback interface for events from the score page. Every method defaults to a no-op, so an
 * implementer overrides only what it needs. The ScoreEvents annotation on the type links the
 * onSync method name to EventType.SYNC.
 */
package com.soltevo.webmidi.score.callback;

import com.soltevo.webmidi.score.annotation.ScoreEvent;
import com.soltevo.webmidi.score.annotation.ScoreEvents;
import com.soltevo.webmidi.score.core.callback.EventType;
import com.soltevo.webmidi.score.model.ClientConfig;
import com.soltevo.webmidi.score.model.DeviceCapability;
import com.soltevo.webmidi.score.model.EraserEvent;
import com.soltevo.webmidi.score.model.ErrorInfo;
import com.soltevo.webmidi.score.model.FlagMeta;
import com.soltevo.webmidi.score.model.NewRecordInfo;
import com.soltevo.webmidi.score.model.SectionMeta;
import com.soltevo.webmidi.score.model.TrackMeta;
import com.soltevo.webmidi.score.model.VideoInfo;

/**
 * 乐谱相关的回调
 */
@ScoreEvents(
        @ScoreEvent(method = "onSync", type = EventType.SYNC)
)
public interface ScoreListener {

  default void webViewMsg(String msg) {}

  default void musicScoreMsg(String msg) {}

  default void onLoadScore(String data) {}

  default void enableDevice() {}

  default void disableDevice() {}

  default void onDeviceChange(DeviceCapability capability) {}

  default void onCursorPosition(int position) {}

  default void onNewRecord(NewRecordInfo info) {}

  default void onTrack(TrackMeta meta) {}

  default void onShowBoard(FlagMeta meta) {}

  default void onPlayVideo(VideoInfo videoInfo) {}

  default void onDocumentLoad() {}

  default void onEraser(EraserEvent eventInfo) {}

  default void onLoadGraffiti() {}

  default void startAudioRecord() {}

  default void stopAudioRecord(SectionMeta sectionMeta) {}

  default void startRecord() {}

  /**
   * Receives the client settings as a ClientConfig, with its request URL, device type and tester
   * strings.
   */
  default void endRecord(ClientConfig config) {}

  default void onLog(String log) {}

  default void onError(ErrorInfo errorInfo) {}

  /**
   * The only callback with a result. It returns false unless overridden.
   */
  default boolean onSync(String e) {return false;}


}
