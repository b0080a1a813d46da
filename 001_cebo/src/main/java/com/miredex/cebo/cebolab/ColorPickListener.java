/*
 * On mouse down, opens a colour chooser that starts at the channel's colour. A chosen colour is
 * stored in the channel and set as the swatch background, with suppressEvents raised. A null
 * result changes nothing.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.utils.RgbColor;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.wb.swt.SWTResourceManager;

class ColorPickListener extends MouseAdapter {
	final AnalogInConfigPanel form;

	ColorPickListener(AnalogInConfigPanel form) {
		this.form = form;
	}

	public void mouseDown(MouseEvent evt) {
		RgbColor color = com.miredex.cebo.cebolab.utils.Utils.chooseColor(form.getShell(), form.channel.getColor());
		if (color != null) {
			form.suppressEvents = true;
			form.channel.setColor(color);
			form.colorLabel.setBackground(SWTResourceManager.getColor(color.getRed(),
							color.getGreen(), color.getBlue()));
			form.suppressEvents = false;
		}
	}
}
