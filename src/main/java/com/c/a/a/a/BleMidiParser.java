package com.c.a.a.a;

import android.util.Log;

import java.util.ArrayList;

/**
 * All state is static, so one parser is shared by every caller. A message split across packets
 * continues in the next parse call. parse and reset both lock on pendingBytes.
 */
public class BleMidiParser {
    private static final String TAG = "BleMidiParseUtils";
    private static final int STATE_UNKNOWN = 0;
    private static final int STATE_PARSING_COMMAND = 1;
    private static final int STATE_PARSING_1DATA = 21;
    private static final int STATE_PARSING_2DATA = 31;
    private static final int STATE_PARSING_2DATA_CHECK = 32;
    private static final int STATE_PARSING_SYSEX = 41;
    /**
     * Doubles as the lock object and the system exclusive accumulator.
     */
    private static ArrayList<Byte> pendingBytes = new ArrayList<Byte>();
    /**
     * This buffer is reused and passed to the callback itself, so a callback that keeps it sees
     * later messages overwrite it. Two-byte messages are dispatched as all three bytes, and byte 2
     * then holds whatever was written there last.
     */
    private static byte dataBuffer[] = new byte[3];
    private static int state = STATE_UNKNOWN;
    /**
     * Holds the timestamp high byte, then the combined timestamp, or -1 when there is none.
     */
    private static int pendingData = -1;
    private static int lastStatus = 0;


    public static void parse ( byte[] value, MidiDataCallback callback ) {
        synchronized (pendingBytes) {
            Log.w(TAG,
                  "parse[" + toHex(value) + "][" + state + "]");
            // Packets of 0 or 1 byte are dropped without touching state. A null packet throws at
            // this check.
            if ( value.length < 2 ) {
                return;
            }
            // A packet with a header starts with two bytes that both have bit 7 set: the header
            // and the low timestamp byte.
            boolean isTimeStamp = ((value[0] & 0x80) == 0x80) &&
                                  ((value[1] & 0x80) == 0x80);
            if ( isTimeStamp && value.length > 2 ) {
                // Only a third byte of exactly 0xA2 drops the whole packet.
                if ( (value[2] & 0xFF) == 0xA2 ) {
                    Log.w(TAG, "Ble skip a2 command");
                    return;
                }
            }

            // A packet without a header continues the current message.
            if ( !isTimeStamp ) {
                if ( state == STATE_UNKNOWN ) {
                    state = STATE_PARSING_COMMAND;
                }
            } else if ( state != STATE_PARSING_SYSEX ) {
                // A header packet starts a new message; the header is the timestamp high byte.
                pendingData = value[0] & 0xFF;
                state = STATE_UNKNOWN;
            }


            int dataOffset;
            // A header packet, and a continuation packet during system exclusive that starts with
            // a high-bit byte, have that byte skipped as a header. Every other byte, timestamp
            // bytes included, goes through parseByte.
            if ( isTimeStamp || (((value[0] & 0x80) == 0x80) &&
                 (state == STATE_PARSING_SYSEX)) ) {
                dataOffset = 1;
            } else {
                dataOffset = 0;
            }

            for ( ; dataOffset < value.length; dataOffset++ ) {
                parseByte(value[dataOffset], callback);
            }
        }
    }


    /**
     * Resets parser state, clearing any pending data.
     */
    public static void reset ( ) {
        synchronized (pendingBytes) {
            clearState();
        }
    }

    /**
     * The caller must hold the pendingBytes lock. lastStatus and dataBuffer are not cleared.
     */
    private static void clearState ( ) {
        pendingBytes.clear();
        pendingData = -1;
        state = STATE_UNKNOWN;
    }


    private static void dispatch ( MidiDataCallback callback, byte[] value ) {
        Log.w(TAG, "onData[" + toHex(value) + "]");
        if ( callback == null ) {
            return;
        }

        if ( value == null || value.length <= 0 ) {
            return;
        }

        callback.onData(value);
    }

