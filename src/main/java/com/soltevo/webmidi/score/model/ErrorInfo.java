/*
 * Gson-mapped score error holding only a string read from the JSON key type.
 */
package com.soltevo.webmidi.score.model;

import com.google.gson.annotations.SerializedName;
import com.soltevo.webmidi.score.core.JsonModel;

/**
 * 乐谱相关错误
 *
 */
public final class ErrorInfo extends JsonModel {

  @SerializedName("type")
  public String type;

}
