package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Unregisters the panel from its form and from the change notifier
 * as soon as the panel gets disposed.
 */
class WidgetDisposeListener implements DisposeListener {
    final AwtMeterPanel owner;

    WidgetDisposeListener(AwtMeterPanel owner) {
        this.owner = owner;
    }


    /**
     * Both run on dispose so neither the form nor the notifier keeps calling a disposed panel.
     */
    public void widgetDisposed(DisposeEvent e) {
        owner.form.removeListener(owner);
        ChangeNotifier.Instance.removeListener(owner);
    }
}
