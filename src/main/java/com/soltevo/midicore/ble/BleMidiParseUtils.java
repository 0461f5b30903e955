/*
 * Turns Bluetooth LE MIDI packets into MIDI messages with one static state machine shared by all
 * callers. parse checks the packet header, then feeds every byte to parseMidiEvent, which moves
 * between timestamp, wait, two-byte, three-byte and SysEx states. Each finished message goes to
 * the listener through onData. Delivery is filtered: note-on on the first three channels for keys
 * 21–108, controller 64, 66 or 67 on the first channel, program change, channel pressure, 0xF1,
 * 0xF3 and complete SysEx. State persists across calls under the sysData lock until resetStatus.
 */
package com.soltevo.midicore.ble;

import android.util.Log;

import java.util.ArrayList;

/**
 * BLE MIDI 字节流解析
 */

public class BleMidiParseUtils {
    private static final String TAG = "BleMidiParseUtils";
    
    private static final int TIMESTAMP_UNKNOWN = -1;
    /**
     * Collects SysEx bytes and also serves as the lock object. It is only cleared, never
     * reassigned, so the lock stays the same object.
     */
    private static ArrayList<Byte> sysData = new ArrayList<Byte>();
    /**
     * The same array is passed to the listener for every short message and overwritten by the next
     * one, so a listener that keeps the bytes must copy them.
     */
    private static byte[] parsedData = new byte[3];
    private static final int MIDI_STATE_TIMESTAMP = 0;
    private static final int MIDI_STATE_WAIT = 1;
    private static final int MIDI_STATE_SIGNAL_3BYTES_2 = 31;
    private static final int MIDI_STATE_SIGNAL_3BYTES_3 = 32;
    private static final int MIDI_STATE_SIGNAL_2BYTES_2 = 21;
    private static final int MIDI_STATE_SIGNAL_SYSEX = 41;
    
    private static int midiState = MIDI_STATE_TIMESTAMP;
    /**
     * -1 means no timestamp byte has been read yet. Otherwise it holds the raw header byte or the
     * 13-bit value combined from header and timestamp.
     */
    private static int timestamp = TIMESTAMP_UNKNOWN;
    /**
     * Status byte of the message being assembled; later states branch on it.
     */
    private static int midiEventKind;
    
    public static void parse(byte[] value, BleMidiParserListener parserListener) {
        synchronized (sysData) {
            Log.w(TAG, "parse" + "[" + bytesToHexString(value) + "]" + "[" + midiState + "]");
            // Under two bytes there is no room for header plus content, so the packet is dropped
            // without touching state.
            if (value.length < 2) {
                return;
            }
            // Both leading bytes having the top bit set marks a packet that starts with header and
            // timestamp.
            boolean isTimestamp = ((value[0] & 0x80) == 0x80) && ((value[1] & 0x80) == 0x80);
            if (isTimestamp && value.length > 2 && ((value[2] & 0xa2) == 0xa2)) {
                Log.w(TAG, "Ble skip a2 command");
                // Such packets are dropped whole and leave parser state unchanged.
                return;
            }
            
            // A packet without a header while idle is treated as bare MIDI bytes, so parsing
            // starts directly in the wait state.
            if (!isTimestamp && midiState == MIDI_STATE_TIMESTAMP) {
                midiState = MIDI_STATE_WAIT;
                
            }
            // A packet opens with its header byte, which the timestamp state reads while
            // timestamp is unknown.
            if (isTimestamp && midiState == MIDI_STATE_TIMESTAMP) {
                timestamp = TIMESTAMP_UNKNOWN;
            }
            for (int i = 0; i < value.length; i++) {
                parseMidiEvent(value[i], parserListener);
                // Past the header, each further message in the packet has one timestamp byte.
                if (midiState == MIDI_STATE_TIMESTAMP && timestamp == TIMESTAMP_UNKNOWN) {
                    timestamp = 0;
                }
            }
        }
        
        
    }
    
    public static void resetStatus() {
        synchronized (sysData) {
            resetData();
        }
    }
    
