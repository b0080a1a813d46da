/*
 * Draws a digital port as one picture: a framed, tinted panel with the port's title, its value in
 * decimal and hex, and the visible pin names, each with an icon for direction and level. The
 * widget listens to its port; property events, the constructor and resuming all call refreshState,
 * which copies the port's data into a PortInfo and calls paintLeds. paintLeds renders into an
 * offscreen image sized to the label and shows it there, and it also runs on resize. The dispose
 * listener unregisters the widget and frees that image.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.device2.DigitalPortChannel;
import com.miredex.cebo.cebolab.api.ItemMarker;
import com.sun.jna.Platform;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wb.swt.SWTResourceManager;

public class IoPortWidget extends Composite implements Suspendable, ItemMarker, PropertyChangeListener {
    final DigitalPortChannel port;
    /**
     * Last snapshot built by refreshState; every colour and drawing helper reads it, so it must be
     * set before paintLeds runs.
     */
    private PortInfo state;
    private boolean suspended = false;
    /**
     * Offscreen image shown by the label; package-visible so the dispose listener can free it.
     */
    Image buffer;
    private Label canvasLabel;
    private Image imageInEnabled;
    private Image imageInDisabled;
    private Image imageOutDisabled;
    private Image imageOutEnabled;

    private Font createFont(final boolean bold, final int size) {
        // Text is two points larger on macOS, so 14 becomes 16 there.
        final int fontSize = Platform.isMac() ? (size + 2) : size;
        final Font base = SWTResourceManager.getFont("Arial", fontSize, SWT.NORMAL);
        return bold ? SWTResourceManager.getBoldFont(base) : base;
    }

    /**
     * Divides each channel by 4, e.g. (200, 100, 40) gives (50, 25, 10); used for the frame.
     */
    private Color getDarkColor() {
        return SWTResourceManager.getColor(state.getColor().getRed() / 4,
                state.getColor().getGreen() / 4,
                state.getColor().getBlue() / 4);
    }

    /**
     * Moves each channel three quarters of the way to white, e.g. 40 gives 255 - 215/4 = 202 and
     * 200 gives 242; used for the background.
     */
    private Color getLightColor() {
        final int invR = 255 - state.getColor().getRed();
        final int invG = 255 - state.getColor().getGreen();
        final int invB = 255 - state.getColor().getBlue();
        final int invRq = 255 - invR / 4;
        final int invGq = 255 - invG / 4;
        final int invBq = 255 - invB / 4;
        return SWTResourceManager.getColor(invRq, invGq, invBq);
    }

    private Color getTextColor() {
        return SWTResourceManager.getColor(state.getColor().getRed(),
                state.getColor().getGreen(),
                state.getColor().getBlue());
    }

    /**
     * Sums per-character advance widths so the value text can be right-aligned.
     */
    private int measureText(final GC gc, final String value) {
        int width = 0;
        for (int i = 0; i < value.length(); ++i) {
            width += gc.getAdvanceWidth(value.charAt(i));
        }
        return width;
    }

    /**
     * A set direction bit selects the output icons and a set value bit the enabled one, e.g. pin 3
     * with direction 0x08 and value 0x00 gives imageOutDisabled.
     */
    private Image getLedImage(final int pin) {
        final int value = state.getValue();
        final int direction = state.getDirection();
        if ((direction & 1 << pin) != 0x0) {
            return ((value & 1 << pin) != 0x0) ? imageOutEnabled : imageOutDisabled;
        }
        return ((value & 1 << pin) != 0x0) ? imageInEnabled : imageInDisabled;
    }

    final void paintLeds() {
        final int width = canvasLabel.getBounds().width;
        final int height = canvasLabel.getBounds().height;
        final int lineSize = 3;
        // Returns early while the label has no size, so nothing is drawn until layout gives it
        // one.
        if (width <= 0 || height <= 0) {
            return;
        }
        Image oldBuffer = null;
        // The buffer is reused unless the label's size changed; the old one stays alive until the
        // label shows its replacement.
        if (buffer == null || buffer.getBounds().width != width || buffer.getBounds().height != height) {
            if (buffer != null) {
                oldBuffer = buffer;
            }
            buffer = new Image(this.getDisplay(), width, height);
        }
        final GC renderer = new GC(buffer);
        renderer.setBackground(getLightColor());
        renderer.fillRectangle(0, 0, width, height);
        renderer.setForeground(getDarkColor());
        renderer.setLineWidth(lineSize);
        // With lineSize 3 the four strokes are centred at y = 1, y = height - 1, x = width - 1 and
        // x = 1, tracing the label's edge.
        renderer.drawLine(0, lineSize / 2 + (lineSize - 1) % 2, width, lineSize / 2 + (lineSize - 1) % 2);
        renderer.drawLine(0, height - lineSize / 2 - (lineSize - 1) % 2, width, height - (lineSize - 1) / 2 - (lineSize - 1) % 2);
        renderer.drawLine(width - lineSize / 2, 0, width - lineSize / 2, height);
        renderer.drawLine(lineSize / 2, 0, lineSize / 2, height);
        renderer.setForeground(getTextColor());
        renderer.setFont(createFont(true, 14));
        renderer.drawString(state.getLabel(), 10, 10);
        // E.g. value 165 is shown as "165 :: 0xa5", right-aligned 10 pixels from the edge.
        final String label = String.format("%d :: 0x%02x", state.getValue(), state.getValue());
        renderer.drawString(label, width - 10 - measureText(renderer, label), 10);
        renderer.setForeground(getTextColor());
        renderer.setFont(createFont(true, 9));
        // Four rows, 18 pixels apart: the left column shows pins 7, 5, 3, 1 and the right column
        // pins 6, 4, 2, 0, because the names are stored highest pin first.
        for (int i = 0; i < 4; ++i) {
            // A pin whose view box is unticked has no name here and is not drawn.
            String blockString = state.getPinNames()[i * 2];
            if (blockString != null) {
                if ((state.getDirection() & 1 << 7 - i * 2) != 0x0) {
                    blockString = blockString + " [out]";
                } else {
                    blockString = blockString + " [in]";
                }
                renderer.drawString(blockString, 20, 38 + 18 * i);
                renderer.drawImage(getLedImage(7 - i * 2), width / 2 - 30, 37 + 18 * i);
            }
            String blockString2 = state.getPinNames()[i * 2 + 1];
            if (blockString2 != null) {
                if ((state.getDirection() & 1 << 6 - i * 2) != 0x0) {
                    blockString2 = blockString2 + " [out]";
                } else {
                    blockString2 = blockString2 + " [in]";
                }
                renderer.drawString(blockString2, width / 2 + 20, 38 + 18 * i);
                renderer.drawImage(getLedImage(6 - i * 2), width - 30, 37 + 18 * i);
            }
        }
        renderer.dispose();
        this.canvasLabel.setImage(buffer);
        // Disposed only after the label holds the new image, so the label never shows a freed one.
        if (oldBuffer != null) {
            oldBuffer.dispose();
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // suspended is set by setSuspended(true); events are ignored until resuming, which
        // repaints once.
        if (suspended) {
            return;
        }
        // Property names other than these are ignored.
        if ("name".equals(evt.getPropertyName())) {
            this.refreshState();
        }
        if ("color".equals(evt.getPropertyName())) {
            this.refreshState();
        }
        // The mask is drawn as the pins' directions.
        if ("value".equals(evt.getPropertyName()) || "visibility".equals(evt.getPropertyName())
                || "mask".equals(evt.getPropertyName())) {
            this.refreshState();
        }
    }

    @Override
    public void setSuspended(final boolean value) {
        this.suspended = value;
        if (!value) {
            this.refreshState();
        }
    }

    /**
     * Loads the four icons, hooks resize and dispose handling, registers with the port and creates
     * the label before the first refreshState, which paints onto it.
     */
    public IoPortWidget(final Composite parent, final int style, final DigitalPortChannel port) {
        super(parent, style);
        this.imageInEnabled = SWTResourceManager.getImage(getClass(), "/com/miredex/cebo/cebolab/resources/appicons/led_in_enabled.png");
        this.imageInDisabled = SWTResourceManager.getImage(getClass(), "/com/miredex/cebo/cebolab/resources/appicons/led_in_disabled.png");
        this.imageOutDisabled = SWTResourceManager.getImage(getClass(), "/com/miredex/cebo/cebolab/resources/appicons/led_out_disabled.png");
        this.imageOutEnabled = SWTResourceManager.getImage(getClass(), "/com/miredex/cebo/cebolab/resources/appicons/led_out_enabled.png");
        this.addControlListener(new IoPortResizeListener(this));
        this.addDisposeListener(new IoPortDisposeListener(this));
        this.port = port;
        this.port.addListener(this);
        final GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        this.setLayout(layout);
        this.canvasLabel = new Label(this, SWT.NONE);
        this.canvasLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        ((GridData) this.canvasLabel.getLayoutData()).heightHint = 120;
        this.refreshState();
    }

    @Override
    protected void checkSubclass() {
    }

    /**
     * Rebuilds the snapshot from the port and repaints.
     */
    private void refreshState() {
        final String[] names = new String[8];
        for (int i = 0; i < names.length; ++i) {
            // Stored reversed: names[0] is pin 7; a hidden pin gets null.
            names[i] = this.port.isVisibilityBitSet(7 - i) ? this.port.getPinName(7 - i) : null;
        }
        int direction = this.port.getMask();
        final int read = this.port.getPinCount();
        // bits above the port's pins are flagged in the direction mask
        for (int i = read; i < 8; ++i) {
            // For example, getPinCount() = 6 sets bits 6 and 7 (0xC0), so those pins are drawn as
            // "[out]".
            direction |= 1 << i;
        }
        this.state = new PortInfo(this.port.getColor(),
                this.port.getName(),
                names,
                this.port.getValue(),
                direction);
        this.paintLeds();
    }
}
