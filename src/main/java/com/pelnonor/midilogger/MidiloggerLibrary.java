package com.pelnonor.midilogger;

import com.orhanobut.logger.Logger;

/**
 * MIDI device log: lines go through the app's logger, so they land in the app's log files
 * with the other logs (and can be uploaded with them).
 */
public final class MidiloggerLibrary {

    private MidiloggerLibrary() {
    }

    /**
     * Logs one line under "midi-" + tag. The message is not a format string.
     */
    public static void logTag(String tag, String msg) {
        Logger.t("midi-" + tag).i("%s", msg);
    }
}
