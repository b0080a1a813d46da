package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.device2.ObservableModel;

import java.beans.PropertyChangeListener;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Takes a bottom-bar row off its channel when the row is disposed, so the channel sends it no
 * more events.
 */
class ChannelDisposeListener implements DisposeListener {
	final ObservableModel channel;
	final PropertyChangeListener row;

	ChannelDisposeListener(ObservableModel channel, PropertyChangeListener row) {
		this.channel = channel;
		this.row = row;
	}

	public void widgetDisposed(DisposeEvent e) {
		channel.removeListener(row);
	}
}
