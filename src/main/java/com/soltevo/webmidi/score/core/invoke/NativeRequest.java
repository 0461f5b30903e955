/*
 * A request to call a script method, built with chained setters. JsonModel serializes it as
 * {"method":…,"seq":…,"args":[…]}, and seq stays 0 unless setSeq is called. The callback is
 * transient, so Gson leaves it out of the JSON and it stays on the Java side to receive the eval
 * result.
 */
package com.soltevo.webmidi.score.core.invoke;

import com.google.gson.annotations.SerializedName;
import com.soltevo.webmidi.score.callback.ValueCallback2;
import com.soltevo.webmidi.score.core.JsonModel;

import java.util.List;

@SuppressWarnings({ "rawtypes" })
public class NativeRequest extends JsonModel {

    /**
     * 方法名称
     */
    @SerializedName("method")
    private String method;

    /**
     * 方法序号
     */
    @SerializedName("seq")
    private int seq;

    /**
     * 参数列表
     */
    @SerializedName("args")
    private List<?> args;

    /**
     * 执行结果回调
     */
    private transient ValueCallback2 callback;


    public NativeRequest() {
    }

    public NativeRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public NativeRequest setSeq(int seq) {
        this.seq = seq;
        return this;
    }

    public NativeRequest setArgs(List<?> args) {
        this.args = args;
        return this;
    }

    public NativeRequest setCallback(ValueCallback2 callback) {
        this.callback = callback;
        return this;
    }

    public ValueCallback2 getCallback() {
        return callback;
    }
}
