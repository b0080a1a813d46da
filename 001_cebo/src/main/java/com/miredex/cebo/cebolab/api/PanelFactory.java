package com.miredex.cebo.cebolab.api;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Creates TabPanel instances of one kind, identified by getId.
 */
public interface PanelFactory {
    String getId();
    String getName();
    String getDescription();

    TabPanel createPanel(Composite comp, Display display);

    boolean isEnabledByDefault();

    void addMenu(Shell shell);
}
