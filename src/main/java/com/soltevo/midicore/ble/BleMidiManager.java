/*
 * Manages one Bluetooth LE MIDI link on top of a central provider. init builds the provider only
 * when the device can scan BLE; doing so also creates the single BleConnection and registers
 * callbacks. Attach callbacks store the input and output channels, and checkAttached reports the
 * link only once both are present, then saves the device address. Detach and disconnect callbacks
 * clear the channels, and once both are gone checkDetached notifies and tryReconnect may retry the
 * saved address after a system drop. close tears everything down, and the constructor publishes
 * the newest instance through getInstance.
 */
package com.soltevo.midicore.ble;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.soltevo.midicore.internal.BaseConnectionMgr;
import com.soltevo.midicore.internal.Connection;
import com.pelnonor.midilogger.MidiloggerLibrary;

import jp.kshoji.blemidi.b.b;
import jp.kshoji.blemidi.c.a_2;
import jp.kshoji.blemidi.e.c;
import jp.kshoji.blemidi.e.d;
import jp.kshoji.blemidi.e.e;

/**
 * BLE MIDI 连接管理
 */

public class BleMidiManager extends BaseConnectionMgr {
    private static final int MAX_BLE_DEVICE_CONNECTION_COUNT = 1;
    /**
     * Checked in tryReconnect: with 1, a system drop allows a single retry, and a further drop
     * before a successful attach gives up and resets the counter.
     */
    private static final int MAX_RECONNECT_TIMES = 1;
    /**
     * Compared in BleConnection.sendMsg against the first five bytes of an outgoing packet, packed
     * big-endian into a long.
     */
    private static final long MIDI_SYSTEM_EXCLUSIVE_PREFIX = 1030794259305L;
    
    private b bleMidiCentralProvider;
    private BleConnection bleConnection;
    /**
     * Mirrored into bleConnection by the attach and detach callbacks and passed back to the
     * provider's disconnect.
     */
    private jp.kshoji.blemidi.d.a_2 midiInputDevice;
    private jp.kshoji.blemidi.d.b midiOutputDevice;
    private a.a_2 midiDeviceEventListener;
    /**
     * Set only in checkAttached once both channels exist. Cleared by every detach path and by
     * reset, so it can go false while one channel is still attached.
     */
    private boolean isConnected;
    /**
     * True while a system-initiated drop may be retried. tryReconnect overwrites it from the
     * detach cause, and a successful attach clears it.
     */
    private boolean reconnect = false;
    private int reconnectTimes = 0;
    /**
     * Overwritten by each constructor call, so getInstance returns the last manager built, or null
     * before any.
     */
    private static BleMidiManager sInstance;
    /**
     * Shared by all instances. getConfig fills it lazily, and setupCentralProvider replaces it
     * with a config whose scan period is 10000.
     */
    private static a_2 sBleConfig;
    
    public BleMidiManager(Context context) {
        super(context);
        sInstance = this;
    }
    
    
    /**
     * The tag argument only affects logcat; Midilogger always receives the fixed tag BLE.
     */
    private static void log(String tag, String msg) {
        Log.d(tag, msg);
        MidiloggerLibrary.logTag("BLE", msg);
    }
    
    public static BleMidiManager getInstance() {
        return sInstance;
    }
    
    
    /**
     * Once the provider exists it is kept. Returns false when BLE scanning is unavailable or the
     * provider constructor threw.
     */
    public boolean init() {
        if (bleMidiCentralProvider == null && jp.kshoji.blemidi.f.b.canScanBleDevice(context)) {
            setupCentralProvider(context);
        }
        return bleMidiCentralProvider != null;
    }
    
    @Override
    public void open() {
    
    }
    
    @Override
    public void close() {
        reset();
    }
    
    /**
     * Goes through init, so starting a scan also builds the provider lazily. It uses the scan
     * period of whatever config is current.
     */
    public void startScan() {
        if (init()) {
            bleMidiCentralProvider.startScanDevice(getConfig().getScanPeriod());
        }
    }
    
    public void stopScan() {
        if (bleMidiCentralProvider != null) {
            bleMidiCentralProvider.stopScanDevice();
        }
    }
    
