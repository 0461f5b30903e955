/*
 * Single process-wide bridge between Java MIDI connection managers and the native "midicore"
 * library. Managers registered with registerConnection all report to one shared
 * connectionEventListener, which keeps at most one current connection. That listener feeds the
 * connection's incoming bytes to the native side; BLE data first goes through BleMidiParser.
 * Control methods turn their arguments into a command ID plus an int array for the native
 * performCommand; the native getters then read the results of earlier query commands. Native code
 * calls back onMidiEvent, which hands each event to every registered MidiEventListener while
 * midiLock is held.
 */
package com.soltevo.midicore;

import android.util.Log;

import com.midikit.midi.connection.ConnectionEventListener;
import com.c.a.a.MidiConnection;
import com.midikit.midi.connection.MidiConnectionManager;
import com.midikit.midi.connection.parser.AudioMidiParser;
import com.c.a.a.a.BleMidiParser;
import com.soltevo.midicore.internal.KshojUSBConnectionMgr;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings("unused")
public class MidiDevice {

    /**
     * Same numbers as Constants.SensibilityMode values and as the results of getSensibilityMode.
     */
    public interface SensibilityMode {
        int LOW = 0;
        int STANDARD = 1;
        int HIGH = 2;
    }
    /**
     * Called on every attach, before the current connection may change; oldConn is the connection
     * current at that moment and may be null.
     */
    public interface AutoConnectListener {
        void onChanged(MidiConnection oldConn, MidiConnection newConn);
    }


    /**
     * Static initializers run in textual order, so this instance is built before the static block
     * loads "midicore"; the constructor calls no native method, so that order is harmless.
     */
    private static final MidiDevice ourInstance = new MidiDevice();

    public static MidiDevice getInstance() {
        return ourInstance;
    }

    private static final String TAG = "MidiDevice";

    /**
     * The capacity of 3 is only a starting size; any number of managers can be registered.
     */
    private MidiDevice() {
        connectionMgrs = new ArrayList<>(3);
    }

    /**
     * May stay null; every use checks for null first.
     */
    private AutoConnectListener autoConnectListener;

    public void setAutoConnectListener(AutoConnectListener autoConnectListener) {
        this.autoConnectListener = autoConnectListener;
    }

    /**
     * Managers in the order they were registered. The list keeps duplicates, so a manager
     * registered twice is also opened, suspended and closed twice.
     */
    private ArrayList<MidiConnectionManager> connectionMgrs;

    /**
     * The one connection whose data reaches the native side; null means no device. Only
     * onAttached, onDetached and destroy change it.
     */
    private MidiConnection connection = null;

    private AudioMidiParser.MidiMessageCallback audioMidiParseListener;

    public void setAudioMidiParseListener(AudioMidiParser.MidiMessageCallback audioMidiParseListener) {
        this.audioMidiParseListener = audioMidiParseListener;
    }

    /**
     * Acts only on managers that are KshojUSBConnectionMgr instances; other managers are left as
     * they are.
     */
    public void openUSBConnectDevice() {
        if (connectionMgrs == null) return;
        for (MidiConnectionManager connectionMgr : connectionMgrs) {
            if (connectionMgr instanceof KshojUSBConnectionMgr) {
                connectionMgr.open();
            }
        }
    }

    public void closeUSBConnectDevice() {
        if (connectionMgrs == null) return;
        for (MidiConnectionManager connectionMgr : connectionMgrs) {
            if (connectionMgr instanceof KshojUSBConnectionMgr) {
                connectionMgr.close();
            }
        }
    }

    /**
     * Returns 1000 when there is no connection. getConnectType is read both before and after
     * connection changes, so the ordering in the listener below depends on it.
     */
    public int getConnectType() {
        return (connection != null) ? connection.getType() : 1000;
    }

