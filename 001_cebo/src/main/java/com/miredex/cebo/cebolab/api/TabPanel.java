/*
 * Abstract SWT composite that each tab's content extends. The owner hands it its CTabItem through
 * setTabItem, and subclasses supply the title, the Device settings, polling start, cleanup and the
 * ModuleDescriptor for the menu.
 */
package com.miredex.cebo.cebolab.api;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;

import com.miredex.cebo.cebolab.device2.Device;

/**
 * Base class for tab contents. The before and after hooks do nothing unless overridden.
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

  public abstract void startPolling();

  public void beforeLoad()
  {
  }

  public void afterLoad()
  {
  }
  
  public void beforeSave()
  {
  }
  
  public void afterSave()
  {
  }

  public abstract void cleanup();

  public abstract ModuleDescriptor getMenuModel();

  /**
   * An empty override lets SWT accept this subclass of Composite.
   */
  protected void checkSubclass()
  {
  }
}
