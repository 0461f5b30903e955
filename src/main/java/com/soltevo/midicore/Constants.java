/*
 * Integer codes shared between the Java API and the native MIDI core. Command IDs go to the native
 * performCommand through MidiDevice's wrapper methods. Event codes are what native code hands back
 * to MidiEventListener.onMidiEvent. The remaining groups give the values that specific MidiDevice
 * methods expect or return: connection states, light colours, shutdown types, pedals, piano tones,
 * device classes and sensibility modes. Each group is a separate nested class, so a number may
 * repeat between groups with a different meaning, for example 2 is both GET_DEV_STATIC_INFO and
 * LightColor.BLUE.
 */
package com.soltevo.midicore;

@SuppressWarnings("unused")
public final class Constants {
    /**
     * Event codes arrive as the event argument of MidiDevice.onMidiEvent, and its int[] param
     * carries any extra data. NONE (0) is a no-event value.
     */
    public static final class Event {
        public static final int NONE = 0;
        /* 底层事件 */
        public static final int FINISH_CONNECT_DEVICE  = 1;
        public static final int GET_DEV_STATIC_INFO    = 2;
        public static final int GET_DEV_KEYBOARD_INFO  = 3;
        public static final int GET_DEV_AUTO_SHUTDOWN_TIME = 4;
        public static final int GET_DEV_EFFECT_INFO    = 5;
        public static final int GET_DEV_TEMPOS_INFO    = 6;
        public static final int PRESS_KEY              = 7;
        public static final int RELEASE_KEY            = 8;
        public static final int PRESS_PEDAL            = 9;
        public static final int RELEASE_PEDAL          = 10;
        public static final int GET_DEV_FEATURE_INFO   = 11;
        public static final int GET_DEV_MIN_PITCH      = 12;
        public static final int GET_DEV_VOLUME_INFO    = 13;
        public static final int ADJUST_LITE_FINISHED   = 14;
        public static final int GET_SENSIBILITY_MODE   = 15;
        public static final int GET_ADJUST_STATE       = 16;
        public static final int NOTE_EVENT_WITH_TIME   = 17;

        /* 连接状态事件 */
        public static final int DEV_DISCONNECT    = 100;
        /**
         * Event codes 100 to 103 are the same numbers as the ConnectState constants, so one
         * comparison works for either.
         */
        public static final int DEV_CONNECTING    = 101;
        public static final int DEV_CONNECTED     = 102;
        public static final int DEV_TIMEOUT       = 103;
    }

    /**
     * States reported by MidiDevice.getConnectState; they match the DEV_* connection event codes
     * one for one.
     */
    public static final class ConnectState {
        public static final int DISCONNECT = 100;
        public static final int CONNECTING = 101;
        public static final int CONNECTED = 102;
        public static final int TIMEOUT = 103;
    }

    /**
     * Values passed as commandID to the native performCommand. They are grouped by topic, not by
     * number: the light commands sit at 9 to 12, 35 and 37. A new ID must not reuse a number
     * already taken here.
     */
    public static final class Command {
        public static final int CONNECT                =0;
        public static final int DISCONNECT             =1;
        public static final int QUERY_DEV_STATIC_INFO  =2;
        public static final int QUERY_DEV_MIN_PITCH    =3;
        public static final int QUERY_DEV_FEATURE_INFO =4;
        public static final int QUERY_DEV_KEYBOARD_INFO=5;

        public static final int QUERY_DEV_AUTO_SHUTDOWN_TIME = 6;
        public static final int QUERY_DEV_EFFECT_INFO = 7;
        public static final int QUERY_DEV_TEMPOS_INFO = 8;
        /**
         * The sensibility and adjust commands run from 41 to 46 but are spread over several
         * groups, so check all of them before picking a new number.
         */
        public static final int QUERY_SENSIBILITY_MODE = 42;
        public static final int QUERY_ADJUST_STATE = 45;

        public static final int PRESS_KEY              =13;
        public static final int RELEASE_KEY            =14;

        public static final int SET_PEDAL_ON            =15;
        public static final int SET_PEDAL_OFF            =16;

