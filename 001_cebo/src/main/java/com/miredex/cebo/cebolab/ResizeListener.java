package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

/**
 * Calls the owner's update when the panel is resized.
 */
class ResizeListener extends ControlAdapter {
    final AwtMeterPanel owner;

    ResizeListener(AwtMeterPanel owner) {
        this.owner = owner;
    }

    /**
     * Runs on every size change of the control this listener is attached to.
     */
    public void controlResized(ControlEvent e) {
        owner.updateValues();
    }
}
