/*
 * Turns JSON note records into three-byte MIDI note messages. Each message goes to a callback with
 * its timestamp and a scaled probability. Both public methods walk their list the same way, one
 * record at a time, and a bad record never stops the rest.
 */
package com.c.a.a.a;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

public class MidiJsonUtils {

    public static void sendJsonList ( List<String> jsonList,
                                      MidiMessageCallback callback ) {
        for ( String str : jsonList ) {
            sendJsonMessage(callback, str);
        }
    }

    public static void sendJsonBatch ( List<String> jsonBatch,
                                       MidiMessageCallback callback ) {
        for ( String jsonBag : jsonBatch ) {
            sendJsonMessage(callback, jsonBag);
        }
    }

    /**
     * A null callback or an empty string skips the record. Malformed JSON or a missing key lands
     * in the catch, which prints the error and drops only that record.
     */
    private static void sendJsonMessage ( MidiMessageCallback callback,
                                          String jString ) {

        if ( callback == null ) {
            return;
        }

        if ( TextUtils.isEmpty(jString) ) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jString);

            boolean isOn = (1 == jsonObject.getInt("isOn"));
            byte pitch = (byte) jsonObject.getInt("pitch");
            byte velocity = (byte) jsonObject.getInt("velocity");
            byte noteOn = (byte) 0x90;
            // Status 0x90 + 1 = 0x91. A note off is sent as this note on with velocity 0. For
            // example, isOn 1, pitch 60 and velocity 100 give 91 3C 64.
            byte data[] = new byte[] {
                                      (byte) (noteOn + 0x01),
                                      pitch,
                                      (byte) (isOn ? velocity : 0)
            };
            long timeStamp = jsonObject.getLong("timestamp");
            // Scaled to thousandths and truncated, so 0.8754 becomes 875.
            long probability = (long) (1000 * jsonObject.getDouble("probability"));
            callback.onMessage(data, timeStamp, probability);
        } catch ( Exception e ) {
            e.printStackTrace();
        }


    }


    public static abstract class MidiMessageCallback {
        public abstract void onMessage ( byte[] data, long timeStamp,
                                         long probability );
    }

}
