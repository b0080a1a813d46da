package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection listener that changes the value of the
 * underlying channel according to the value of the
 * slider.
 *
 *
 */
class SliderListener extends SelectionAdapter {
    final AnalogOutputPanel owner;

    SliderListener(AnalogOutputPanel owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
       // Inverse of the panel's mapping: selection 625 gives (625 - 500) / 50 = 2.5.
       owner.channel.setValue(((float)(owner.slider.getSelection()-500))/50);
    }
}
