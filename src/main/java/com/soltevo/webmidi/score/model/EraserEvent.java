/*
 * Gson-mapped eraser event that carries the page and score ids as ints and the shadow id and type
 * as strings.
 */
package com.soltevo.webmidi.score.model;

import com.google.gson.annotations.SerializedName;
import com.soltevo.webmidi.score.core.JsonModel;

/**
 * 橡皮擦相关事件对象
 *
 */
public final class EraserEvent extends JsonModel {

  @SerializedName("page")
  public int page;

  @SerializedName("scoreId")
  public int scoreId;

  @SerializedName("shadowId")
  public String shadowId;

  @SerializedName("type")
  public String type;
}
