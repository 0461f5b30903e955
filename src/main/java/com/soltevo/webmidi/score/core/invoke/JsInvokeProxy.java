/*
 * Turns calls on a Java interface into script calls. newProxyInstance returns a dynamic proxy, and
 * every call on it becomes a NativeRequest handed to the NativeInvoker. The request's method is
 * the @JsMethod value if present, else the Java method name. When the method has @ResultType, its
 * last argument is treated as the result callback. That argument is left out of the sent args and
 * later receives the script result decoded to that type.
 */
package com.soltevo.webmidi.score.core.invoke;

import android.util.Log;

import com.soltevo.webmidi.score.annotation.JsMethod;
import com.soltevo.webmidi.score.annotation.ResultType;
import com.soltevo.webmidi.score.callback.ValueCallback2;
import com.soltevo.webmidi.score.core.GsonUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsInvokeProxy implements InvocationHandler {

    private final NativeInvoker nativeInvoker;

    private JsInvokeProxy(NativeInvoker nativeInvoker) {
        this.nativeInvoker = nativeInvoker;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object invoke(Object proxy, Method proxyMethod, Object[] args) {
        String method = methodName(proxyMethod);
        Log.d("JsInvokeProxy", "invoke: " + method + " args:" + Arrays.toString(args));

        // Copied into a mutable list so the result callback can be removed from it before sending.
        // Calls with no arguments send null args.
        List<Object> arguments = args == null ? null : new ArrayList<>(Arrays.asList(args));

        Type resultType = returnType(proxyMethod);

        // For a method play("a", cb) with @ResultType, this sends args ["a"] and keeps [cb] in a
        // list of its own. With no arguments or no @ResultType, nothing is removed and no callback
        // is built. The removed last argument must be a ValueCallback2.
        List<Object> callbackArgs = arguments != null && resultType != null ? new ArrayList<>(Arrays.asList(arguments.remove(arguments.size() - 1))) : null;
        ValueCallback2<String> callback = callbackArgs != null ? result -> invokeCallback(callbackArgs, resultType, result) : null;

        nativeInvoker.nativeInvoke(new NativeRequest()
                .setMethod(method)
                .setArgs(arguments)
                .setCallback(callback)
        );

        return null;
    }

    @SuppressWarnings("unchecked")
    private static void invokeCallback(List arguments, Type resultType, String result) {
        // Takes the callback out of its list, then passes it the Gson-decoded result. For a result
        // type with an int field status, "{\"status\":1}" becomes an instance with status 1.
        ValueCallback2 valueCallback = (ValueCallback2) arguments.remove(arguments.size() - 1);
        Object resultG = GsonUtils.fromJson(result, resultType);
        valueCallback.accept(resultG);
    }

    public static <T> T newProxyInstance(NativeInvoker nativeInvoker, Class<T> serviceInterface) {
        return serviceInterface.cast(Proxy.newProxyInstance(
                serviceInterface.getClassLoader(),
                new Class[] { serviceInterface },
                new JsInvokeProxy(nativeInvoker)));
    }

    private static String methodName(Method proxyMethod) {
        return proxyMethod.isAnnotationPresent(JsMethod.class) ? proxyMethod.getAnnotation(JsMethod.class).value() : proxyMethod.getName();
    }

    private static Class<?> returnType(Method proxyMethod) {
        return proxyMethod.isAnnotationPresent(ResultType.class) ? proxyMethod.getAnnotation(ResultType.class).value() : null;
    }

}
