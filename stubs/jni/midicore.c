/*
 * Stand-in for the native midicore engine (libmidicore.so, loaded by com.soltevo.midicore.MidiDevice),
 * not in the tree. A plain device engine: it keeps the settings the commands set and answers the
 * getters from them; a query is answered at once with its Constants.Event report; keys and pedals
 * pressed through commands go out to the active connection as MIDI bytes (MidiDevice.sendMidi);
 * note-on/off and pedal bytes received from the connection come back through MidiDevice.onMidiEvent.
 * Built by the Maven build with the machine's gcc into target/, found through java.library.path.
 *
 * Event params: PRESS_KEY {note, velocity, channel}, RELEASE_KEY {note, channel},
 * PRESS_PEDAL/RELEASE_PEDAL {pedal, value}, one-value reports {value}, the others {}.
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>

/* com.soltevo.midicore.Constants.Event */
#define EV_FINISH_CONNECT_DEVICE      1
#define EV_GET_DEV_STATIC_INFO        2
#define EV_GET_DEV_KEYBOARD_INFO      3
#define EV_GET_DEV_AUTO_SHUTDOWN_TIME 4
#define EV_GET_DEV_EFFECT_INFO        5
#define EV_GET_DEV_TEMPOS_INFO        6
#define EV_PRESS_KEY                  7
#define EV_RELEASE_KEY                8
#define EV_PRESS_PEDAL                9
#define EV_RELEASE_PEDAL             10
#define EV_GET_DEV_FEATURE_INFO      11
#define EV_GET_DEV_MIN_PITCH         12
#define EV_GET_DEV_VOLUME_INFO       13
#define EV_GET_SENSIBILITY_MODE      15
#define EV_GET_ADJUST_STATE          16
#define EV_DEV_DISCONNECT           100
#define EV_DEV_CONNECTED            102
#define EV_DEV_TIMEOUT              103

/* com.soltevo.midicore.Constants.ConnectState */
#define STATE_DISCONNECT 100
#define STATE_CONNECTED  102
#define STATE_TIMEOUT    103

/* com.soltevo.midicore.Constants.Command */
enum {
    CMD_CONNECT = 0, CMD_DISCONNECT = 1, CMD_QUERY_DEV_STATIC_INFO = 2, CMD_QUERY_DEV_MIN_PITCH = 3,
    CMD_QUERY_DEV_FEATURE_INFO = 4, CMD_QUERY_DEV_KEYBOARD_INFO = 5, CMD_QUERY_DEV_AUTO_SHUTDOWN_TIME = 6,
    CMD_QUERY_DEV_EFFECT_INFO = 7, CMD_QUERY_DEV_TEMPOS_INFO = 8, CMD_PRESS_KEY = 13, CMD_RELEASE_KEY = 14,
    CMD_SET_PEDAL_ON = 15, CMD_SET_PEDAL_OFF = 16, CMD_SET_TONE_VOLUME = 17, CMD_SET_TONE_SWITCH = 18,
    CMD_SET_SEPARATOR = 19, CMD_SET_GLOBAL_EFFECT = 20, CMD_SET_POWER_RESPONSE = 21, CMD_SET_POWER_VALUE = 22,
    CMD_SET_REVERB_DEPTH = 23, CMD_SET_CHORUS_DEPTH = 24, CMD_SET_MOVE_PITCH = 25, CMD_SET_TONE_SELECT = 26,
    CMD_SWITCH_PIANO_SOUND = 27, CMD_SET_AUTO_SHUTDOWN_TIME = 28, CMD_SET_POWER_CURVE = 29,
    CMD_SET_REVERB_TYPE = 30, CMD_SET_CHORUS_TYPE = 31, CMD_PAUSE = 32, CMD_RESET_TONE = 33,
    CMD_TURN_OFF_ALL_SOUND = 34, CMD_TURN_OFF_ALL_CONTROLLERS = 35, CMD_SET_MIDI_VOLUME = 36,
    CMD_QUERY_DEV_VOLUME_INFO = 38, CMD_SET_MIC_IN_VOLUME = 39, CMD_SET_SENSIBILITY_MODE = 41,
    CMD_QUERY_SENSIBILITY_MODE = 42, CMD_START_ADJUST_LITE = 43, CMD_CANCEL_ADJUST_LITE = 44,
    CMD_QUERY_ADJUST_STATE = 45, CMD_RESET_ADJUST_STATE = 46
};