    /**
     * Receives the bytes produced by BleMidiParser.parse and forwards them to native code with
     * timestamp 0, like the non-BLE path.
     */
    private final BleMidiParser.MidiDataCallback bleMidiParseListener = new BleMidiParser.MidiDataCallback() {
        @Override
        public void onData(byte[] midiData) {
            onNativeReceiveMidiData(midiData,0);
        }
    };

    private ConnectionEventListener connectionEventListener = new ConnectionEventListener() {
        @Override
        public void onAttached(MidiConnectionManager connectionMgr, MidiConnection conn) {
            // The listener is told first, so oldConn is still the connection current before this
            // attach.
            if (autoConnectListener != null) autoConnectListener.onChanged(connection,conn);
            // Only a current connection of type 1003 is replaced on attach: it is cleared and the
            // native side is told it detached before the new one attaches. For any other current
            // type, for example 1002, the new conn is not used and onNativeAttached is not called.
            if (getConnectType() == 1003) {
                connection = null;
                onNativeDetached();
            }
            if (connection == null) {
                connection = conn;
                // 1002 为 BLE 连接
                if (getConnectType() == 1002) BleMidiParser.reset();
                // BleMidiParser is used through static calls, so its state is shared; it is reset
                // whenever a BLE connection becomes current or is dropped.
                onNativeAttached();
            }
        }

        @Override
        public void onDetached(MidiConnectionManager connectionMgr, MidiConnection conn) {
            // A detach from a connection that is not current is ignored.
            if (connection == conn) {
                // The type must be read before connection is nulled, because getConnectType would
                // return 1000 afterwards and the BLE reset would be skipped.
                if (getConnectType() == 1002) BleMidiParser.reset();
                connection = null;
                onNativeDetached();
            }
        }

        @Override
        public void onMidiData(MidiConnectionManager connectionMgr, MidiConnection conn, byte[] midiData) {
            // Data from any connection other than the current one is dropped.
            if ( connection == conn ) {
                if (getConnectType() == 1002) {
                    BleMidiParser.parse(midiData, bleMidiParseListener);
                } else {
                    onNativeReceiveMidiData(midiData,0);
                }
            }
        }

        @Override
        public void onAudioMidiData(MidiConnectionManager connectionMgr, MidiConnection conn, List<String> audioMidiDataJson) {
            // JSON lists go to the parser without the current-connection check;
            // audioMidiParseListener is whatever setAudioMidiParseListener last stored, possibly
            // null.
            AudioMidiParser.sendJsonList(audioMidiDataJson,audioMidiParseListener);
        }

        @Override
        public void onRawMidiData(MidiConnectionManager connectionMgr, MidiConnection conn, List<String> rawMidiDataJson) {
            // Raw JSON batches go to the same callback through sendJsonBatch; there is no
            // current-connection check here either.
            AudioMidiParser.sendJsonBatch(rawMidiDataJson, audioMidiParseListener);
        }
    };

    /**
     * 注册连接设备管理器
     * @param connectionMgr 连接设备管理器
     */
    public void registerConnection(MidiConnectionManager connectionMgr) {
        // Null managers are ignored. The shared listener is added before open(), so any event the
        // manager raises from open() already reaches it.
        if (connectionMgr == null) return ;
        //noinspection ResultOfMethodCallIgnored
        connectionMgr.addMidiEventListener(connectionEventListener);
        connectionMgr.open();
        connectionMgrs.add(connectionMgr);
    }

    /**
     * 销毁所有,需在程序退出时调用
     */
    public void destroy() {
        // Every manager is closed before the list is cleared. The connection is dropped without a
        // call to onNativeDetached.
        for (MidiConnectionManager mgr: connectionMgrs) {
            mgr.close();
        }
        connectionEventListener = null;
        connectionMgrs.clear();
        connection = null;
    }

    /**
     * 暂停所有设备连接（关闭屏幕时调用）
     */
    public void suspend() {
        // Forwards to every registered manager in registration order; resume below mirrors it.
        for (MidiConnectionManager connectionMgr : connectionMgrs) {
            connectionMgr.suspend();
        }
    }

