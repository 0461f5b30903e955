package com.c.a.a;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base device that passes attach, detach and incoming data events to every registered listener,
 * and forwards suspend and resume to its connections.
 */
public abstract class BaseMidiDevice implements MidiDevice {
    /**
     * Copy-on-write lets a listener add or remove listeners from inside a callback. Each dispatch
     * loop walks a snapshot, so such changes apply from the next event.
     */
    private List<MidiEventListener> eventListeners = new CopyOnWriteArrayList<>();

    protected Context context;

    protected BaseMidiDevice ( Context mContext ) {
        this.context = mContext;
    }

    public void suspend ( ) {
        // getConnectionCount() is read again on every pass, so the loop uses the current count.
        for ( int i = 0; i < getConnectionCount(); ++i ) {
            getConnection(i).suspend();
        }
    }

    public void resume ( ) {
        for ( int i = 0; i < getConnectionCount(); ++i ) {
            getConnection(i).resume();
        }
    }

    public void addMidiEventListener ( MidiEventListener mListener ) {
        eventListeners.add(mListener);
    }

    public void removeMidiEventListener ( MidiEventListener mListener ) {
        eventListeners.remove(mListener);
    }

    public void clearEventListeners ( ) {
        eventListeners.clear();
    }


    /**
     * Subclasses call this when a connection appears. Every listener then gets this device and
     * that connection.
     */
    protected void attach ( MidiConnection mConnection ) {
        for ( MidiEventListener listener : eventListeners ) {
            // The list accepts null, so null entries are skipped rather than invoked.
            if ( listener != null ) {
                listener.onAttached(this, mConnection);
            }
        }
    }

    protected void detach ( MidiConnection mConnection ) {
        for ( MidiEventListener listener : eventListeners ) {
            if ( listener != null ) {
                listener.onDetached(this, mConnection);
            }
        }
    }

    protected void receiveMidiData ( MidiConnection mConnection,
                                     byte[] data ) {
        for ( MidiEventListener listener : eventListeners ) {
            if ( listener != null ) {
                // Every listener receives the same array instance, so a change made by one is seen
                // by the next.
                listener.onMidiData(this, mConnection, data);
            }
        }
    }

    protected void receiveAudioMidiData ( MidiConnection mConnection,
                                          List<String> strs ) {
        for ( MidiEventListener listener : eventListeners ) {
            if ( listener != null ) {
                listener.onAudioMidiData(this, mConnection, strs);
            }
        }
    }

    protected void receiveRawAudioMidiData ( MidiConnection mConnection,
                                             List<String> strs ) {
        for ( MidiEventListener listener : eventListeners ) {
            if ( listener != null ) {
                listener.onRawMidiData(this, mConnection, strs);
            }
        }
    }


}
