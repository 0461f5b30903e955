/*
 * Pairs the USB MIDI inputs and outputs reported by a UsbMidiDriver into connection slots for the
 * base MIDI device layer. Each attach callback puts the new device into the first slot missing
 * that side, or into a new slot, and calls attach once a slot holds both sides. Detach callbacks
 * clear the matching side, the output one also calls detach, and a slot is removed once both of
 * its sides are empty. Incoming data is routed to the slot that owns the input and handed to
 * receiveMidiData. open, close, suspend and resume are forwarded to the driver, and getConnection
 * exposes slots by their current list position.
 */
package com.soltevo.midicore.internal;

import android.content.Context;
import android.util.Log;

import com.c.a.a.BaseMidiDevice;
import com.c.a.a.MidiConnection;

import java.util.ArrayList;
import java.util.Iterator;

import jp.kshoji.driver.midi.device.MidiInputDevice;
import jp.kshoji.driver.midi.device.MidiOutputDevice;
import jp.kshoji.driver.midi.util.UsbMidiDriver;

public class KshojUSBConnectionMgr extends BaseMidiDevice
{
    private static final String TAG = "KshojUSBConnectionMgr";
    /**
     * Output devices whose USB vendor id equals this value are marked validated by the attach
     * callback.
     */
    private static final int VALID_VENDOR_ID = 2663;
    private UsbMidiDriver usbMidiDriver;
    /**
     * Each slot holds at most one input and one output device. A slot is dropped only when both
     * sides are empty, so a slot's index shifts whenever an earlier slot is removed.
     */
    private ArrayList<KshojUSBConnection> connections;

    public KshojUSBConnectionMgr(Context context)
    {
        super(context);
        usbMidiDriver = null;
        connections = new ArrayList(2);
        // This driver subclass routes every USB attach, detach and data callback into the slot
        // bookkeeping below.
        usbMidiDriver = new UsbMidiDriver(context) {

            public void onMidiOutputDeviceAttached(MidiOutputDevice device)
            {
                KshojUSBConnection conn = makeConnection(device);
                // validated is set only here. An input that joins this slot later leaves it
                // unchanged, and the next output to fill a reused slot overwrites it.
                conn.validated = device.usbDevice.getVendorId() == VALID_VENDOR_ID;
                checkConnectionAttach(conn);
            }

            public void onMidiOutputDeviceDetached(MidiOutputDevice device)
            {
                // breakConnection has already cleared odev, so detach receives a slot whose output
                // side is null.
                int idx = breakConnection(device);
                if(idx != -1)
                {
                    KshojUSBConnection conn = (KshojUSBConnection)connections.get(idx);
                    detach(conn);
                    checkReleaseConnection(idx);
                }
            }

            public void onMidiInputDeviceAttached(MidiInputDevice device)
            {
                // The driver object itself is the listener, so data from this input arrives in
                // onMidiData below.
                device.setMidiEventListener(this);
                KshojUSBConnection conn = makeConnection(device);
                checkConnectionAttach(conn);
            }

            public void onMidiInputDeviceDetached(MidiInputDevice device)
            {
                device.setMidiEventListener(null);
                int idx = breakConnection(device);
                if(idx != -1)
                    checkReleaseConnection(idx);
            }

            public void onMidiData(MidiInputDevice device, int cable, byte data[])
            {
                // The cable number is ignored. Data is matched to a slot by comparing the input
                // device with each slot's idev, and data from an input with no slot is dropped.
                KshojUSBConnection conn = findConnection(device);
                if(conn != null)
                    receiveMidiData(conn, data);
            }

        } ;
    }

    public void open()
    {
        Log.d("KshojUSBConnectionMgr", "open");
        if(usbMidiDriver != null)
            usbMidiDriver.open();
    }

    public void close()
    {
        Log.d("KshojUSBConnectionMgr", "close");
        if(usbMidiDriver != null)
            usbMidiDriver.close();
    }

    public int getConnectionCount()
    {
        return connections.size();
    }

    public final MidiConnection getConnection(int idx)
    {
        // Any out-of-range index, including every index on an empty list, gives null instead of
        // throwing.
        if(idx < 0 || idx >= connections.size())
            return null;
        else
            return (MidiConnection)connections.get(idx);
    }

    public void suspend()
    {
        Log.d("KshojUSBConnectionMgr", "suspend");
        usbMidiDriver.suspend();
    }