#define TONES 3

/* The one keyboard this engine plays: an 88-key piano (Constants.DeviceClass.TOP) with speaker and mic. */
static struct {
    int attached, connect_state;
    int paused, adjusting, sensibility, auto_shutdown, separator, move_pitch;
    int tone_switch[TONES], tone[TONES], controller[TONES], program[TONES], tone_volume[TONES];
    int global_effect, power_response, power_value, power_curve;
    int reverb_type, reverb_depth, chorus_type, chorus_depth;
    int piano_sound, midi_volume, mic_in_volume;
} dev = {
    0, STATE_DISCONNECT,
    0, 0, 1, 0, 60, 0,
    {1, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {100, 100, 100},
    1, 1, 64, 0,
    0, 40, 0, 0,
    1, 100, 64
};

static const int DEVICE_CLASS = 0x21, KEY_COUNT = 88, MIN_PITCH = 21, FIRMWARE_VERSION = 1;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* One report or one outgoing message per command, made under the lock and delivered after it. */
typedef struct {
    int event, nparams, params[3];
    int nbytes;
    unsigned char bytes[3];
} reply_t;

static void fire(JNIEnv *env, jobject thiz, int event, const int *params, int n) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetMethodID(env, cls, "onMidiEvent", "(I[I)V");
    jintArray arr = (*env)->NewIntArray(env, n);
    if (n > 0) (*env)->SetIntArrayRegion(env, arr, 0, n, (const jint *) params);
    (*env)->CallVoidMethod(env, thiz, m, event, arr);
    (*env)->DeleteLocalRef(env, arr);
    (*env)->DeleteLocalRef(env, cls);
}

static void send_midi(JNIEnv *env, jobject thiz, const unsigned char *bytes, int n) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetMethodID(env, cls, "sendMidi", "([B)V");
    jbyteArray arr = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, arr, 0, n, (const jbyte *) bytes);
    (*env)->CallVoidMethod(env, thiz, m, arr);
    (*env)->DeleteLocalRef(env, arr);
    (*env)->DeleteLocalRef(env, cls);
}

static void deliver(JNIEnv *env, jobject thiz, const reply_t *r) {
    if (r->nbytes > 0) send_midi(env, thiz, r->bytes, r->nbytes);
    if (r->event > 0 && !(*env)->ExceptionCheck(env)) fire(env, thiz, r->event, r->params, r->nparams);
}

static void set_int(JNIEnv *env, jobject obj, const char *name, int v) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, cls, name, "I"), v);
    (*env)->DeleteLocalRef(env, cls);
}

static void set_bool(JNIEnv *env, jobject obj, const char *name, int v) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    (*env)->SetBooleanField(env, obj, (*env)->GetFieldID(env, cls, name, "Z"), v ? JNI_TRUE : JNI_FALSE);
    (*env)->DeleteLocalRef(env, cls);
}

static void set_ints(JNIEnv *env, jobject obj, const char *name, const int *v) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jintArray arr = (*env)->NewIntArray(env, TONES);
    (*env)->SetIntArrayRegion(env, arr, 0, TONES, (const jint *) v);
    (*env)->SetObjectField(env, obj, (*env)->GetFieldID(env, cls, name, "[I"), arr);
    (*env)->DeleteLocalRef(env, arr);
    (*env)->DeleteLocalRef(env, cls);
}

static void set_bools(JNIEnv *env, jobject obj, const char *name, const int *v) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jboolean b[TONES];
    for (int i = 0; i < TONES; i++) b[i] = v[i] ? JNI_TRUE : JNI_FALSE;
    jbooleanArray arr = (*env)->NewBooleanArray(env, TONES);
    (*env)->SetBooleanArrayRegion(env, arr, 0, TONES, b);
    (*env)->SetObjectField(env, obj, (*env)->GetFieldID(env, cls, name, "[Z"), arr);
    (*env)->DeleteLocalRef(env, arr);
    (*env)->DeleteLocalRef(env, cls);
}

static int connected(void) {
    return dev.attached && dev.connect_state == STATE_CONNECTED;
}

/* ---- link ---- */

JNIEXPORT void JNICALL Java_com_soltevo_midicore_MidiDevice_onNativeAttached(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    dev.attached = 1;
    dev.connect_state = STATE_CONNECTED;
    pthread_mutex_unlock(&lock);
    fire(env, thiz, EV_DEV_CONNECTED, NULL, 0);
}

