/*
 * Keeps one shared list of Suspendable clients and pushes a suspend or resume flag to each one in
 * registration order.
 */
package com.miredex.cebo.cebolab;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Passes a suspend/resume flag to all registered listeners.
 */
public enum ChangeNotifier {
	Instance;
	
	private final List<Suspendable> listeners = new ArrayList<>();

	public void addListener(Suspendable client)	{
		listeners.add(client);
	}

	public void removeListener(Suspendable client) {
		listeners.remove(client);
	}

	public void notifyListeners(boolean suspend) {
		// Iterates over a copy, so a listener may add or remove clients inside setSuspended
		// without disturbing this loop.
		Iterator<Suspendable> iter = new ArrayList<>(listeners).iterator();
		while (iter.hasNext()) {
			Suspendable listener = iter.next();
			listener.setSuspended(suspend);
		}
	}
}
