package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Calls commitText when the text field's default selection fires.
 *
 */
class TextCommitListener extends SelectionAdapter {
    final AnalogOutputPanel owner;

    TextCommitListener(AnalogOutputPanel owner) {
        this.owner = owner;
    }

    /**
     * Default selection is Enter in the text field; it commits the typed value.
     */
    public void widgetDefaultSelected(SelectionEvent e) {
        owner.commitText();
    }
}
