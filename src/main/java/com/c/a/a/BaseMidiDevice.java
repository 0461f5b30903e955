/*
 * Abstract base for a MIDI device. Subclasses supply connections through getConnectionCount and
 * getConnection, and call the protected attach, detach and receive methods to pass each event to
 * every registered listener. suspend and resume walk the same indexed connections, so the
 * subclass's count and lookup must agree.
 */
package com.c.a.a;

import android.content.Context;

import com.midikit.midi.connection.ConnectionEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseMidiDevice implements MidiDevice {
    /**
     * A copy-on-write list, so each dispatch loop iterates a snapshot. A callback may add or
     * remove listeners without a ConcurrentModificationException, and the change applies from the
     * next event on.
     */
    private List<ConnectionEventListener> eventListeners = new CopyOnWriteArrayList<>();

    protected Context context;

    protected BaseMidiDevice ( Context mContext ) {
        this.context = mContext;
    }

    public void suspend ( ) {
        // The count is re-read on every pass, so the loop follows any change to the connection
        // list that suspending makes.
        for ( int i = 0; i < getConnectionCount(); ++i ) {
            getConnection(i).suspend();
        }
    }

    public void resume ( ) {
        for ( int i = 0; i < getConnectionCount(); ++i ) {
            getConnection(i).resume();
        }
    }

    public void addMidiEventListener ( ConnectionEventListener mListener ) {
        eventListeners.add(mListener);
    }

    public void removeMidiEventListener ( ConnectionEventListener mListener ) {
        eventListeners.remove(mListener);
    }

    public void clearEventListeners ( ) {
        eventListeners.clear();
    }


    /**
     * Listeners are told in registration order. Null entries, which the list accepts, are skipped
     * here and in every receive method below.
     */
    protected void attach ( MidiConnection mConnection ) {
        for ( ConnectionEventListener listener : eventListeners ) {
            if ( listener != null ) {
                listener.onAttached(this, mConnection);
            }
        }
    }

    protected void detach ( MidiConnection mConnection ) {
        for ( ConnectionEventListener listener : eventListeners ) {
            if ( listener != null ) {
                listener.onDetached(this, mConnection);
            }
        }
    }

    protected void receiveMidiData ( MidiConnection mConnection,
                                     byte[] data ) {
        for ( ConnectionEventListener listener : eventListeners ) {
            if ( listener != null ) {
                listener.onMidiData(this, mConnection, data);
            }
        }
    }

    /**
     * Passes the list through unchanged to onAudioMidiData.
     */
    protected void receiveAudioMidiData ( MidiConnection mConnection,
                                          List<String> strs ) {
        for ( ConnectionEventListener listener : eventListeners ) {
            if ( listener != null ) {
                listener.onAudioMidiData(this, mConnection, strs);
            }
        }
    }

    /**
     * Same fan-out as above, but it goes to onRawMidiData instead.
     */
    protected void receiveRawAudioMidiData ( MidiConnection mConnection,
                                             List<String> strs ) {
        for ( ConnectionEventListener listener : eventListeners ) {
            if ( listener != null ) {
                listener.onRawMidiData(this, mConnection, strs);
            }
        }
    }


}
