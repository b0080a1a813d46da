/*
 * Titled SWT group that fills itself with one CounterPanel per element of the given list, in list
 * order, each element being cast to CounterChannel; an empty list gives an empty group.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.device2.CounterChannel;
import com.miredex.cebo.cebolab.nls.Messages;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class CounterInterfacePanel extends Group {

	/**
	 * SWT throws when a widget class is subclassed unless checkSubclass is overridden, so this
	 * empty override is what lets the group be extended.
	 */
	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}

	public CounterInterfacePanel(Composite parent, int style, List counterList) {
		super(parent, style);
		GridLayout layout = new GridLayout();
		
		layout.verticalSpacing = 2;
		layout.horizontalSpacing = 2;
		layout.marginHeight = 2;
		
		setLayout(layout);
		setText(Messages.getMessage("CounterInterfaceGroupPanel.0")); // $NON-NLS-1$

        for (Iterator i = counterList.iterator();i.hasNext();) {
        	CounterChannel c = (CounterChannel)i.next();
        	new CounterPanel(this, SWT.NONE, c);
        }
	}
}
