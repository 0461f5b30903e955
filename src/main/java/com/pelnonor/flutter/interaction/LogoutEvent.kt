package com.pelnonor.flutter.interaction

/**
 * flutter请求退出登录（方法 "logout"），由NativeMethodHandler通过EventBus发给宿主页面
 */
class LogoutEvent
