package com.soltevo.webmidi.score.callback;

import com.soltevo.webmidi.score.annotation.JsMethod;
import com.soltevo.webmidi.score.annotation.ResultType;
import com.soltevo.webmidi.score.core.RawJson;
import com.soltevo.webmidi.score.callback.event.ScoreEvent;

/**
 * 用于调用 js 方法
 *
 */
public interface JsInvoker {

    /**
     * 向乐谱中发送 sync 数据
     *
     * @param command sync 命令
     * @param json 当前 sync 对应的数据
     */
    @JsMethod("onSync")
    void sync(String command, RawJson json);

  /**
   * 设置点读光标的位置
   *
   * @param position 位置
   */
  void setCursorPosition(int position);

  /**
   * 显示标识
   */
  void showLabels();

  /**
   * 隐藏标识
   */
  void hideLabels();

  /**
   * 清除涂鸦
   */
  void clearGraffiti();

  /**
   * 显示板书
   *
   * @param mode 模式
   */
  void showBoard(int mode);

  /**
   * 显示橡皮擦
   *
   * @param mode 橡皮擦状态
   */
  void showEraser(int mode);

    /**
     * 加载乐谱数据
     *
     * @param data 乐谱数据
     */
    void loadScore(String data);

  /**
   * 设置回放视频的状态
   *
   * @param event 视频事件
   */
  @JsMethod("getVideoStatus")
  void setVideoStatus(ScoreEvent event);

  /**
   * 获取 APP 已标记数量
   *
   * @param callback 标记数量
   */
  @ResultType(Integer.class)
  @JsMethod("getTeacherStatus")
  void getTagCount(ValueCallback2<Integer> callback);

  /**
   * 停止音频播放
   */
  @JsMethod("stopAudio")
  void stopAudio();
  
  /**
   * 向后端传递数据
   *
   * @param json 数据
   */
  void pushDataToBack(Object json);

  /**
   * 恢复学生端答题数据
   *
   * @param data 学生端答题数据
   */
  @JsMethod("getSubmitResult")
  void getSubmitResult(Object data);

}
