/*
 * Gson-mapped video playback event: an int status, a string url, and two floats, currentTime and
 * ratio, each read from the JSON key of the same name.
 */
package com.soltevo.webmidi.score.model;

import com.google.gson.annotations.SerializedName;
import com.soltevo.webmidi.score.core.JsonModel;

/**
 * 视频相关事件
 *
 */

public final class VideoInfo extends JsonModel {

  /**
   * 视频状态
   */
  @SerializedName("status")
  public int status;

  /**
   * 视频链接
   */
  @SerializedName("url")
  public String url;

  /**
   * 视频播放进度
   */
  @SerializedName("currentTime")
  public float currentTime;

  @SerializedName("ratio")
  public float ratio;
}