    private static void parseMidiEvent(byte val, BleMidiParserListener parserListener) {
        int value = (int) val & 0xff;
        // In the timestamp state any unfinished SysEx is discarded. A byte with the top bit clear
        // means no timestamp is present, so the same byte is then handled by the wait branch
        // below.
        if (midiState == MIDI_STATE_TIMESTAMP) {
            if ((value & 0x80) == 0) {
                midiState = MIDI_STATE_WAIT;
                timestamp = -1;
                
            }
            sysData.clear();
        }
        
        if (midiState == MIDI_STATE_TIMESTAMP) {
            if ((val & 0x80) == 0x80) {
                // The first top-bit byte is stored raw. The second combines its low 6 bits with 7
                // bits of this byte: header 0x81 then 0x82 gives (0x01 << 7) | 0x02 = 130.
                if (timestamp == -1) {
                    timestamp = value;
                } else {
                    timestamp = (timestamp & 0x3f) << 7 | value & 0x7f;
                    midiState = MIDI_STATE_WAIT;
                    
                }
                
            } else {
                midiState = MIDI_STATE_WAIT;
                timestamp = -1;
            }
        } else if (midiState == MIDI_STATE_WAIT) {
            // The status nibble picks the message length. A data byte arriving here without a
            // status falls to default and is skipped.
            switch (value & 0xf0) {
                case 0x80:
                case 0x90:
                case 0xa0:
                case 0xb0:
                case 0xe0:
                    // Only these four statuses go on; note-off, other channels and the remaining
                    // statuses in these groups are skipped while staying in wait.
                    switch (value) {
                        // 1バイト目
                        case 0x90: // Note ON
                        case 0x91:
                        case 0x92:
                        case 0xB0: // CC mode
                            parsedData[0] = (byte) value;
                            midiEventKind = value;
                            midiState = MIDI_STATE_SIGNAL_3BYTES_2;
                            break;
                        default:
                            midiState = MIDI_STATE_WAIT;
                            break;
                    }
                    break;
                
                // Two-byte channel messages are accepted on every channel.
                case 0xC0:
                case 0xd0:
                    parsedData[0] = (byte) value;
                    midiEventKind = value;
                    midiState = MIDI_STATE_SIGNAL_2BYTES_2;
                    break;
                
                case 0xf0:
                    switch (value) {
                        case 0xF0: // SysEx
                            sysData.clear();
                            sysData.add((byte) value);
                            midiState = MIDI_STATE_SIGNAL_SYSEX;
                            break;
                        case 0xF1:
                        case 0xF3:
                            parsedData[0] = (byte) value;
                            midiEventKind = value;
                            midiState = MIDI_STATE_SIGNAL_2BYTES_2;
                            break;
                        case 0xF2:
                            parsedData[0] = (byte) value;
                            midiEventKind = value;
                            midiState = MIDI_STATE_SIGNAL_3BYTES_2;
                            break;
                        case 0xF6:
                        case 0xF8:
                        case 0xFA:
                        case 0xfb:
                        case 0xFC:
                        case 0xFE:
                        case 0xFF:
                            // One-byte system statuses are consumed without delivery. Statuses not
                            // listed, such as 0xF7, leave the state at wait.
                            midiState = MIDI_STATE_TIMESTAMP;
                            break;
                    }
                    break;
                default:
                    midiState = MIDI_STATE_WAIT;
                    break;
            }
        } else if (midiState == MIDI_STATE_SIGNAL_2BYTES_2) {
            switch (midiEventKind & 0xf0) {
                case 0xc0:
                case 0xd0:
                    parsedData[1] = (byte) value;
                    onData(parserListener, parsedData);
                    
                    // The delivered array is still three bytes long; index 2 holds whatever the
                    // previous three-byte message left.
                    timestamp = TIMESTAMP_UNKNOWN;
                    midiState = MIDI_STATE_TIMESTAMP;
                    break;
                case 0xf0:
                    switch (midiEventKind) {
                        case 0xF1:
                        case 0xF3:
                            parsedData[1] = (byte) value;
                            onData(parserListener, parsedData);
                            timestamp = TIMESTAMP_UNKNOWN;
                            midiState = MIDI_STATE_TIMESTAMP;
                            break;
                        default:
                            timestamp = TIMESTAMP_UNKNOWN;
                            midiState = MIDI_STATE_TIMESTAMP;
                            break;
                    }
                    break;
                default:
                    timestamp = TIMESTAMP_UNKNOWN;
                    midiState = MIDI_STATE_TIMESTAMP;
                    break;
            }
        } else if (midiState == MIDI_STATE_SIGNAL_3BYTES_2) {
            switch (midiEventKind & 0xf0) {
                case 0x80:
                case 0x90:
                case 0xa0:
                case 0xb0:
                case 0xe0:
                case 0xf0:
                    switch (midiEventKind) {
                        case 0x90:
                        case 0x91:
                        case 0x92:
                            if (value >= 21 && value <= 108) {
                                parsedData[1] = (byte) value;
                                midiState = MIDI_STATE_SIGNAL_3BYTES_3;
                            } else {
                                // 忽略钢琴音域外的音符
                                timestamp = TIMESTAMP_UNKNOWN;
                                // Example: note-on key 20 lands here, and its velocity 0x40 then
                                // arrives in the timestamp state. With the top bit clear it falls
                                // to wait and is skipped, so the whole message disappears.
                                midiState = MIDI_STATE_TIMESTAMP;
                            }
                            break;
                        case 0xB0: // CC mode
                            if ((value == 64) || (value == 66) || (value == 67)) {
                                parsedData[1] = (byte) value;
                                midiState = MIDI_STATE_SIGNAL_3BYTES_3;
                            } else {
                                // 只处理踏板控制器
                                timestamp = TIMESTAMP_UNKNOWN;
                                midiState = MIDI_STATE_TIMESTAMP;
                            }
                            break;
                        
                        default:
                            timestamp = TIMESTAMP_UNKNOWN;
                            midiState = MIDI_STATE_TIMESTAMP;
                            break;
                    }
                    break;
                default:
                    timestamp = TIMESTAMP_UNKNOWN;
                    midiState = MIDI_STATE_TIMESTAMP;
                    break;
            }
        } else if (midiState == MIDI_STATE_SIGNAL_3BYTES_3) {
            switch (midiEventKind & 0xf0) {
                case 0x80:
                case 0x90:
                case 0xa0:
                case 0xb0:
                case 0xe0:
                case 0xf0:
                    parsedData[2] = (byte) value;
                    onData(parserListener, parsedData);
                    
                    // parse's loop then turns -1 into 0, so the next top-bit byte is read as a
                    // message timestamp rather than a header.
                    timestamp = -1;
                    midiState = MIDI_STATE_TIMESTAMP;
                    break;
                default:
                    timestamp = -1;
                    midiState = MIDI_STATE_TIMESTAMP;
                    break;
            }
        } else if (midiState == MIDI_STATE_SIGNAL_SYSEX) {
            // Data bytes are appended; the header and timestamp bytes in between are not. A SysEx
            // with no terminator keeps growing sysData until 0xF7 or a reset.
            if (value == 0xF7) {
                sysData.add((byte) value);
                
                // SysEx gets a fresh array, so unlike parsedData the listener may keep it.
                byte[] byteArray = new byte[sysData.size()];
                for (int i = 0; i < sysData.size(); i++) {
                    byteArray[i] = sysData.get(i);
                }
                
                onData(parserListener, byteArray);
                
                sysData.clear();
                timestamp = -1;
                midiState = MIDI_STATE_TIMESTAMP;
            } else if ((value & 0x80) == 0) {
                sysData.add((byte) value);
            }
        }
    }
    
    private static void onData(BleMidiParserListener listener, byte[] data) {
        Log.w(TAG, "onData" + "[" + bytesToHexString(data) + "]");
        // A null listener or empty data is logged and dropped.
        if (listener != null && data != null && data.length > 0) {
            listener.onData(data);
        }
    }
    
    /**
     * Drops any partial SysEx and returns to waiting for a packet header. parsedData and
     * midiEventKind are left as they are.
     */
    private static void resetData() {
        sysData.clear();
        timestamp = TIMESTAMP_UNKNOWN;
        midiState = MIDI_STATE_TIMESTAMP;
    }
    
    /**
     * Returns null, not an empty string, for null or empty input. Each byte becomes two lowercase
     * hex digits, so {0x0A, 0xFF} gives "0aff".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
    
    
    /**
     * onData runs synchronously inside parse while the sysData lock is held.
     */
    public static abstract class BleMidiParserListener {
        public abstract void onData(byte[] data);
    }
    
}