    /**
     * 重启所有设备连接（打开屏幕时调用）
     */
    public void resume() {
        for (MidiConnectionManager connectionMgr : connectionMgrs) {
            connectionMgr.resume();
        }
    }


    /**
     * 添加连接事件监听者
     * @param eventListener 事件监听者
     */
    public void addConnectionEventListener(ConnectionEventListener eventListener) {
        // Only managers registered so far receive the listener; a manager registered later does
        // not get it.
        for (MidiConnectionManager connectionMgr : connectionMgrs) {
            connectionMgr.addMidiEventListener(eventListener);
        }
    }

    /**
     * 移除连接事件监听者
     * @param eventListener 事件监听者
     */
    public void removeConnectionEventListener(ConnectionEventListener eventListener) {
        for (MidiConnectionManager connectionMgr : connectionMgrs) {
            connectionMgr.removeMidiEventListener(eventListener);
        }
    }

    static {
        // Loads the native library once, when the class initializes; every native method in this
        // class depends on it.
        System.loadLibrary("midicore");
    }

    /**
     * Guards mEventListeners, so add, remove and event dispatch never run at the same time on
     * different threads.
     */
    private Lock midiLock = new ReentrantLock();

    /**
     * A HashSet: adding the same listener twice keeps one entry, and the order of dispatch is not
     * defined.
     */
    private Set<MidiEventListener> mEventListeners = new HashSet<>();

    /** 开始连接设备  */
    public void connect() {
        performCommandEx(Constants.Command.CONNECT);
    }

    /** 断开设备连接  */
    public void disconnect() {
        performCommandEx(Constants.Command.DISCONNECT);
    }

    /**
     * 获取设备静态信息
     * 获取后通过 {@link #getDevStaticInfo}获得静态信息
     */
    public void queryDevStaticInfo() {
        performCommandEx(Constants.Command.QUERY_DEV_STATIC_INFO);
    }

    /**
     * 获取键盘最小音高
     * 获取后通过 {@link #getDevMinPitch}获得结果
     */
    public void queryDevMinPitch() {
        performCommandEx(Constants.Command.QUERY_DEV_MIN_PITCH);
    }


    /**
     * 获取设备功能信息
     * 获取后通过 {@link #getDevFeatureInfo}获得功能信息
     */
    public void queryDevFeatureInfo() {
        performCommandEx(Constants.Command.QUERY_DEV_FEATURE_INFO);
    }

    /**
     * 获取设备键盘信息
     * 获取后通过 {@link #getDevKeyboardInfo}获得键盘信息
     */
    public void queryDevKeyboardInfo() {
        performCommandEx(Constants.Command.QUERY_DEV_KEYBOARD_INFO);
    }

    /**
     * 获取设备自动关机时间
     * 获取后通过 {@link #getDevAutoShutdownTimeType}获得自动关机时间类型
     */
    public void queryDevAutoShotdownTime() {
        performCommandEx(Constants.Command.QUERY_DEV_AUTO_SHUTDOWN_TIME);
    }

    /**
     * 获取设备效果设置信息
     * 获取后通过 {@link #getDevEffectInfo}获得结果
     */
    public void queryDevEffectInfo() {
        performCommandEx(Constants.Command.QUERY_DEV_EFFECT_INFO);
    }

    /**
     * 获取设备节拍器信息
     * 获取后通过 {@link #getDevTemposInfo}获得结果
     */
    public void queryDevTemposInfo() {
        performCommandEx(Constants.Command.QUERY_DEV_TEMPOS_INFO);
    }

    /**
     * 获取设备连接状态
     * @see Constants.ConnectState
     * @return int
     *     int 取值参看 ConnectState
     */
    @SuppressWarnings("EmptyMethod")
    native public int getConnectState();

