/*
 * Acts as the single process-wide bridge that pushes native events to Flutter over a method
 * channel and routes Flutter's calls on that channel to NativeMethodHandler. attach must run first
 * to record the engine and an application context; setup then builds both channels from them.
 * Every sender except notifyLoginInvalid builds its arguments through createCall, which stamps a
 * sequence number and a time and records the call in pendingCalls, then invokes a fixed method
 * name without waiting for a reply.
 */
package com.pelnonor.flutter.interaction

import android.app.Activity
import android.content.Context
import android.util.Log
import com.pelnonor.core.base.BaseApplication
import com.pelnonor.core.util.UserDataPrefs
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import kotlin.LazyThreadSafetyMode

/**
 * 用于原生和flutter的消息传递
 */
class FlutterBridge private constructor() {

    companion object {
        /**
         * Synchronized lazy initialisation means concurrent first calls to getInstance still
         * create just one bridge.
         */
        private val lazyInstance: Lazy<FlutterBridge> =
            lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
                FlutterBridge()
            }

        @JvmStatic
        fun getInstance(): FlutterBridge {
            return lazyInstance.value
        }
    }

    val handlers = mutableMapOf<String, MethodCallHandler>()

    /**
     * Keyed by the seq value that createCall writes into the same call's arguments; for example,
     * the third call created is stored under 3.
     */
    val pendingCalls = mutableMapOf<Int, MethodPayload>()

    /**
     * Assigned only in setupChannels (reached through attach and setup), so any send before that
     * throws; each sender's catch block swallows it.
     */
    private lateinit var methodChannel: MethodChannel
    private lateinit var eventChannel: EventChannel

    fun setupChannels(flutterEngine: FlutterEngine, context: Context) {
        // Flutter calls on this channel name reach a new NativeMethodHandler built with the given
        // context; calling this again rebuilds both channels and replaces that handler.
        methodChannel = MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "channel:call_native"
        )
        methodChannel.setMethodCallHandler(NativeMethodHandler(context))
        eventChannel = EventChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "event_channel:call_native"
        )

    }

    /**
     * The engine and context given by attach, used by setup.
     */
    private var attachedEngine: FlutterEngine? = null
    private var attachedContext: Context? = null

    /**
     * 绑定flutter引擎和所在页面，之后调用setup建立通道
     */
    fun attach(flutterEngine: FlutterEngine, activity: Activity?) {
        attachedEngine = flutterEngine
        // The application context outlives the page, so the bridge keeps no activity alive.
        attachedContext = activity?.applicationContext ?: BaseApplication.getContext()
    }

    /**
     * 在attach的引擎上建立通道
     */
    fun setup() {
        // These are copied into locals so that the null check smart-casts them to non-null for
        // setupChannels.
        val engine = attachedEngine
        val context = attachedContext
        if (engine == null || context == null) {
            Log.e("FlutterBridge", "setup called before attach")
            return
        }
        setupChannels(engine, context)
    }

    /**
     * This counter is not synchronized and starts at 0, so the first createCall sends seq 1.
     */
    private var sequence = 0

    fun sendInitCall() {
        // The pending entry is recorded here even if the invoke below fails; only invokeMethod is
        // inside the try, so an exception while gathering these values reaches the caller.
        val createCall = createCall("init_call_method")
        val userAgent = BaseApplication.getContext().getUserAgent()
        createCall.put("User-Agent", userAgent)

        val clientInfo = BaseApplication.getContext().getClientInfo()
        createCall.put("Client-info", clientInfo)

        val cookie = UserDataPrefs.getCookie(BaseApplication.getContext())
        createCall.put("Cookie", cookie)

        val baseUrl = BaseApplication.getContext().getBaseUrl()
        createCall.put("BaseUrl", baseUrl)

        Log.e("CallFlutter", ": MTMTMT ${BaseApplication.getContext().getBaseUrl()}")

        try {
            // With a null result callback, any reply from Flutter is ignored.
            methodChannel.invokeMethod("init_call_method", createCall, null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun refreshCourseList() {
        val createCall = createCall("refresh_course_list")
        try {
            methodChannel.invokeMethod("refresh_course_list", createCall, null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun notifyLoginInvalid() {
        try {
            Log.i("callFlutter :", "loginInvalid")
            // Sent with no arguments and without createCall, so this call carries no seq and adds
            // nothing to pendingCalls.
            methodChannel.invokeMethod("login_invalid", null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 原生页面返回了结果（FlutterMainActivity）
     */
    fun notifyActivityResult() {
        val createCall = createCall("notify_activity_result")
        try {
            methodChannel.invokeMethod("notify_activity_result", createCall, null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 原生页面返回了结果（MainActivity）
     */
    fun notifyResult() {
        val createCall = createCall("notify_result")
        try {
            methodChannel.invokeMethod("notify_result", createCall, null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 本地缓存的用户信息已更新
     */
    fun notifyUserInfoChanged() {
        val createCall = createCall("notify_user_info_changed")
        try {
            methodChannel.invokeMethod("notify_user_info_changed", createCall, null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 生成调用参数，并按序号记录该调用
     */
    fun createCall(method: String): MutableMap<String, Any> {
        val arguments = mutableMapOf<String, Any>()
        // The counter is incremented before use: with sequence at 2, this call gets seq 3 and is
        // stored as pendingCalls[3].
        sequence++
        arguments.put("seq", sequence)
        // The time is taken in wall-clock milliseconds when the call is created, not when it is
        // sent.
        arguments.put("time", System.currentTimeMillis())

        pendingCalls[sequence] = MethodPayload(method, arguments)
        return arguments
    }

    fun sendWebViewCallback(code: Int, params: String) {
        try {
            // Unlike the other senders, this one calls createCall inside the try, and it adds code
            // and params after the seq and time entries.
            val createCall = createCall("webViewCallBack")
            createCall["code"] = code
            createCall["params"] = params
            methodChannel.invokeMethod("webViewCallBack", createCall, null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }
}
