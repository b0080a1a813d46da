/*
 * Builds a titled group holding one DigitalPortRow per channel, stacked in a single-column grid
 * with 2-pixel spacing and margin height.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.device2.DigitalPortChannel;
import com.miredex.cebo.cebolab.nls.Messages;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class DigitalPortGroup extends Group {

	/**
	 * Create the composite.
	 * @param parent
	 * @param style
	 * @param channels 
	 */
	public DigitalPortGroup(Composite parent, int style, List channels) {
		super(parent, style);
		GridLayout gl_digitalPortGroup = new GridLayout();
		gl_digitalPortGroup.verticalSpacing = 2;
		gl_digitalPortGroup.horizontalSpacing = 2;
		gl_digitalPortGroup.marginHeight = 2;
		setLayout(gl_digitalPortGroup);
		setText(Messages.getMessage("DigitalPortGroupPanel.0")); //$NON-NLS-1$
		// Rows are added in list order, and each element must be a DigitalPortChannel; any other
		// type throws ClassCastException while the group is being built.
		for (Object object : channels) {
			DigitalPortChannel channel = (DigitalPortChannel) object;
			new DigitalPortRow(this, SWT.NONE, channel);
		}
		
	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

}
