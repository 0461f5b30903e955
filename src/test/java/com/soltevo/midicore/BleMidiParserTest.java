package com.soltevo.midicore;

import com.c.a.a.a.BleMidiParser;
import com.pelnonor.pandastudent.StandInRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The BLE-MIDI byte rules of BleMidiParser (the parser MidiDevice uses for BLE connections).
 */
@RunWith(StandInRunner.class)
public class BleMidiParserTest {
    private final List<String> messages = new ArrayList<>();
    private final BleMidiParser.MidiDataCallback callback = new BleMidiParser.MidiDataCallback() {
        @Override
        public void onData(byte[] value) {
            messages.add(MidiDevices.hex(value));
        }
    };

    @Before
    public void setUp() {
        BleMidiParser.reset();
    }

    private List<String> parse(int[]... packets) {
        messages.clear();
        for (int[] packet : packets) {
            BleMidiParser.parse(MidiDevices.bytes(packet), callback);
        }
        return new ArrayList<>(messages);
    }

    private static int[] p(int... bytes) {
        return bytes;
    }

    @Test
    public void oneMessagePerHeaderAndTimestamp() {
        assertEquals(Arrays.asList("90 3c 64"), parse(p(0x80, 0x81, 0x90, 0x3c, 0x64)));
        // a second message behind its own timestamp byte is read too
        assertEquals(Arrays.asList("90 3c 64", "90 40 64"), parse(p(0x80, 0x81, 0x90, 0x3c, 0x64, 0x82, 0x90, 0x40, 0x64)));
        BleMidiParser.reset();
        assertEquals(Arrays.asList("90 3c 64", "90 40 64"),
                parse(p(0x80, 0x81, 0x90, 0x3c, 0x64, 0x80, 0x82, 0x90, 0x40, 0x64)));
        // a packet without a header continues as commands; packets under 2 bytes are dropped
        BleMidiParser.reset();
        assertEquals(Arrays.asList("90 3c 64"), parse(p(0x90), p(0x90, 0x3c, 0x64)));
        // a header packet whose third byte is A2 is dropped whole; an end byte there closes a system exclusive
        BleMidiParser.reset();
        assertEquals(Arrays.asList(), parse(p(0x80, 0x81, 0xA2, 0x3c, 0x64)));
        assertEquals(Arrays.asList("f0 01 f7"), parse(p(0x80, 0x81, 0xF0, 0x01), p(0x80, 0x82, 0xF7)));
    }

    @Test
    public void noteOnOfChannels1To3OnPianoKeysAndThreePedalsPass() {
        assertEquals(Arrays.asList("90 3c 64", "91 15 40", "92 6c 00"), parse(
                p(0x80, 0x81, 0x90, 0x3c, 0x64),
                p(0x80, 0x82, 0x91, 0x15, 0x40),
                p(0x80, 0x83, 0x92, 0x6c, 0x00)));
        // other channels, note off, notes outside 21..108, other statuses are dropped
        assertEquals(Arrays.asList(), parse(
                p(0x80, 0x81, 0x93, 0x3c, 0x40),
                p(0x80, 0x82, 0x80, 0x3c, 0x40),
                p(0x80, 0x83, 0x90, 0x14, 0x40),
                p(0x80, 0x84, 0x90, 0x6d, 0x40),
                p(0x80, 0x85, 0xE0, 0x00, 0x40)));
        BleMidiParser.reset();
        assertEquals(Arrays.asList("b0 40 7f", "b0 42 7f", "b0 43 00"), parse(
                p(0x80, 0x81, 0xB0, 0x40, 0x7f),
                p(0x80, 0x82, 0xB0, 0x42, 0x7f),
                p(0x80, 0x83, 0xB0, 0x43, 0x00),
                p(0x80, 0x84, 0xB0, 0x07, 0x7f),
                p(0x80, 0x85, 0xB1, 0x40, 0x7f)));
    }

    @Test
    public void sysExAcrossPacketsComesWhole() {
        assertEquals(Arrays.asList("f0 00 20 2b 69 01 02 f7"), parse(
                p(0x80, 0x81, 0xF0, 0x00, 0x20, 0x2b),
                p(0x82, 0x69, 0x01, 0x02, 0xF7)));
        // a timestamp byte before F7 is not part of the message
        assertEquals(Arrays.asList("f0 00 20 2b 69 01 02 f7"),
                parse(p(0x80, 0x81, 0xF0, 0x00, 0x20, 0x2b, 0x69, 0x01, 0x02, 0x81, 0xF7)));
        // and a note after it is read again
        assertEquals(Arrays.asList("90 3c 64"), parse(p(0x80, 0x81, 0x90, 0x3c, 0x64)));
    }
}