JNIEXPORT void JNICALL Java_com_soltevo_midicore_MidiDevice_onNativeDetached(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    dev.attached = 0;
    dev.connect_state = STATE_DISCONNECT;
    dev.adjusting = 0;
    pthread_mutex_unlock(&lock);
    fire(env, thiz, EV_DEV_DISCONNECT, NULL, 0);
}

/* MIDI bytes from the device: note on/off and the three pedals (CC 64/66/67) become events. */
JNIEXPORT void JNICALL Java_com_soltevo_midicore_MidiDevice_onNativeReceiveMidiData(JNIEnv *env, jobject thiz,
        jbyteArray data, jlong nanos) {
    (void) nanos;
    pthread_mutex_lock(&lock);
    int on = connected() && !dev.paused;
    pthread_mutex_unlock(&lock);
    if (!on || data == NULL) return;

    jsize n = (*env)->GetArrayLength(env, data);
    unsigned char buf[n > 0 ? n : 1];
    (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) buf);
    for (int i = 0; i < n && !(*env)->ExceptionCheck(env); ) {
        int status = buf[i], kind = status & 0xF0, ch = status & 0x0F;
        if (status < 0x80) { i++; continue; }                 /* stray data byte */
        if (status == 0xF0) {                                 /* SysEx: skipped up to F7 */
            while (i < n && buf[i] != 0xF7) i++;
            i++;
            continue;
        }
        int len = (kind == 0xC0 || kind == 0xD0 || status == 0xF1 || status == 0xF3) ? 2
                : (kind < 0xF0 || status == 0xF2) ? 3 : 1;
        if (i + len > n) break;
        int d1 = len > 1 ? buf[i + 1] : 0, d2 = len > 2 ? buf[i + 2] : 0;
        if (kind == 0x90 && d2 > 0) {
            int p[3] = {d1, d2, ch};
            fire(env, thiz, EV_PRESS_KEY, p, 3);
        } else if (kind == 0x90 || kind == 0x80) {
            int p[2] = {d1, ch};
            fire(env, thiz, EV_RELEASE_KEY, p, 2);
        } else if (kind == 0xB0 && (d1 == 64 || d1 == 66 || d1 == 67)) {
            int p[2] = {d1, d2};
            fire(env, thiz, d2 >= 64 ? EV_PRESS_PEDAL : EV_RELEASE_PEDAL, p, 2);
        }
        i += len;
    }
}

/* ---- commands (params arrive cut to signed bytes) ---- */

static int slot(int v) {
    return v >= 0 && v < TONES;
}

static void report(reply_t *r, int event, int nparams, int value) {
    if (!connected()) return;                                 /* no device to answer */
    r->event = event;
    r->nparams = nparams;
    r->params[0] = value;
}

static void message(reply_t *r, int b0, int b1, int b2) {
    if (!connected()) return;
    r->nbytes = 3;
    r->bytes[0] = (unsigned char) b0;
    r->bytes[1] = (unsigned char) (b1 & 0x7F);
    r->bytes[2] = (unsigned char) (b2 & 0x7F);
}