    @Override
    public int getConnectionCount() {
        // Always one slot, even after close, when getConnection returns null.
        return 1;
    }
    
    @Override
    public Connection getConnection(int idx) {
        return bleConnection;
    }
    
    
    @Override
    public void resume() {
    
    }
    
    @Override
    public void suspend() {
    
    }
    
    public boolean isConnected() {
        return isConnected;
    }
    
    public void connect(String deviceAddress) {
        // Before init has built the provider, the request is silently ignored.
        if (bleMidiCentralProvider != null) {
            bleMidiCentralProvider.connect(deviceAddress);
        }
    }
    
    /**
     * With reconnect false, the saved address is cleared first, so a later tryReconnect finds
     * nothing to retry. The retry counter restarts at 0 on every call.
     */
    public void disconnect(boolean reconnect) {
        log("blemidi", "disconnect:" + reconnect);
        if (!reconnect) {
            jp.kshoji.blemidi.f.b.clearSavedConnectedBleDevice(context);
        }
        if (bleMidiCentralProvider != null) {
            bleMidiCentralProvider.disconnect(midiInputDevice, midiOutputDevice, reconnect);
        }
        this.reconnect = reconnect;
        this.reconnectTimes = 0;
        
    }
    
    /**
     * Forgets the saved device, so no automatic reconnect follows.
     */
    public void disconnect() {
        disconnect(false);
    }
    
    public void sendMsg(byte[] data) {
        // BleConnection itself drops the data when no output channel is attached yet.
        if (bleConnection != null) {
            bleConnection.sendMsg(data);
        } else {
            log("blemidi", "sendMidiData " + "not send!!!");
        }
    }
    
    public static a_2 getConfig() {
        // Not synchronized; the first call with no config installs the library default.
        if (sBleConfig == null) {
            setConfig(a_2.createDefault());
        }
        return sBleConfig;
    }
    
    
    public static void setConfig(a_2 config) {
        sBleConfig = config;
    }
    
    
    public void setMidiDevEventListener(a.a_2 listener) {
        this.midiDeviceEventListener = listener;
    }
    
    public void setOnBleMidiDeviceEventListener(jp.kshoji.blemidi.e.b listener) {
        // Only takes effect after init; a listener set earlier is dropped.
        if (bleMidiCentralProvider != null) {
            bleMidiCentralProvider.setOnBleMidiDeviceEventListener(listener);
        }
    }
    
    /**
     * Checks only that Bluetooth is on, unlike init, which asks whether BLE scanning is possible.
     */
    public boolean canScanBle() {
        return jp.kshoji.blemidi.f.b.isBluetoothEnabled(this.context);
    }
    
