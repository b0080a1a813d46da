package com.miredex.cebo.cebolab.api;

import java.io.IOException;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Creates TabPanel instances of one kind, named by getName, getDescription and getVersion.
 */
public interface PanelFactory {
    String getName();
    String getDescription();
    String getVersion();

    TabPanel createPanel(Composite comp, Display display) throws IOException;

    boolean isIdentifiable();

    void identify(Shell shell);
}