    /**
     * 获取设备静态信息
     * @param info 值将被修改
     * @see #queryDevStaticInfo
     */
    @SuppressWarnings("unused")
    native public boolean getDevStaticInfo(DeviceInfo.StaticInfo info);

    /**
     * 判断设备是否有扬声器
     */
    @SuppressWarnings("EmptyMethod")
    native public boolean hasSpeaker();

    /**
     * 获取设备键盘信息
     * @param info 值将被修改
     * @see #queryDevKeyboardInfo()
     */
    @SuppressWarnings("unused")
    native public boolean getDevKeyboardInfo(DeviceInfo.KeyboardInfo info);

    /**
     * 获取设备自动关机时间
     * @return int
     *         取值参数 Constants.AutoShutdownTime
     * @see #queryDevAutoShotdownTime
     * @see Constants.AutoShutdownTime
     */
    @SuppressWarnings("EmptyMethod")
    native public int getDevAutoShutdownTimeType();

    /**
     * 获取设备键盘最小音高
     * @return int
     * @see #queryDevMinPitch
     */
    native public int getDevMinPitch();

    /**
     * 获取键效静态信息
     * @param info 值将被修改
     * @see #queryDevEffectInfo()
     */
    @SuppressWarnings("unused")
    native public boolean getDevEffectInfo(DeviceInfo.EffectInfo info);

    /**
     * 获取设备信息
     * @param info 值将被修改
     */
    @SuppressWarnings("unused")
    native public boolean getDevFeatureInfo(DeviceInfo.FeatureInfo info);


    /**
     * 获取节拍器信息
     * @param info 值将被修改
     * @see #queryDevTemposInfo()
     */
    @SuppressWarnings("unused")
    native public boolean getDevTemposInfo(DeviceInfo.TemposInfo info);


    /**
     * 点亮单个键盘 灯
     * @param index 灯的位置
     * @param color 颜色
     * @see #turnOffLight(int)
     */
    public void turnOnLight(int index,int color) {
        // Both arguments pass through the byte cast in performCommandEx, so an index of 130
        // reaches native code as -126.
        performCommandEx(Constants.Command.TURN_ON_LIGHT,index,color);
    }


    /**
     * 关闭单个键盘灯
     * @param index 灯的位置
     * @see #turnOnAllLights(int)
     */
    public void turnOffLight(int index) {
        performCommandEx(Constants.Command.TURN_OFF_LIGHT,index);
    }


    /**
     * 点亮所有灯
     * @param color 颜色
     * @see #turnOffAllLights(boolean)
     */
    public void turnOnAllLights(int color) {
        performCommandEx(Constants.Command.TURN_ON_ALL_LIGHTS,color);
    }


    /**
     * 关闭所有灯
     * @param cacheLight 为true 则会保存关灯前的状态
     *                   到{@link #turnOnAllCachedLights()}时会恢复杯关前的灯
     * @see #turnOnAllLights(int)
     */
    public void turnOffAllLights(boolean cacheLight) {
        // Booleans are sent as 1 or 0, the same encoding used by every switch method here.
        performCommandEx(Constants.Command.TURN_OFF_ALL_LIGHTS,cacheLight? 1:0);
    }


    /**
     * 点亮所有灯（仅限由{@link #turnOffAllLights(boolean)}方式关闭所有灯）
     * @see #turnOffAllLights(boolean)
     */
    public void turnOnAllCachedLights() {
        performCommandEx(Constants.Command.TURN_ON_ALL_CACHED_LIGHTS);
    }


    /**
     * 按下键盘
     * @param note index
     * @param velocity 速度
     * @param channel 通道
     */
    public void pressKey(int note,int velocity,int channel) {
        // Parameters reach native code in the order note, velocity, channel.
        performCommandEx(Constants.Command.PRESS_KEY,note,velocity,channel);
    }


