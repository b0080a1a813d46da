package com.miredex.cebo.cebolab.api;

import com.miredex.cebo.cebolab.utils.TreeNode;

import java.util.List;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

/**
 * A device as a tab shows it: its identity and readings, its channels, the property tree and its
 * entries in the device menu.
 */
public interface ModuleDescriptor
{
  public boolean poll(Shell shell, boolean running);

  public TreeNode getProperties();

  public String getTypeName();

  public void activate();

  public void deactivate();

  public void reset();

  public String getPreviewImage();

  public String getFirmwareVersion();

  public String getSerialNumber();

  public String getTemperature();

  /**
   * These lists are raw, so their element types are not fixed here.
   */
  public List getCounters();

  public List getAnalogInputs();

  public List getAnalogOutputs();

  public List getDigitalPorts();

  public void populateMenu(Shell shell, Menu menu);
}
