package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

/**
 * Focus listener that calls the commitText method of the owner
 * when the focus is lost.
 *
 *
 */
class FocusCommitListener extends FocusAdapter {
    final AnalogOutputPanel owner;

    FocusCommitListener(AnalogOutputPanel owner) {
        this.owner = owner;
    }

    /**
     * Leaving the field also commits, so typed values apply without pressing Enter.
     */
    public void focusLost(FocusEvent e) {
        owner.commitText();
    }
}
