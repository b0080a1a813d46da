package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection listener that sets the underlying channel's
 * value to 0.
 *
 */
class ZeroButtonListener extends SelectionAdapter {
    final AnalogOutputPanel owner;

    ZeroButtonListener(AnalogOutputPanel owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
         // Writes 0 straight to the channel; text and slider change only through propertyChange.
         owner.channel.setValue(0);
    }

}
