package com.miredex.cebo.cebolab.api;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;

import com.miredex.cebo.cebolab.device2.Device;

/**
 * Base class for tab contents. The on* hooks do nothing unless overridden.
 */
public abstract class TabPanel extends Composite
{
  protected CTabItem tabItem;

  public TabPanel(Composite composite, int style)
  {
    super(composite, style);
  }
  
  public void setTabItem(CTabItem tabItem)
  {
    this.tabItem = tabItem;
  }

  public abstract String getTitle();

  public abstract Device getSettings();

  public abstract void refresh2();

  public void onActivate()
  {
  }

  public void onDeactivate()
  {
  }
  
  public void onResize()
  {
  }
  
  public void onClose()
  {
  }

  public abstract void getLayoutInfo();

  public abstract ModuleDescriptor getMenuModel();

  /**
   * An empty override turns off SWT's subclassing check.
   */
  protected void checkSubclass()
  {
  }
}