JNIEXPORT void JNICALL Java_com_soltevo_midicore_MidiDevice_performCommand(JNIEnv *env, jobject thiz,
        jint cmd, jintArray param) {
    int p[4] = {0, 0, 0, 0};
    jsize n = param ? (*env)->GetArrayLength(env, param) : 0;
    if (n > 0) (*env)->GetIntArrayRegion(env, param, 0, n < 4 ? n : 4, (jint *) p);
    reply_t r;
    memset(&r, 0, sizeof r);

    pthread_mutex_lock(&lock);
    switch (cmd) {
        case CMD_CONNECT:
            dev.connect_state = dev.attached ? STATE_CONNECTED : STATE_TIMEOUT;
            r.event = dev.attached ? EV_FINISH_CONNECT_DEVICE : EV_DEV_TIMEOUT;
            break;
        case CMD_DISCONNECT:
            dev.connect_state = STATE_DISCONNECT;
            r.event = EV_DEV_DISCONNECT;
            break;
        case CMD_QUERY_DEV_STATIC_INFO: report(&r, EV_GET_DEV_STATIC_INFO, 0, 0); break;
        case CMD_QUERY_DEV_MIN_PITCH: report(&r, EV_GET_DEV_MIN_PITCH, 1, MIN_PITCH); break;
        case CMD_QUERY_DEV_FEATURE_INFO: report(&r, EV_GET_DEV_FEATURE_INFO, 0, 0); break;
        case CMD_QUERY_DEV_KEYBOARD_INFO: report(&r, EV_GET_DEV_KEYBOARD_INFO, 0, 0); break;
        case CMD_QUERY_DEV_AUTO_SHUTDOWN_TIME: report(&r, EV_GET_DEV_AUTO_SHUTDOWN_TIME, 1, dev.auto_shutdown); break;
        case CMD_QUERY_DEV_EFFECT_INFO: report(&r, EV_GET_DEV_EFFECT_INFO, 0, 0); break;
        case CMD_QUERY_DEV_TEMPOS_INFO: report(&r, EV_GET_DEV_TEMPOS_INFO, 0, 0); break;
        case CMD_QUERY_DEV_VOLUME_INFO: report(&r, EV_GET_DEV_VOLUME_INFO, 0, 0); break;
        case CMD_QUERY_SENSIBILITY_MODE: report(&r, EV_GET_SENSIBILITY_MODE, 1, dev.sensibility); break;
        case CMD_QUERY_ADJUST_STATE: report(&r, EV_GET_ADJUST_STATE, 1, dev.adjusting); break;
        case CMD_PRESS_KEY: message(&r, 0x90 | (p[2] & 0x0F), p[0], p[1]); break;
        case CMD_RELEASE_KEY: message(&r, 0x80 | (p[1] & 0x0F), p[0], 0); break;
        case CMD_SET_PEDAL_ON: message(&r, 0xB0, p[0], 127); break;
        case CMD_SET_PEDAL_OFF: message(&r, 0xB0, p[0], 0); break;
        case CMD_TURN_OFF_ALL_SOUND: message(&r, 0xB0, 120, 0); break;
        case CMD_TURN_OFF_ALL_CONTROLLERS: message(&r, 0xB0, 121, 0); break;
        case CMD_SET_TONE_VOLUME: if (slot(p[0])) dev.tone_volume[p[0]] = p[1]; break;
        case CMD_SET_TONE_SWITCH: if (slot(p[0])) dev.tone_switch[p[0]] = p[1] != 0; break;
        case CMD_SET_TONE_SELECT:
            if (slot(p[0])) {
                dev.tone[p[0]] = p[1];
                dev.controller[p[0]] = p[2];
                dev.program[p[0]] = p[3];
            }
            break;
        case CMD_RESET_TONE:
            for (int i = 0; i < TONES; i++) {
                dev.tone_switch[i] = i == 0;
                dev.tone[i] = dev.controller[i] = dev.program[i] = 0;
            }
            break;
        case CMD_SET_SEPARATOR: dev.separator = p[0]; break;
        case CMD_SET_MOVE_PITCH: dev.move_pitch = p[0]; break;
        case CMD_SET_GLOBAL_EFFECT: dev.global_effect = p[0] != 0; break;
        case CMD_SET_POWER_RESPONSE: dev.power_response = p[0] != 0; break;
        case CMD_SET_POWER_VALUE: dev.power_value = p[0]; break;
        case CMD_SET_POWER_CURVE: dev.power_curve = p[0]; break;
        case CMD_SET_REVERB_TYPE: dev.reverb_type = p[0]; break;
        case CMD_SET_REVERB_DEPTH: dev.reverb_depth = p[0]; break;
        case CMD_SET_CHORUS_TYPE: dev.chorus_type = p[0]; break;
        case CMD_SET_CHORUS_DEPTH: dev.chorus_depth = p[0]; break;
        case CMD_SWITCH_PIANO_SOUND: dev.piano_sound = p[0] != 0; break;
        case CMD_SET_AUTO_SHUTDOWN_TIME: dev.auto_shutdown = p[0]; break;
        case CMD_PAUSE: dev.paused = p[0] != 0; break;
        case CMD_SET_MIDI_VOLUME: dev.midi_volume = p[0]; break;
        case CMD_SET_MIC_IN_VOLUME: dev.mic_in_volume = p[0]; break;
        case CMD_SET_SENSIBILITY_MODE: dev.sensibility = p[0]; break;
        case CMD_START_ADJUST_LITE: dev.adjusting = connected(); break;
        case CMD_CANCEL_ADJUST_LITE:
        case CMD_RESET_ADJUST_STATE: dev.adjusting = 0; break;
        default: break;                                       /* lights, threshold: nothing to keep */
    }
    pthread_mutex_unlock(&lock);
    deliver(env, thiz, &r);
}

