package com.pelnonor.flutter.interaction

/**
 * 一次发给flutter的调用：方法名和参数，FlutterBridge.pendingCalls按序号保存
 */
data class MethodPayload(val method: String, val arguments: MutableMap<String, Any>)
