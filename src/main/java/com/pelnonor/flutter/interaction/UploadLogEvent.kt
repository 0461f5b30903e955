package com.pelnonor.flutter.interaction

/**
 * flutter请求上传日志（方法 "upload_log"），由NativeMethodHandler通过EventBus发给宿主页面
 */
class UploadLogEvent
