/*
 * SWT dialog that only passes its parent shell to the superclass constructor.
 */
package com.miredex.cebo.cebolab.unused;

import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;

public class EmptyDialog extends Dialog
{
  public EmptyDialog(Shell parentShell)
  {
    super(parentShell);
  }
}