        public static final int SET_TONE_VOLUME           =17;
        public static final int SET_TONE_SWITCH           =18;
        public static final int SET_SEPARATOR             =19;
        public static final int SET_GLOBAL_EFFECT         =20;
        public static final int SET_POWER_RESPONSE        =21;
        public static final int SET_POWER_VALUE           =22;
        public static final int SET_REVERB_DEPTH          =23;

        public static final int SET_CHORUS_DEPTH          =24;
        public static final int SET_MOVE_PITCH            =25;
        public static final int SET_TONE_SELECT           =26;
        public static final int SWITCH_PIANO_SOUND        =27;
        public static final int SET_AUTO_SHUTDOWN_TIME   =28;
        public static final int SET_POWER_CURVE          =29;
        public static final int SET_REVERB_TYPE          =30;
        public static final int SET_CHORUS_TYPE          =31;

        public static final int PAUSE                    =32;
        public static final int RESET_TONE               =33;
        public static final int TURN_OFF_ALL_SOUND       =34;

        public static final int SET_MIDI_VOLUME          =36;
        public static final int QUERY_DEV_VOLUME_INFO    =38;
        public static final int SET_MIC_IN_VOLUME        =39;
        public static final int SAVE_THRESHOLD_VALUE     =40;
        public static final int SET_SENSIBILITY_MODE     =41;
        public static final int START_ADJUST_LITE        =43;
        public static final int CANCEL_ADJUST_LITE      =44;
        public static final int RESET_ADJUST_STATE     =46;

        /* 与灯光相关的命令 */
        public static final int TURN_OFF_ALL_LIGHTS      =12;
        /**
         * Used by turnOnLight, turnOffLight, turnOnAllLights, turnOffAllLights and
         * turnOnAllCachedLights.
         */
        public static final int TURN_ON_ALL_LIGHTS       =11;
        public static final int TURN_ON_LIGHT            =9;
        public static final int TURN_OFF_LIGHT           =10;
        public static final int TURN_ON_ALL_CACHED_LIGHTS    =37;
        public static final int TURN_OFF_ALL_CONTROLLERS   =35;
    }

    /**
     * Passed as the color argument of turnOnLight and turnOnAllLights.
     */
    public static final class LightColor{
        /**
         * 红色
         */
        public final static int RED = 1;
        /**
         * 蓝色
         */
        public final static int BLUE = 2;
        /**
         * 紫色
         */
        public final static int PURPLE = 3;
    }

    /**
     * Argument of setAutoShutdownTime and the result of getDevAutoShutdownTimeType.
     */
    public static final class AutoShutdownTime{
        public static final int NEVER = 0; // 不关机
        public static final int HALF_HOUR = 1; // 30 分钟后关
        public static final int ONE_HOUR = 2; // 60 分钟后关机
    }

    /**
     * Passed as the pedal argument of pressPedal and releasePedal.
     */
    public static final class Pedal {
        public static final int RIGHT = 64;
        public static final int MIDDLE = 66;
        public static final int LEFT = 67;
    }

    /**
     * Identifies the tone slot in setToneVolume and switchTone.
     */
    public static final class PianoTone {
        public static final int RIGHT1 = 0;
        public static final int RIGHT2 = 1;
        public static final int LEFT = 2;
    }

    /**
     * Each device class code is written as a hex value.
     */
    public static final class DeviceClass {
        public static final int SND = 0x79;
        public static final int TOP3 = 0x30;
        public static final int TOC = 0x29;
        public static final int TAP = 0x23;
        public static final int T98A1 = 0x27;
        public static final int TOP = 0x21;
        public static final int TOK = 0x22;
        public static final int TON = 0x24;
        public static final int TOL = 0x25;
        public static final int TOM = 0x26;
        public static final int TOPP = 0x28;
        public static final int TOQC = 0x31;
    }
    /**
     * setSensibilityMode sends the constant's value field. The same 0 to 2 numbers come back from
     * getSensibilityMode and appear in MidiDevice.SensibilityMode.
     */
    public enum SensibilityMode {
        LOW(0), //低灵敏度
        STANDARD(1), //标准灵敏度
        HIGH(2); //高灵敏度

        /**
         * Carries the number sent to the device; it is set only by the constructor.
         */
        public int value;
        SensibilityMode(int x) {
            value =  x;
        }
    }
}
