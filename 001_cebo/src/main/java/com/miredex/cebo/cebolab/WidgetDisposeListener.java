package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Unregisters the panel from its channel and from the change notifier
 * as soon as the panel gets disposed.
 */
class WidgetDisposeListener implements DisposeListener {
    final AwtMeterPanel owner;

    WidgetDisposeListener(AwtMeterPanel owner) {
        this.owner = owner;
    }


    /**
     * Both run on dispose so neither the channel nor the notifier keeps calling a disposed panel.
     */
    public void widgetDisposed(DisposeEvent e) {
        owner.channel.removeListener(owner);
        ChangeNotifier.Instance.removeListener(owner);
    }
}
