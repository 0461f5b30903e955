/*
 * Abstract base for connection managers: it relays attach, detach and MIDI data events to
 * registered listeners and passes suspend and resume to each connection. Subclasses supply
 * getConnectionCount and getConnection and call attach, deatch and receiveMidiData as events
 * arrive.
 */
package com.soltevo.midicore.internal;

import android.content.Context;

import com.midikit.midi.connection.ConnectionEventListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseConnectionMgr implements ConnectionMgrInterface {
	/**
	 * Kept in registration order with duplicates allowed, so a listener added twice is notified
	 * twice and one remove drops only one entry.
	 */
	private List<ConnectionEventListener> eventListeners = new ArrayList<ConnectionEventListener>();
	protected Context context;

	protected BaseConnectionMgr(Context context) {
		this.context = context;
	}

	/**
	 * 暂停
	 */
	@Override public void suspend(){
		for (int i = 0; i < getConnectionCount(); i++) {
			getConnection(i).suspend();
		}
	}

	/**
	 * 恢复
	 */
	@Override public void resume(){
		for (int i = 0; i < getConnectionCount(); i++) {
			getConnection(i).resume();
		}
	}

	@Override public void addMidiEventListener(ConnectionEventListener eventListener) {
		eventListeners.add(eventListener);
	}

	@Override public void removeMidiEventListener(ConnectionEventListener eventListener) {
		eventListeners.remove(eventListener);
	}

	@Override public void clearEventListeners() {
		eventListeners.clear();
	}

	protected void attach(Connection conn) {
		// Listeners must not add or remove listeners inside a callback, or the for-each iterator
		// throws ConcurrentModificationException.
		for (ConnectionEventListener listener : eventListeners) {
			listener.onAttached(this, conn);
		}
	}

	protected void deatch(Connection conn){
		for (ConnectionEventListener listener : eventListeners) {
			listener.onDetached(this, conn);
		}
	}

	protected void receiveMidiData(Connection conn, byte[] data) {
		for (ConnectionEventListener listener : eventListeners) {
			// Every listener gets the same array reference, so changes one listener makes are seen
			// by later ones.
			listener.onMidiData(this, conn, data);
		}
	}

}
