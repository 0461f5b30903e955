/*
 * Recording-section data that Gson fills into private fields, exposed only through getters. Unlike
 * the other models, it does not extend JsonModel.
 */
package com.soltevo.webmidi.score.model;

import com.google.gson.annotations.SerializedName;

/**
 * 录音事件对象，里面记录了当前录音部分的相关信息
 *
 */
public class SectionMeta {

  /**
   * 当前录音数据主手
   */
  @SerializedName("hand")
  private int hand;
  /**
   * 当前录音的 A
   */
  @SerializedName("A")
  private int partA;
  /**
   * 当前录音的 B
   */
  @SerializedName("B")
  private int partB;
  /**
   * 是否分离双手
   */
  @SerializedName("is_divide")
  private int divide;

  public int getHand() {
    return hand;
  }

  public int getA() {
    return partA;
  }

  public int getB() {
    return partB;
  }

  /**
   * Returns the raw int from is_divide, not a boolean, despite the is prefix.
   */
  public int isDivide() {
    return divide;
  }

  @Override
  public String toString() {
    return "SectionMeta{" +
            "hand=" + hand +
            ", A=" + partA +
            ", B=" + partB +
            ", is_divide=" + divide +
            '}';
  }
}