    private void setupCentralProvider(Context context) {
        // A failing constructor is caught and logged. The provider then stays null, the wiring
        // below is skipped, and init reports false.
        try {
            bleMidiCentralProvider = new b(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != bleMidiCentralProvider) {
            initConnection();
            initListeners();
            // Replaces any config installed earlier through setConfig.
            setConfig(
                    new a_2.a_3()
                            .setScanPeriod(10000)
                            .setDebugMode(false)
                            .build()
            );
        }
    }
    
    private void initListeners() {
        
        //设备通道连接成功
        bleMidiCentralProvider.setOnMidiDeviceAttachedListener(new d() {
            @Override
            public void onMidiInputDeviceAttached(jp.kshoji.blemidi.d.a_2 midiInputDevice) {
                log("blemidi", "onMidiInputDeviceAttached![" + midiInputDevice + "]");
                BleMidiManager.this.midiInputDevice = midiInputDevice;
                if (bleConnection != null) {
                    bleConnection.inputDevice = midiInputDevice;
                }
                // Runs after each channel attaches; the link is reported only when the second of
                // the two arrives.
                checkAttached(midiInputDevice.getDeviceAddress());
            }
            
            @Override
            public void onMidiOutputDeviceAttached(jp.kshoji.blemidi.d.b midiOutputDevice) {
                log("blemidi", "onMidiOutputDeviceAttached![" + midiOutputDevice + "]");
                BleMidiManager.this.midiOutputDevice = midiOutputDevice;
                if (bleConnection != null) {
                    bleConnection.outputDevice = midiOutputDevice;
                }
                checkAttached(midiOutputDevice.getDeviceAddress());
            }
            
        });
        bleMidiCentralProvider.setOnMidiDeviceDetachedListener(new e() {
            @Override
            public void onMidiInputDeviceDetached(jp.kshoji.blemidi.d.a_2 midiInputDevice, boolean isByDisconnect) {
                // Logs the stored field before it is cleared, not the callback argument.
                log("blemidi", "onMidiInputDeviceDetached![" + BleMidiManager.this.midiInputDevice + "]");
                BleMidiManager.this.midiInputDevice = null;
                if (bleConnection != null) {
                    bleConnection.inputDevice = null;
                }
                // Runs after each channel detaches, but notifies only once both are null.
                checkDetached(isByDisconnect);
            }
            
            @Override
            public void onMidiOutputDeviceDetached(jp.kshoji.blemidi.d.b midiOutputDevice, boolean isByDisconnect) {
                log("blemidi", "onMidiOutputDeviceDetached![" + BleMidiManager.this.midiOutputDevice + "]");
                BleMidiManager.this.midiOutputDevice = null;
                if (bleConnection != null) {
                    bleConnection.outputDevice = null;
                }
                checkDetached(isByDisconnect);
            }
            
            @Override
            public void onMidiDeviceDisconnect(String deviceAddress, boolean isByDisconnect) {
                //系统断开时不清除上次连接的设备
                int times = reconnectTimes;
                // Passes the system flag as the reconnect argument: a system drop keeps the saved
                // address, while a user drop clears it.
                disconnect(isByDisconnect);
                reconnectTimes = times;
                // reconnectTimes is kept across disconnect, so attempts already made in this cycle
                // still count against the limit in the check below.
                checkDetached(isByDisconnect);
                
            }
        });
        bleMidiCentralProvider.setOnBleMidiDataListener(new jp.kshoji.blemidi.e.a_2() {
            @Override
            public void onMidiData(jp.kshoji.blemidi.d.a_2 midiInputDevice, byte[] data) {
                //收到设备数据
                log("blemidi", "onMidiData!!!!!" + midiInputDevice + " Data: " + BleMidiParseUtils.bytesToHexString(data));
                // The listener gets the raw packet bytes before the base class receives them
                // through receiveMidiData.
                if (BleMidiManager.this.midiDeviceEventListener != null) {
                    BleMidiManager.this.midiDeviceEventListener.onMidiData(data);
                }
                //给Logic发
                receiveMidiData(bleConnection, data);
            }
        });
        bleMidiCentralProvider.setOnBleWriteErrorListener(new c() {
            @Override
            public void onWriteError() {
                log("blemidi", "onWriteError: ");
                MidiloggerLibrary.logTag("BLE", "onWriteError!!!");
                // A failed write is handled as a user disconnect: the saved address is cleared, so
                // no retry follows.
                disconnect(false);
            }
        });
    }
    
    /**
     * deviceAddress comes from whichever channel attached last. The address is saved and the retry
     * state cleared only when both channels are present.
     */
    private void checkAttached(String deviceAddress) {
        //如果输入和输出通道全有 就是打开了 才算连接成功
        if (bleConnection != null && bleConnection.inputDevice != null && bleConnection.outputDevice != null) {
            isConnected = true;
            if (this.midiDeviceEventListener != null) {
                midiDeviceEventListener.onAttached();
            }
            // 告诉logic attach
            this.attach(bleConnection);
            if (deviceAddress != null) {
                reconnect = false;
                reconnectTimes = 0;
                saveConnectedAddress(deviceAddress);
            }
        }
    }
    
    private void checkDetached(boolean isByDisconnect) {
        isConnected = false;
        
        //输入和输出通道都为null才算断开
        if (bleConnection != null && bleConnection.inputDevice == null && bleConnection.outputDevice == null) {
            log("blemidi", "checkDetached: times[" + reconnectTimes + "]reconnect[" + reconnect + "]"
                + "system[" + isByDisconnect + "]");
            if (this.midiDeviceEventListener != null) {
                midiDeviceEventListener.onDetached();
            }
            //通知logic断开
            this.deatch(bleConnection);
           
            // Called every time both channels are null, including the extra call from
            // onMidiDeviceDisconnect, so the counter limits repeated attempts.
            tryReconnect(isByDisconnect);
            
        }
    }
    
    
    /**
     * Example: after a system drop with a saved address and reconnectTimes 0, reconnect becomes
     * true, the counter goes to 1 and the provider retries. If the link drops again before
     * attaching, 1 reaches MAX_RECONNECT_TIMES, so the counter and flag reset without a retry. A
     * user drop never retries.
     */
    private void tryReconnect(boolean isByDisconnect) {
        log("blemidi", "start tryReconnect: system[" + isByDisconnect + "]times["
            + reconnectTimes + "]saved[" + getSavedConnectedAddress() + "]");
        reconnect = isByDisconnect;
        //未超过重连次数且有保存的设备地址才可以重连
        if (reconnectTimes >= MAX_RECONNECT_TIMES || TextUtils.isEmpty(getSavedConnectedAddress())) {
            reconnectTimes = 0;
            reconnect = false;
            return;
        }
        
        //系统断开时才重连
        if (reconnect) {
            reconnectTimes++;
            log("blemidi", "tryReconnect: " + reconnectTimes);
            if (bleMidiCentralProvider != null) {
                bleMidiCentralProvider.tryReconnect(getSavedConnectedAddress());
            }
        }
        
        
    }
    
    private void initConnection() {
        bleConnection = new BleConnection();
    }
    
    
    /**
     * Terminates the provider and unhooks every listener before dropping it, so a later init
     * builds a fresh provider and connection.
     */
    private void reset() {
        if (bleMidiCentralProvider != null) {
            bleMidiCentralProvider.terminate();
            bleMidiCentralProvider.setOnMidiDeviceAttachedListener(null);
            bleMidiCentralProvider.setOnMidiDeviceDetachedListener(null);
            bleMidiCentralProvider.setOnBleMidiDeviceEventListener(null);
            bleMidiCentralProvider.setOnBleMidiDataListener(null);
            bleMidiCentralProvider.setOnBleWriteErrorListener(null);
        }
        bleMidiCentralProvider = null;
        bleConnection = null;
        midiInputDevice = null;
        midiOutputDevice = null;
        isConnected = false;
        reconnectTimes = 0;
        reconnect = false;
    }
    
    private void saveConnectedAddress(String deviceAddress) {
        jp.kshoji.blemidi.f.b.saveConnectedBleDevice(context, deviceAddress);
    }
    
    private String getSavedConnectedAddress() {
        return jp.kshoji.blemidi.f.b.getSavedConnectedAddress(context);
    }
    
    
    /**
     * Holds the channels that the manager's callbacks assign. validated is never changed here, so
     * isValidated always returns true.
     */
    private static class BleConnection implements Connection {
        jp.kshoji.blemidi.d.b outputDevice = null;
        jp.kshoji.blemidi.d.a_2 inputDevice = null;
        boolean validated = true;
        
        @Override
        public void suspend() {
        
        }
        
        @Override
        public void resume() {
        
        }
        
        @Override
        public void sendMsg(byte[] data) {
            
            if (outputDevice == null) {
                log("blemidi", "sendMsg:outputDevice is null?ignore!!! ==================== ");
            } else {
                // A packet over six bytes whose first five bytes match
                // MIDI_SYSTEM_EXCLUSIVE_PREFIX is sent whole and returns early. Any other packet
                // reaches the same transferData call below.
                if (data.length > 6) {
                    long presumptiveDelta = ((long) (data[0] & 0xffL)) << 32
                            | (long) (data[1] & 0xffL) << 24
                            | (long) (data[2] & 0xffL) << 16
                            | (long) (data[3] & 0xffL) << 8
                            | (long) (data[4] & 0xffL);
                    if (presumptiveDelta == MIDI_SYSTEM_EXCLUSIVE_PREFIX) {
                        //系统消息整包发送  不做拆分
                        outputDevice.transferData(data);
                        return;
                    }
                }
                outputDevice.transferData(data);
            }
        }
        
        
        @Override
        public boolean isValidated() {
            return validated;
        }
        
        @Override
        public int getType() {
            return 1002;
        }
    }
    
    
}
