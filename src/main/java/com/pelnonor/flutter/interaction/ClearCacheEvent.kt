package com.pelnonor.flutter.interaction

/**
 * flutter请求清除缓存（方法 "clear_cache"），由NativeMethodHandler通过EventBus发给宿主页面
 */
class ClearCacheEvent
