/*
 * Shows a Device's channels in two side-by-side scrolled columns: a meter panel for each analog
 * input that is both enabled and active, and an IoPortWidget for each enabled digital port.
 * rebuildWidgets discards both content composites and recreates them from the model's current
 * channel lists. The tab listens to every channel and to ChangeNotifier.Instance. An "enabled" or
 * "active" change triggers a full rebuild, unless the tab is suspended; then changes are dropped
 * and a single rebuild runs on resume. MultimeterTabDisposeListener removes these registrations on
 * dispose.
 */
package com.miredex.cebo.cebolab;

import com.miredex.cebo.cebolab.nls.Messages;
import com.miredex.cebo.cebolab.device2.AnalogInputChannel;
import com.miredex.cebo.cebolab.device2.Device;
import com.miredex.cebo.cebolab.device2.DigitalPortChannel;
import com.sun.jna.Platform;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class MultimeterTab extends Composite implements Suspendable, PropertyChangeListener {

	final Device model;
	private boolean suppressUpdates = false;
	
	/**
	 * Hold the widgets of the current build; rebuildWidgets clears them each time, and nothing in
	 * this class reads them back.
	 */
	private ArrayList analogWidgets = new ArrayList();
	private ArrayList logicWidgets = new ArrayList();
	
	private ScrolledComposite logicScroll;
	private ScrolledComposite analogScroll;
	private Composite analogContent;
	private Composite logicContent;
	
	private void rebuildWidgets() {
		
		// clear previous state
		analogWidgets.clear();
		// Disposing the old content composite also disposes every widget inside it, so channels no
		// longer shown leave nothing behind.
		if (analogContent!=null) analogContent.dispose();
		analogContent = new Composite(analogScroll, SWT.NONE);
		analogContent.setLayout(new GridLayout(1,false));
		for (Iterator it = model.getAnalogInputs().iterator(); it.hasNext();) {
			AnalogInputChannel in = (AnalogInputChannel)it.next();
			// An input gets a meter only with both flags set; an enabled but inactive input gets
			// none.
			if (in.isEnabled() && in.isActive()) {
				Composite wgt;
				// On macOS the SWT meter is used, on other platforms the AWT-based one.
				if (Platform.isMac())
					wgt = new SwtMeterPanel(analogContent, SWT.NONE, in);
				else
					wgt = new AwtMeterPanel(analogContent, SWT.NONE, in);
				wgt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				analogWidgets.add(wgt);
			}
		}
		analogScroll.setContent(analogContent);
		// The minimum size is the content's preferred size, so scroll bars appear once the area is
		// smaller than all meters together.
		analogScroll.setMinSize(analogContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		
		// clear previous state
		if (logicContent!=null) logicContent.dispose();
		logicContent = new Composite(logicScroll, SWT.NONE);
		logicContent.setLayout(new GridLayout(1,false));
		logicWidgets.clear();

		// create new state
		for (Iterator it = model.getDigitalPorts().iterator(); it.hasNext();) {
			DigitalPortChannel out = (DigitalPortChannel)it.next();
			if (out.isEnabled()) {
				Composite wgt;
				// Both branches build an IoPortWidget, so digital ports get the same widget on
				// every platform.
				if (Platform.isMac())
					wgt= new IoPortWidget(logicContent, SWT.NONE, out);
				else
					wgt= new IoPortWidget(logicContent, SWT.NONE, out);
				wgt.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				logicWidgets.add(wgt);
			}
		}

		logicScroll.setContent(logicContent);
		logicScroll.setMinSize(logicContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}
	
	protected void checkSubclass () {
		// Disable the check that prevents subclassing of SWT components
	}

	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// While suspended, changes are dropped rather than queued; setSuspended(false) rebuilds
		// once to catch up.
		if (suppressUpdates)
			return;
		
		if ("enabled".equals(evt.getPropertyName())) {
			rebuildWidgets();
		}
		if ("active".equals(evt.getPropertyName())) {
			rebuildWidgets();
		}
	}

	@Override
	public void setSuspended(boolean suspended) {
		suppressUpdates = suspended;
		
		// rebuild the widgets once updates resume
		if (!suspended) {
			rebuildWidgets();
		}
	}

	public MultimeterTab(Composite parent, int style, Device model) {
		super(parent, style);
		this.model = model;
		
		// Two equal-width columns: the first row holds the two captions, the second the analog and
		// logic scroll areas, in creation order.
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.makeColumnsEqualWidth = true;
		setLayout(layout);
		
		Label label = new Label(this, SWT.NONE);
		label.setText(Messages.getMessage("MultimeterTab.2")); //$NON-NLS-1$
		label = new Label(this, SWT.NONE);
		label.setText(Messages.getMessage("MultimeterTab.3")); //$NON-NLS-1$
		
		
		analogScroll = new ScrolledComposite(this, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		analogScroll.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		analogScroll.setExpandVertical(true);
		analogScroll.setExpandHorizontal(true);
		// Placeholder minimum until rebuildWidgets sets it from the content's real size.
		analogScroll.setMinSize(new Point(10,10));

		logicScroll = new ScrolledComposite(this, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		logicScroll.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		logicScroll.setExpandVertical(true);
		logicScroll.setExpandHorizontal(true);
		logicScroll.setMinSize(new Point(10,10));
		
		
		// Listeners are added after the first build, and only to the channels the model holds at
		// this point.
		rebuildWidgets();

		for (Iterator it = model.getAnalogInputs().iterator(); it.hasNext();) {
			AnalogInputChannel in = (AnalogInputChannel)it.next();
			in.addListener(this);
		}

		for (Iterator it = model.getDigitalPorts().iterator(); it.hasNext(); ) {
			DigitalPortChannel p = (DigitalPortChannel)it.next();
			p.addListener(this);
		}
	
		// Events from the global notifier go through the same property-name filter in
		// propertyChange.
		ChangeNotifier.Instance.addListener(this);
		
		addDisposeListener(new MultimeterTabDisposeListener(this));
	}

}