    public void resume()
    {
        Log.d("KshojUSBConnectionMgr", "resume");
        usbMidiDriver.resume();
    }

    /**
     * Pairing follows arrival order, not the USB device: the input goes into the first slot that
     * lacks one, and a new slot is appended only when every slot already has an input. Example:
     * output A then input B share one slot, whatever hardware each belongs to.
     */
    private KshojUSBConnection makeConnection(MidiInputDevice idev)
    {
        KshojUSBConnection conn;
        for(Iterator iterator = connections.iterator(); iterator.hasNext();)
        {
            conn = (KshojUSBConnection)iterator.next();
            if(conn.idev == null)
            {
                conn.idev = idev;
                return conn;
            }
        }

        conn = new KshojUSBConnection();
        conn.idev = idev;
        connections.add(conn);
        return conn;
    }

    /**
     * Mirror of the input overload: fills the first slot without an output, or else appends a new
     * slot.
     */
    private KshojUSBConnection makeConnection(MidiOutputDevice odev)
    {
        KshojUSBConnection conn;
        for(Iterator iterator = connections.iterator(); iterator.hasNext();)
        {
            conn = (KshojUSBConnection)iterator.next();
            if(conn.odev == null)
            {
                conn.odev = odev;
                return conn;
            }
        }

        conn = new KshojUSBConnection();
        conn.odev = odev;
        connections.add(conn);
        return conn;
    }

    /**
     * index is increased for each visited slot before the reference comparison, so on a match it
     * holds that slot's position. On an empty list it stays -1.
     */
    private int breakConnection(MidiOutputDevice odev)
    {
        int index = -1;
        for(Iterator iterator = connections.iterator(); iterator.hasNext();)
        {
            KshojUSBConnection conn = (KshojUSBConnection)iterator.next();
            index++;
            if(conn.odev == odev)
            {
                conn.odev = null;
                break;
            }
        }

        return index;
    }

    /**
     * Same walk as the output overload, but it clears idev.
     */
    private int breakConnection(MidiInputDevice idev)
    {
        int index = -1;
        for(Iterator iterator = connections.iterator(); iterator.hasNext();)
        {
            KshojUSBConnection conn = (KshojUSBConnection)iterator.next();
            index++;
            if(conn.idev == idev)
            {
                conn.idev = null;
                break;
            }
        }

        return index;
    }

    private KshojUSBConnection findConnection(MidiInputDevice idev)
    {
        KshojUSBConnection conn;
        for(Iterator iterator = connections.iterator(); iterator.hasNext();)
        {
            conn = (KshojUSBConnection)iterator.next();
            if(conn.idev == idev)
                return conn;
        }

        return null;
    }

    /**
     * Both sides must be present before attach is called, so a lone input or output never reaches
     * the base class.
     */
    private void checkConnectionAttach(KshojUSBConnection conn)
    {
        if(conn.idev != null && conn.odev != null)
            attach(conn);
    }

    /**
     * remove(int) drops the slot by position, and every slot after idx moves down one place.
     */
    private void checkReleaseConnection(int idx)
    {
        KshojUSBConnection conn = (KshojUSBConnection)connections.get(idx);
        if(conn.idev == null && conn.odev == null)
            connections.remove(idx);
    }

    private static class KshojUSBConnection
        implements MidiConnection
    {

        /**
         * Calls both sides, so idev and odev must both be set.
         */
        public void suspend()
        {
            idev.suspend();
            odev.suspend();
        }

        public void resume()
        {
            idev.resume();
            odev.resume();
        }

        /**
         * Messages of six bytes or fewer always take the system common path, and both calls use
         * cable 0.
         */
        public void sendMsg(byte msg[])
        {
            // messages starting with the SysEx header F0 00 20 2B 69 go out as system exclusive
            if(msg.length > 6 && ((long)(msg[0] + 256) << 32 | msg[1] << 24 | msg[2] << 16 | msg[3] << 8 | msg[4]) == 1030794259305L)
                odev.sendMidiSystemExclusive(0, msg);
            else
                odev.sendMidiSystemCommonMessage(0, msg);
        }

        public boolean isValidated()
        {
            return validated;
        }

        public int getType()
        {
            return 1001;
        }

        MidiOutputDevice odev;
        MidiInputDevice idev;
        /**
         * Starts false and is changed only by the output attach callback.
         */
        boolean validated;

        private KshojUSBConnection()
        {
            odev = null;
            idev = null;
            validated = false;
        }

    }

}
