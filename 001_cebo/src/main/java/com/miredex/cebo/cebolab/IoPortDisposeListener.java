/*
 * When an I/O port widget is disposed, it is unregistered from its port and its offscreen image is
 * released, with the field cleared so paintLeds cannot reuse it.
 */
package com.miredex.cebo.cebolab;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class IoPortDisposeListener implements DisposeListener {
    final IoPortWidget widget;

    IoPortDisposeListener(final IoPortWidget widget) {
        this.widget = widget;
    }

    @Override
    public void widgetDisposed(final DisposeEvent e) {
        this.widget.port.removeListener(this.widget);
        if (this.widget.buffer != null) {
            this.widget.buffer.dispose();
            this.widget.buffer = null;
        }
    }
}
