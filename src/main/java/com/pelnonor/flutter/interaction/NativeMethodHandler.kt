package com.pelnonor.flutter.interaction

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.pelnonor.pandastudent.index.model.FlutterMethodEvent
import com.pelnonor.pandastudent.timetable.model.CourseListModel
import com.pelnonor.pandastudent.timetable.ui.HomeFlutterFragment
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.greenrobot.eventbus.EventBus

/**
 * 接收flutter在"channel:call_native"上的调用，转给原生页面
 */
class NativeMethodHandler(@Suppress("UNUSED_PARAMETER") context: Context) :
    MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Log.i("NativeMethodHandler", "onMethodCall: ${call.method}")
        // A handler registered in FlutterBridge.handlers for this method takes the call instead.
        val handler = FlutterBridge.getInstance().handlers[call.method]
        if (handler != null) {
            handler.onMethodCall(call, result)
            return
        }

        when (call.method) {
            // The timetable page reads these three as a HashMap with the method under "key".
            HomeFlutterFragment.EVENT_COMMENT_TEACHER,
            HomeFlutterFragment.EVENT_CANCEL_CLASS,
            HomeFlutterFragment.EVENT_ENTER_CLASS -> {
                EventBus.getDefault().post(toEventMap(call))
                result.success(true)
            }
            "upload_log" -> {
                EventBus.getDefault().post(UploadLogEvent())
                result.success(true)
            }
            "logout" -> {
                EventBus.getDefault().post(LogoutEvent())
                result.success(true)
            }
            "clear_cache" -> {
                EventBus.getDefault().post(ClearCacheEvent())
                result.success(true)
            }
            // Every other call goes to FlutterMainActivity, which decides whether to answer. With
            // no page subscribed, Flutter is told the method is not implemented.
            else -> if (EventBus.getDefault().hasSubscriberForEvent(FlutterMethodEvent::class.java)) {
                EventBus.getDefault().post(FlutterMethodEvent(call.method, call.arguments, result))
            } else {
                result.notImplemented()
            }
        }
    }

    /**
     * 把flutter的参数转成课表页读取的事件map：方法名放在"key"，进教室的"schedule"转成ScheduleModel
     */
    private fun toEventMap(call: MethodCall): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        val arguments = call.arguments
        if (arguments is Map<*, *>) {
            for ((key, value) in arguments) {
                map[key.toString()] = value
            }
        }
        map["key"] = call.method
        if (call.method == HomeFlutterFragment.EVENT_ENTER_CLASS) {
            val schedule = map["schedule"]
            // Flutter sends the schedule as a map (or its JSON text); Gson turns it into the model
            // by the model's serialized names.
            val json = if (schedule is String) schedule else gson.toJson(schedule)
            map["schedule"] = gson.fromJson(json, CourseListModel.ScheduleModel::class.java)
        }
        return map
    }

    companion object {
        private val gson = Gson()
    }
}