    /**
     * 松开琴键
     * @param note index
     * @param channel 通道
     * @see #pressKey(int, int, int)
     */
    public void releaseKey(int note,int channel){
        performCommandEx(Constants.Command.RELEASE_KEY,note,channel);
    }


    /**
     * 下踩踏板
     * @param pedal 踏板类型
     * @see Constants.Pedal
     * @see #releasePedal(int)
     */
    public void pressPedal(int pedal) {
        performCommandEx(Constants.Command.SET_PEDAL_ON, pedal);
    }


    /**
     * 松开踏板
     * @param pedal 踏板类型
     * @see #pressPedal(int)
     */
    public void releasePedal(int pedal) {
        performCommandEx(Constants.Command.SET_PEDAL_OFF, pedal);
    }

    /**
     * 设置 piano声音音量
     * @param tone 音色
     * @param value value
     * @see Constants.PianoTone
     */
    public void setToneVolume(int tone,int value) {
        performCommandEx(Constants.Command.SET_TONE_VOLUME, tone, value);
    }

    /**
     * 控制piano音色开关
     * @param pianoType pianoType
     * @param value 是否打开
     * @see Constants.PianoTone
     */
    public void switchTone(int pianoType,boolean value) {
        performCommandEx(Constants.Command.SET_TONE_SWITCH, pianoType, value?1:0);
    }

    /**
     * 设置分隔点
     * @param value value
     */
    public void setSeparator(int value) {
        performCommandEx(Constants.Command.SET_SEPARATOR, value);
    }

    /**
     * 全局效果开关
     * @param isOn 是否打开
     */
    public void switchGlobalEffect(boolean isOn) {
        performCommandEx(Constants.Command.SET_GLOBAL_EFFECT,isOn?1:0);
    }

    /**
     * 函数说明 电力响应增益控制。
     * @param isOn 是否打开
     */
    public void switchPowerResponse(boolean isOn) {
        performCommandEx(Constants.Command.SET_POWER_RESPONSE, isOn?1:0);
    }

    /**
     * 设置电力响应值
     * @param powerValue powerValue
     */
    public void setPowerValue(int powerValue) {
        performCommandEx(Constants.Command.SET_POWER_VALUE, powerValue);
    }

    /**
     * 控制piano音色混响深度
     * @param depth 深度
     */
    public void setReverbDepth(int depth) {
        performCommandEx(Constants.Command.SET_REVERB_DEPTH, depth);
    }

    /**
     * 控制piano音色合唱深度
     * @param depth 深度
     */
    public void setChorusDepth(int depth) {
        performCommandEx(Constants.Command.SET_CHORUS_DEPTH, depth);
    }

    /**
     * 控制音符整体升降
     * @param move move
     */
    public void setMovePitch(int move) {
        performCommandEx(Constants.Command.SET_MOVE_PITCH, move);
    }

    /**
     * 设置piano的音色
     * @param pianoType pianoType
     * @param tone 音色
     * @param controler 控制器
     * @param program 程序节目
     */
    public void setTone(int pianoType,int tone,int controler,int program) {
        // Four parameters are sent in argument order; each is narrowed to a byte like every other
        // parameter.
        performCommandEx(Constants.Command.SET_TONE_SELECT,pianoType,tone,controler,program);
    }

    /**控制设备的外响功能开关 */
    public void switchPianoSound(boolean on) {
        performCommandEx(Constants.Command.SWITCH_PIANO_SOUND,on?1:0);
    }

    /**
     * 设置自动关机时间
     * @param type type
     * @see Constants.AutoShutdownTime
     */
    public void setAutoShutdownTime(int type) {
        performCommandEx(Constants.Command.SET_AUTO_SHUTDOWN_TIME,type);
    }

    /**
     * 设置电力响应曲线。
     * @param value value
     * @see #setPowerValue(int)
     */
    public void setPowerCurve(int value) {
        performCommandEx(Constants.Command.SET_POWER_CURVE, value);
    }