/* ---- getters ---- */

JNIEXPORT jint JNICALL Java_com_soltevo_midicore_MidiDevice_getConnectState(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    int v = dev.connect_state;
    pthread_mutex_unlock(&lock);
    return v;
}

#define GETTER(name, type, expr) \
    JNIEXPORT type JNICALL Java_com_soltevo_midicore_MidiDevice_##name(JNIEnv *env, jobject thiz) { \
        pthread_mutex_lock(&lock); \
        type v = (type) (expr); \
        pthread_mutex_unlock(&lock); \
        return v; \
    }

GETTER(hasSpeaker, jboolean, connected())
GETTER(isPause, jboolean, dev.paused)
GETTER(isAdjustType, jboolean, connected())
GETTER(getAdjustState, jboolean, dev.adjusting)
GETTER(getSensibilityMode, jint, dev.sensibility)
GETTER(getDevAutoShutdownTimeType, jint, dev.auto_shutdown)
GETTER(getDevMinPitch, jint, MIN_PITCH)

/* Asks MidiDevice whether its active connection is validated (true without one). */
JNIEXPORT jboolean JNICALL Java_com_soltevo_midicore_MidiDevice_isValidated(JNIEnv *env, jobject thiz) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jboolean v = (*env)->CallBooleanMethod(env, thiz, (*env)->GetMethodID(env, cls, "isDevValidated", "()Z"));
    (*env)->DeleteLocalRef(env, cls);
    return v;
}

/* The info getters fill the object and say true while a device is connected; otherwise false. */
#define INFO_GETTER(name) \
    static void fill_##name(JNIEnv *env, jobject info); \
    JNIEXPORT jboolean JNICALL Java_com_soltevo_midicore_MidiDevice_##name(JNIEnv *env, jobject thiz, jobject info) { \
        pthread_mutex_lock(&lock); \
        int ok = connected() && info != NULL; \
        if (ok) fill_##name(env, info); \
        pthread_mutex_unlock(&lock); \
        return ok ? JNI_TRUE : JNI_FALSE; \
    } \
    static void fill_##name(JNIEnv *env, jobject info)

INFO_GETTER(getDevStaticInfo) {
    set_int(env, info, "deviceClass", DEVICE_CLASS);
    set_int(env, info, "keyCount", KEY_COUNT);
    set_int(env, info, "minPitch", MIN_PITCH);
    set_int(env, info, "firmwareVersion", FIRMWARE_VERSION);
}

INFO_GETTER(getDevKeyboardInfo) {
    set_int(env, info, "separator", dev.separator);
    set_int(env, info, "movePitch", dev.move_pitch);
    set_bools(env, info, "toneSwitch", dev.tone_switch);
    set_ints(env, info, "tone", dev.tone);
    set_ints(env, info, "controller", dev.controller);
    set_ints(env, info, "program", dev.program);
}

INFO_GETTER(getDevEffectInfo) {
    set_bool(env, info, "globalEffect", dev.global_effect);
    set_bool(env, info, "powerResponse", dev.power_response);
    set_int(env, info, "powerValue", dev.power_value);
    set_int(env, info, "powerCurve", dev.power_curve);
    set_int(env, info, "reverbType", dev.reverb_type);
    set_int(env, info, "reverbDepth", dev.reverb_depth);
    set_int(env, info, "chorusType", dev.chorus_type);
    set_int(env, info, "chorusDepth", dev.chorus_depth);
}

INFO_GETTER(getDevFeatureInfo) {
    set_bool(env, info, "hasSpeaker", 1);
    set_bool(env, info, "pianoSound", dev.piano_sound);
    set_bool(env, info, "hasLights", 1);
    set_bool(env, info, "hasMic", 1);
}

INFO_GETTER(getDevTemposInfo) {
    set_bool(env, info, "on", 0);
    set_int(env, info, "tempo", 120);
    set_int(env, info, "beats", 4);
}

INFO_GETTER(getDevVolumeInfo) {
    set_ints(env, info, "toneVolume", dev.tone_volume);
    set_int(env, info, "midiVolume", dev.midi_volume);
    set_int(env, info, "micInVolume", dev.mic_in_volume);
}
