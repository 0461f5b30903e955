package com.soltevo.midicore;

/**
 * What the device reports, filled in by the native midicore library through the MidiDevice
 * getters (getDevStaticInfo, getDevKeyboardInfo, ...). Every field is set from native code.
 */
@SuppressWarnings("unused")
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /** 设备静态信息 */
    public static class StaticInfo {
        /** Constants.DeviceClass */
        public int deviceClass;
        public int keyCount;
        public int minPitch;
        public int firmwareVersion;
    }

    /** 键盘信息: 分隔点, 音符整体升降, 每个音色位 (Constants.PianoTone) 的开关与音色 */
    public static class KeyboardInfo {
        public int separator;
        public int movePitch;
        public boolean[] toneSwitch = new boolean[3];
        public int[] tone = new int[3];
        public int[] controller = new int[3];
        public int[] program = new int[3];
    }

    /** 键效信息 */
    public static class EffectInfo {
        public boolean globalEffect;
        public boolean powerResponse;
        public int powerValue;
        public int powerCurve;
        public int reverbType;
        public int reverbDepth;
        public int chorusType;
        public int chorusDepth;
    }

    /** 设备功能信息 */
    public static class FeatureInfo {
        public boolean hasSpeaker;
        /** 外响开关 */
        public boolean pianoSound;
        public boolean hasLights;
        public boolean hasMic;
    }

    /** 节拍器信息 */
    public static class TemposInfo {
        public boolean on;
        public int tempo;
        public int beats;
    }

    /** 音量信息: 每个音色位的音量, 设备报文音量, Mic 输入音量 */
    public static class DeviceVolumeInfo {
        public int[] toneVolume = new int[3];
        public int midiVolume;
        public int micInVolume;
    }
}
