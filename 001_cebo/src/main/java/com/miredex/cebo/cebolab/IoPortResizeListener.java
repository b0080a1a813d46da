/*
 * Redraws an I/O port widget's picture on every resize, so the buffer is rebuilt at the label's
 * current size.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class IoPortResizeListener extends ControlAdapter {
    final IoPortWidget widget;

    IoPortResizeListener(final IoPortWidget widget) {
        this.widget = widget;
    }

    public void controlResized(final ControlEvent e) {
        this.widget.paintLeds();
    }
}
