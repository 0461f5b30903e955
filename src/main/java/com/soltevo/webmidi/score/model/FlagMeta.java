package com.soltevo.webmidi.score.model;

import com.google.gson.annotations.SerializedName;
import com.soltevo.webmidi.score.core.JsonModel;

/**
 * 板书相关的事件
 *
 */
public final class FlagMeta extends JsonModel {
  /**
   * 当前标识符
   */
  @SerializedName("flag")
  public int flag;
}
