/*
 * Gson-mapped device capabilities. supportsInput is read as a boolean, while supportsSound is kept
 * as a string.
 */
package com.soltevo.webmidi.score.model;

import com.google.gson.annotations.SerializedName;
import com.soltevo.webmidi.score.core.JsonModel;

/**
 * 乐谱设备相关
 *
 */
public final class DeviceCapability extends JsonModel {
  /**
   * 是否支持输入
   */
  @SerializedName("supportsInput")
  public boolean isSupportInput;

  @SerializedName("supportsSound")
  public String isSupportSound;
}
