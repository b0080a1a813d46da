/*
 * An AWT canvas that paints the owner's current MeterData reading into an offscreen image and then
 * copies it to the screen with one drawImage. The image is created lazily and rebuilt whenever the
 * canvas size changes. All colours are derived from the reading's colour. A bar shows the
 * fraction, or blinks full-width when the fraction is outside 0 to 1. paint runs under the canvas
 * lock, and update routes straight to paint.
 */
package com.miredex.cebo.cebolab;

import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

/**
 * Double-buffered canvas drawing a meter with texts and a bar.
 *
 */
final class MeterCanvas extends Canvas {
    private Image buffer = null;
    private Graphics2D bufferGraphics = null;
    final AwtMeterPanel owner;


    MeterCanvas(AwtMeterPanel owner) {
        this.owner = owner;
    }

    private void createBuffer() {
        // Called only after paint has checked for a positive width and height. The canvas must be
        // displayable for createImage to return an image.
        buffer = createImage(getWidth(), getHeight());
        bufferGraphics = (Graphics2D) buffer.getGraphics();
        bufferGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    /**
     * Quarter brightness of the meter color, e.g. (200, 100, 40) becomes (50, 25, 10).
     */
    private Color dimColor() {
        return new Color(owner.reading.getColor().getRed()/4, owner.reading.getColor().getGreen()/4, owner.reading.getColor().getBlue()/4);
    }

    private Color backgroundColor() {
        int invRed = 255 - owner.reading.getColor().getRed();
        int invGreen = 255 - owner.reading.getColor().getGreen();
        int invBlue = 255 - owner.reading.getColor().getBlue();
        // Moves each channel three quarters of the way toward white. For example, (200, 100, 40)
        // has inverses (55, 155, 215), quarters (13, 38, 53), and becomes (242, 217, 202).
        return new Color(255 - invRed/4, 255 - invGreen/4, 255 - invBlue/4);
    }

    private Color foregroundColor() {
        return new Color(owner.reading.getColor().getRed(), owner.reading.getColor().getGreen(), owner.reading.getColor().getBlue());
    }

    private Font createFont(boolean bold, int size) {
        return new Font("Arial", bold ? Font.BOLD : Font.PLAIN, size);
    }

   @Override
    public void paint(Graphics g) {
        // The lock keeps two paints from drawing into the shared buffer at the same time.
        synchronized (this) {
            if (owner.reading == null)
                return;

            int width = getWidth();
            int height = getHeight();
            int lineWidth = 3;

            // A zero-sized canvas cannot back an image, so nothing is drawn.
            if (width <= 0 || height <= 0)
                return;

            if (buffer == null)
                createBuffer();
            else if (width != buffer.getWidth(this) || height != buffer.getHeight(this)) {
                // The old Graphics is disposed before being replaced, to release it.
                bufferGraphics.dispose();
                createBuffer();
            }

            bufferGraphics.setColor(backgroundColor());
            bufferGraphics.fillRect(0, 0, width, height);

            bufferGraphics.setColor(dimColor());
            bufferGraphics.setStroke(new BasicStroke(lineWidth));
            // The 3-px stroke is centred on the line, so each line is offset by lineWidth/2 = 1 to
            // keep the frame inside the canvas.
            bufferGraphics.drawLine(0, lineWidth/2, width, lineWidth/2);
            bufferGraphics.drawLine(0, height - 1 - lineWidth/2, width, height - 1 - lineWidth/2);
            bufferGraphics.drawLine(width - 1 - lineWidth/2, 0, width - 1 - lineWidth/2, height);
            bufferGraphics.drawLine(lineWidth/2, 0, lineWidth/2, height);

            bufferGraphics.setColor(foregroundColor());
            bufferGraphics.setFont(createFont(true, 18));
            Rectangle2D bounds = bufferGraphics.getFontMetrics().getStringBounds(owner.reading.getTopLeftText(), bufferGraphics);
            // getStringBounds gives a negative y (the ascent), so 10 - y puts the text top about
            // 10 px below the edge. The right-hand texts subtract their width to end 10 px from
            // the right.
            bufferGraphics.drawString(owner.reading.getTopLeftText(), 10, 10 + (int) -bounds.getY());
            bounds = bufferGraphics.getFontMetrics().getStringBounds(owner.reading.getTopRightText(), bufferGraphics);
            bufferGraphics.drawString(owner.reading.getTopRightText(), width - 10 - (int) bounds.getWidth(), 10 + (int) -bounds.getY());

            bufferGraphics.setColor(dimColor());
            bufferGraphics.setFont(createFont(false, 10));
            bounds = bufferGraphics.getFontMetrics().getStringBounds(owner.reading.getBottomLeftText(), bufferGraphics);
            // The smaller, dim second row starts at y 31, below the 18-pt top row.
            bufferGraphics.drawString(owner.reading.getBottomLeftText(), 10, 31 + (int) -bounds.getY());
            bounds = bufferGraphics.getFontMetrics().getStringBounds(owner.reading.getBottomRightText(), bufferGraphics);
            bufferGraphics.drawString(owner.reading.getBottomRightText(), width - 10 - (int) bounds.getWidth(), 31 + (int) -bounds.getY());

            bufferGraphics.setColor(Color.WHITE);
            // The white bar track is inset 8 px at y 45 and is 8 px tall. The fill below is inset
            // a further 2 px inside it.
            bufferGraphics.fillRect(8, 45, width - 16, 8);
            bufferGraphics.setColor(dimColor());
            bufferGraphics.setStroke(new BasicStroke(1));
            bufferGraphics.drawRect(8, 45, width - 16, 8);

            bufferGraphics.setColor(dimColor());
            // An out-of-range fraction draws the full bar only during the first 150 ms of each 300
            // ms. It blinks only as long as repaints keep coming.
            if (owner.reading.getFraction() < 0.0f || owner.reading.getFraction() > 1.0f) {
              if (System.currentTimeMillis()%300 < 150)
                  bufferGraphics.fillRect(10, 47, width - 20, 5);
            }
            else
                bufferGraphics.fillRect(10, 47, (int) ((width - 20)*owner.reading.getFraction()), 5);

            g.drawImage(buffer, 0, 0, this);
        }
    }

   @Override
    public void update(Graphics g) {
    	// Every pixel comes from the buffer, so update simply hands over to paint.
    	this.paint(g);
    }
}
