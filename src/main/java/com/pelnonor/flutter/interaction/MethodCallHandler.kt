package com.pelnonor.flutter.interaction

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Implementations are kept in FlutterBridge.handlers under a String key.
 */
interface MethodCallHandler {
    /**
     * 接收到flutter的消息
     * @param call 具体的消息内容
     * @param result 返回
     */
    fun onMethodCall(call: MethodCall, result: MethodChannel.Result)
}
