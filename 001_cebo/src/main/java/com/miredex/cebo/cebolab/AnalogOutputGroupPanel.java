/*
 * Builds an SWT group box, titled from the message bundle, with one AnalogOutputPanel for each
 * channel in the list. Every list element is cast to AnalogOutputChannel. An empty list gives an
 * empty titled group.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.device2.AnalogOutputChannel;
import com.miredex.cebo.cebolab.nls.Messages;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class AnalogOutputGroupPanel extends Group {

	/**
	 * SWT throws when Group is subclassed unless this check is overridden.
	 */
	@Override
	protected void checkSubclass() {
		// disable check
	}

   public AnalogOutputGroupPanel(Composite parent, int style, List channels) {
		super(parent, style);

		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing=2;
		gridLayout.horizontalSpacing=2;
		gridLayout.marginHeight=2;
		setLayout(gridLayout);

		this.setText(Messages.getMessage("AnalogOutputGroupPanel.0"));

      // The default GridLayout has one column, so the channel panels stack vertically in list
      // order.
      for (Iterator it = channels.iterator(); it.hasNext();) {
         AnalogOutputChannel channel = (AnalogOutputChannel) it.next();
         new AnalogOutputPanel(this, SWT.NONE, channel);
      }
   }
}
