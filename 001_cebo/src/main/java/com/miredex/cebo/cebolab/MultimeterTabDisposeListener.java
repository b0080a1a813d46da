/*
 * Removes a MultimeterTab from every analog input, every digital port and ChangeNotifier.Instance
 * when the tab is disposed, undoing its constructor's registrations.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.device2.AnalogInputChannel;
import com.miredex.cebo.cebolab.device2.DigitalPortChannel;

import java.util.Iterator;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class MultimeterTabDisposeListener implements DisposeListener {

	final MultimeterTab panel;
	
	MultimeterTabDisposeListener(MultimeterTab panel) {
		this.panel = panel;
	}
	
	/**
	 * Walks the model's channel lists as they stand at dispose time.
	 */
	public void widgetDisposed(DisposeEvent e) {
		for (Iterator it = panel.model.getAnalogInputs().iterator(); it.hasNext();) {
			AnalogInputChannel in = (AnalogInputChannel)it.next();
			in.removeListener(panel);
		}

		for (Iterator it = panel.model.getDigitalPorts().iterator(); it.hasNext(); ) {
			DigitalPortChannel p = (DigitalPortChannel)it.next();
			p.removeListener(panel);
		}
		
		ChangeNotifier.Instance.removeListener(panel);
	}

}
