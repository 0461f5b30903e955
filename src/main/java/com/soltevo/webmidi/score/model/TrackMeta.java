/*
 * Gson-mapped track event with three string fields. jsonData holds its payload as a string, not as
 * a parsed object.
 */
package com.soltevo.webmidi.score.model;

import com.google.gson.annotations.SerializedName;
import com.soltevo.webmidi.score.core.JsonModel;

/**
 * 音轨事件相关
 *
 */
public final class TrackMeta extends JsonModel {
  @SerializedName("eventName")
  public String eventName;
  @SerializedName("trackType")
  public String trackType;
  @SerializedName("jsonData")
  public String jsonData;

  /**
   * String fields are wrapped in quotes, so a null field shows as 'null'.
   */
  @Override
  public String toString() {
    return "TrackMeta{" +
            "eventName='" + eventName + '\'' +
            ", trackType='" + trackType + '\'' +
            ", jsonData='" + jsonData + '\'' +
            '}';
  }
}
