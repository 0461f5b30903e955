/*
 * Gson-mapped client settings. Each string field is bound to the JSON key given by its
 * SerializedName.
 */
package com.soltevo.webmidi.score.model;

import com.google.gson.annotations.SerializedName;
import com.soltevo.webmidi.score.core.JsonModel;

/**
 * 客户端配置信息
 *
 */
public final class ClientConfig extends JsonModel {
  /**
   * 请求网址
   */
  @SerializedName("apiUrl")
  public String apiUrl;

  @SerializedName("deviceType")
  public String deviceType;

  @SerializedName("tester")
  public String tester;
}
