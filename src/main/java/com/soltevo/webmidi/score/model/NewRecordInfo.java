/*
 * Gson-mapped result of a new recording: a string id, a string score id, and a nested ScoreStats
 * object under the JSON key score.
 */
package com.soltevo.webmidi.score.model;

import com.google.gson.annotations.SerializedName;
import com.soltevo.webmidi.score.core.JsonModel;

/**
 * 新录制记录相关
 *
 */
public final class NewRecordInfo extends JsonModel {

  @SerializedName("id")
  public String id;
  @SerializedName("score_id")
  public String scoreId;
  @SerializedName("score")
  public ScoreStats score;

  /**
   * Plain nested class that does not extend JsonModel. Every metric is a double, and finalScore
   * maps the JSON key final.
   */
  public static class ScoreStats {
    @SerializedName("rhythm_speed")
    public double rhythmSpeed;
    @SerializedName("difficulty")
    public double difficulty;
    @SerializedName("final")
    public double finalScore;
    @SerializedName("pitch")
    public double pitch;
    @SerializedName("complete")
    public double complete;
    @SerializedName("expressive")
    public double expressive;
    @SerializedName("technique")
    public double technique;
  }
}
