package com.soltevo.webmidi.score.core.invoke;

/**
 * Receives every call made on an interface backed by JsInvokeProxy.
 */
public interface NativeInvoker {

    /**
     * 调用js方法
     * @param request 信息封装
     */
    void nativeInvoke(NativeRequest request);
}
