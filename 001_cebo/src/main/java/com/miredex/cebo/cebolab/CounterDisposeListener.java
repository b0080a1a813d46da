package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class CounterDisposeListener implements DisposeListener {
     final CounterPanel owner;

     CounterDisposeListener(CounterPanel owner) {
        this.owner = owner;
    }

    /**
     * disconnect listener, so it will not receive any events from the channel
     * anymore.
     */
    public void widgetDisposed(DisposeEvent e) {
        // Pairs with the addListener call in the CounterPanel constructor.
        owner.counter.removeListener(owner);
    }
}