    /**
     * 设置混响类型。
     * @param value 类型
     * @see #setReverbDepth(int)
     */
    public void setReverbType(int value) {
        performCommandEx(Constants.Command.SET_REVERB_TYPE, value);
    }

    /**
     * 设置合唱类型。
     * @param value 类型
     * @see #setChorusDepth(int)
     */
    public void setChorusType(int value) {
        performCommandEx(Constants.Command.SET_CHORUS_TYPE, value);
    }


    /** 电子琴是否处于暂停工作状态 */
    @SuppressWarnings("EmptyMethod")
    native public boolean isPause();

    /**
     * 设置电子琴工作状态
     * @param pauseStatus 是否暂停
     */
    public void setPauseState(boolean pauseStatus) {
        performCommandEx(Constants.Command.PAUSE, pauseStatus?1:0);
    }

    /**
     * 重置音色和对应midi通道
     */
    public void resetTone() {
        performCommandEx(Constants.Command.RESET_TONE);
    }

    /** 关闭所有声音 */
    public void turnOffAllSound() {
        performCommandEx(Constants.Command.TURN_OFF_ALL_SOUND);
    }

    /** 关闭所有控制器 */
    public void turnOffAllControllers() {
        performCommandEx(Constants.Command.TURN_OFF_ALL_CONTROLLERS);
    }

    /** 设置设备报文的音量 */
    public void setMidiVolume(int volume) {
        performCommandEx(Constants.Command.SET_MIDI_VOLUME, volume);
    }

    native public boolean isAdjustType();

    /**
     * 主动查询piano音量。
     * {@link #getDevVolumeInfo} 来获取查询的结果。
     * @see #getDevVolumeInfo(DeviceInfo.DeviceVolumeInfo) 
     */
    public void queryDevVolumeInfo() {
        performCommandEx(Constants.Command.QUERY_DEV_VOLUME_INFO);
    }

    /**
     * 设置Mic模块的输入音量值。
     * @param volume 音量档位
     */
    public void setMicInVolume(int volume) {
        performCommandEx(Constants.Command.SET_MIC_IN_VOLUME, volume);
    }

    /** 保存当前阈值。*/
    public void saveThresholdValue() {
        performCommandEx(Constants.Command.SAVE_THRESHOLD_VALUE);
    }

    /**
     * 设置Mic识别灵敏度模式。
     * @param type 模式
     * @see SensibilityMode
     */
    public void setSensibilityMode(Constants.SensibilityMode type) {
        // Sends the enum's value field; a null type throws NullPointerException here.
        performCommandEx(Constants.Command.SET_SENSIBILITY_MODE, type.value);
    }

    /**
     * 主动查询灵敏度
     * 用 getSensibilityMode() 获取；
     * @see SensibilityMode
     */
    public void querySensibilityMode() {
        performCommandEx(Constants.Command.QUERY_SENSIBILITY_MODE);
    }

    /**
     * 进入调音界面
     */
    public void startAdjustLite() {
        performCommandEx(Constants.Command.START_ADJUST_LITE);
    }

    /** 取消调音 */
    public void cancelAdjustLite() {
        performCommandEx(Constants.Command.CANCEL_ADJUST_LITE);
    }



    /** 主动查询调音进入状态。使用 getAdjustState() 获取。 */
    public void queryAdjustState() {
        performCommandEx(Constants.Command.QUERY_ADJUST_STATE);
    }

    /** 重置调音状态 */
    public void resetAdjustState() {
        performCommandEx(Constants.Command.RESET_ADJUST_STATE);
    }


    /**
     * 获取键盘音量
     * @param info 值将被刷新
     * @see #queryDevVolumeInfo()
     */
    @SuppressWarnings("unused")
    native public boolean getDevVolumeInfo(DeviceInfo.DeviceVolumeInfo info);