    private static void parseByte ( byte data, MidiDataCallback callback ) {
        int iData = (data & 0xFF);

        // In STATE_UNKNOWN a data byte moves to command parsing. The switch below then finds no
        // command in it, so the byte is dropped.
        if ( state == STATE_UNKNOWN ) {
            // A data byte while the state is unknown: start looking for a command.
            if ( (iData & 0x80) == 0 ) {
                state = STATE_PARSING_COMMAND;
                // We don't know the state of this data, so make sure any pending data is cleared.
                pendingData = -1;
            }

            pendingBytes.clear();
        }

        switch ( state ) {
            case STATE_UNKNOWN: {
                if ( ((data & 0x80) == 0x80) ) {
                    // Most likely a timestamp byte.
                    // Should be a 13-bit timestamp;
                    // no need to parse this.
                    if ( pendingData == -1 ) {
                        // A timestamp byte before a further message in the same packet.
                        pendingData = iData & 0x7F;
                    } else {
                        // We have the complete timestamp.
                        int newData = (pendingData & 0x3F) <<
                                      7 | (iData & 0x7F);
                        pendingData = newData;
                    }
                    state = STATE_PARSING_COMMAND;
                } else {
                    // Reset state.  Non-timestamp commands aren't allowed here.
                    state = STATE_PARSING_COMMAND;
                    pendingData = -1;
                }
                break;
            }

            case STATE_PARSING_COMMAND: {

                int commandPart = iData & 0xF0;

                switch ( commandPart ) {
                    case 0x80: // note off
                    case 0x90: // note on
                    case 0xA0: // polyphonic aftertouch
                    case 0xB0: // control change
                    case 0xE0: // pitch bend
                        // Only note on of the first three channels and control change of the first channel are kept.
                        switch ( iData ) {
                            case 0x90:
                            case 0x91:
                            case 0x92:
                            case 0xB0:
                                dataBuffer[0] = (byte) iData;
                                lastStatus = iData;
                                state = STATE_PARSING_2DATA;
                                break;
                            default:
                                state = STATE_PARSING_COMMAND;
                                break;
                        }
                        break;
                    // Kept on every channel, with one data byte.
                    case 0xC0: // program change
                        //continue
                    case 0xD0: // channel pressure
                        dataBuffer[0] = (byte) iData;
                        lastStatus = iData;
                        state = STATE_PARSING_1DATA;
                        break;
                    case 0xF0: {
                        // Parse the rest of the system messages.
                        switch ( iData ) {
                            case 0xF1: // MIDI time code
                                //continue
                            case 0xF3: // song select
                                dataBuffer[0] = (byte) iData;
                                lastStatus = iData;
                                state = STATE_PARSING_1DATA;
                                break;
                            case 0xF2: // song position pointer
                                dataBuffer[0] = (byte) iData;
                                lastStatus = iData;
                                state = STATE_PARSING_2DATA;
                                break;
                            case 0xF6: // tune request
                                //continue
                            case 0xF8: // timing clock
                                //continue
                            case 0xFA: // start
                                //continue
                            case 0xFB: // continue
                                //continue
                            case 0xFC: // stop
                                //continue
                            case 0xFE: // active sensing
                                //continue
                            case 0xFF: // system reset
                                // Real-time messages have no data and are never dispatched. Status
                                // bytes not listed here leave the state unchanged.
                                state = STATE_UNKNOWN;
                                break;
                            case 0xF0: { // system exclusive
                                // The 0xF0 byte itself is kept as the first byte of the dispatched
                                // stream.
                                pendingBytes.clear();
                                pendingBytes.add((byte) iData);
                                state = STATE_PARSING_SYSEX;
                                break;
                            }
                        }

                        break;
                    }
                    default: {

                        //Unknown command state, reset and try again
                        state = STATE_PARSING_COMMAND;
                        break;

                    }
                }

                break;
            }

            case STATE_PARSING_1DATA: {
                // The dispatch layout is chosen from the stored status, not from the byte now
                // being read.
                int commandPart = lastStatus & 0xF0;

                switch ( commandPart ) {
                    case 0xC0:
                        //continue
                    case 0xD0:
                        dataBuffer[1] = (byte) iData;
                        dispatch(callback, dataBuffer);
                        pendingData = -1;
                        state = STATE_UNKNOWN;
                        break;
                    case 0xF0: {
                        // Parse the rest of the system messages.
                        switch ( lastStatus ) {
                            case 0xF1:
                                //continue
                            case 0xF3:
                                dataBuffer[1] = (byte) iData;
                                dispatch(callback, dataBuffer);
                                pendingData = -1;
                                state = STATE_UNKNOWN;
                                break;
                            default: {
                                //Unknown command state, reset and try again
                                pendingData = -1;
                                state = STATE_UNKNOWN;
                                break;
                            }
                        }

                        break;
                    }
                    default: {
                        //Unknown command state, reset and try again
                        pendingData = -1;
                        state = STATE_UNKNOWN;
                        break;
                    }
                }

                break;
            }

            case STATE_PARSING_2DATA: {
                int commandPart = lastStatus & 0xF0;

                switch ( commandPart ) {
                    case 0x80:
                    case 0x90:
                    case 0xA0:
                    case 0xB0:
                    case 0xE0:
                    case 0xF0:
                        switch ( lastStatus ) {
                            case 0x90:
                            case 0x91:
                            case 0x92:
                                // Note numbers 21..108 (A0..C8) only.
                                if ( iData >= 21 && iData <= 108 ) {
                                    dataBuffer[1] = (byte) iData;
                                    state = STATE_PARSING_2DATA_CHECK;
                                } else {
                                    pendingData = -1;
                                    state = STATE_UNKNOWN;
                                }
                                break;
                            case 0xB0:
                                // Controllers 64, 66 and 67 (sustain, sostenuto and soft pedal) only.
                                if ( iData == 64 || iData == 66 || iData == 67 ) {
                                    dataBuffer[1] = (byte) iData;
                                    state = STATE_PARSING_2DATA_CHECK;
                                } else {
                                    pendingData = -1;
                                    state = STATE_UNKNOWN;
                                }
                                break;
                            default:
                                pendingData = -1;
                                state = STATE_UNKNOWN;
                                break;
                        }
                        break;
                    default: {
                        //Unknown command state, reset and try again
                        pendingData = -1;
                        state = STATE_UNKNOWN;
                        break;
                    }
                }


                break;
            }
            case STATE_PARSING_2DATA_CHECK: {
                int commandPart2 = lastStatus & 0xF0;

                switch ( commandPart2 ) {
                    case 0x80:
                    case 0x90:
                    case 0xA0:
                    case 0xB0:
                    case 0xE0:
                    case 0xF0:
                        // The byte is stored as it is, with no range or high-bit check. Velocity 0
                        // is passed on like any other value.
                        dataBuffer[2] = (byte) iData;
                        dispatch(callback, dataBuffer);
                        pendingData = -1;
                        state = STATE_UNKNOWN;
                        break;


                    default: {
                        //Unknown command state, reset and try again
                        pendingData = -1;
                        state = STATE_UNKNOWN;
                        break;
                    }
                }
                break;
            }


            // There is no length limit: pendingBytes grows until 0xF7 or reset.
            case STATE_PARSING_SYSEX: {
                // 0xF7 ends the system exclusive message.
                if ( iData == 0xF7 ) {
                    pendingBytes.add((byte) iData);
                    // The stream is copied into a new array, so unlike dataBuffer the callback
                    // owns it.
                    byte stream[] = new byte[pendingBytes.size()];
                    for ( int i = 0; i < pendingBytes.size(); ++i ) {
                        stream[i] = pendingBytes.get(i);
                    }
                    dispatch(callback, stream);
                    pendingBytes.clear();
                    pendingData = -1;
                    state = STATE_UNKNOWN;
                } else if ( (iData & 0x80) == 0 ) {
                    pendingBytes.add((byte) iData);
                }
                break;
            }
        }
    }


    /**
     * onData runs inside parse, on the caller's thread, while the pendingBytes lock is held.
     */
    public abstract static class MidiDataCallback {
        public abstract void onData ( byte[] value );
    }

    /**
     * Returns null for null or empty input. Otherwise returns lowercase zero-padded pairs, so
     * {0x0F, 0xA0} gives "0fa0".
     */
    private static String toHex ( byte[] dataArray ) {
        String rstr = "";
        if ( dataArray == null || dataArray.length <= 0 ) {
            return null;
        }
        for ( int i = 0; i < dataArray.length; i++ ) {// 把byte[]数组中的每个字节转换为16进制字符串

            rstr += Integer.toHexString(dataArray[i] & 0xFF).length() < 2
                    ? "0" + Integer.toHexString(dataArray[i] & 0xFF)
                    :
                    Integer.toHexString(dataArray[i] & 0xFF);/* 取出这个字节的低8位值，并转换16进制 ，有可能是1位16进制数也有可能是两位的16进制数，如果是一位的话就加0，使其变成两位的16进制数，如果是两位则不用加0 */
        }

        return rstr;
    }


}