    /**
     * 获取设备的灵敏度模式
     * @see SensibilityMode
     * @return int
     *         0: 低灵敏度
     *         1: 标准灵敏度
     *         2: 高灵敏度
     * @see  #querySensibilityMode() 查询方法
     * @see #setSensibilityMode(Constants.SensibilityMode)
     */
    native public int getSensibilityMode();

    /**
     * 查询调音状态。
     * @return true 表示当前是调音状态
     * false 表示调音已经结束的状态
     */
    native public boolean getAdjustState();

    native public boolean isValidated();


    /**
     * 执行设备命令
     * @param commandID 参考 Constants.Command
     * @param param 命令参数
     */
    @SuppressWarnings("EmptyMethod")
    native private void performCommand(int commandID, int[] param);

    /**
     * No connection counts as validated; otherwise the connection's own isValidated result is
     * returned.
     */
    private boolean isDevValidated() {
        return connection == null || connection.isValidated();
    }

    /**
     * Also returns true when there is no connection, not only for type 1002.
     */
    protected boolean isDevBLE() {
        return connection == null || connection.getType() == 1002;
    }

    /**
     * Copies the varargs into a fresh array, narrowing each value to a signed byte. An empty call
     * sends an empty array.
     */
    private void performCommandEx(int cmd,int...params) {
        int[] cpArray = new int[params.length];
        for (int i=0; i < params.length; i++) {
            // The byte cast keeps the low 8 bits and sign-extends them, so 200 becomes -56 and 300
            // becomes 44; values from 0 to 127 pass through unchanged.
            cpArray[i] = (byte)params[i];
        }
        performCommand(cmd, cpArray);
    }

    /**
     * A null listener is logged but never stored.
     */
    public void addMidiEventListener(MidiEventListener listener) {
        Log.w(TAG, "addMidiEventListener: " + listener);
        midiLock.lock();
        try {
            if (listener != null)
            mEventListeners.add(listener);
        } finally {
            midiLock.unlock();
        }
    }

    /**
     * Removing null or an absent listener leaves the set unchanged.
     */
    public void removeMidiEventListener(MidiEventListener listener) {
        Log.w(TAG, "removeMidiEventListener: " + listener );

        midiLock.lock();
        try {
            mEventListeners.remove(listener);
        } finally {
            midiLock.unlock();
        }
    }

    /**
     * msg must be non-null, since its length is logged first; with no connection the message is
     * dropped without error.
     */
    public void sendMidi(byte[] msg) {
        Log.d(TAG, "sendMidi: " + msg.length + "， " + connection );
        if (connection != null) {
            connection.sendMsg(msg);
        }
    }

    /**
     * Copies the varargs into a new array and hands it to sendMidi, so it follows the same
     * no-connection rule.
     */
    public void sendMidiEx(byte... data) {
        byte[] midiData = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            midiData[i] = data[i];
        }
        sendMidi(midiData);
    }

    private void logTag(String tag, String s) {
    }

    native private void onNativeAttached();

    native private void onNativeDetached();

    /**
     * Every caller in this class passes 0 for nanos.
     */
    native private void onNativeReceiveMidiData(byte[] data, long nanos);

    /**
     * 通知JAVA端，记录midi事件
     * 此方法由JNI 调用
     * @param event 主要事件类型
     * @param param 辅助参数
     */
    private void onMidiEvent(int event,int[] param) {
        // Called from native code. Listeners run while the lock is held, so other threads calling
        // add or remove wait until dispatch ends. A listener that adds or removes a listener from
        // inside onMidiEvent changes the HashSet during iteration, which throws
        // ConcurrentModificationException.
        midiLock.lock();
        try {
            Log.d(TAG,"onMidiEvent: " + mEventListeners.size());
            for (MidiEventListener listener: mEventListeners) {
                listener.onMidiEvent(event,param);
            }
        } finally {
            midiLock.unlock();
        }
    }
}
