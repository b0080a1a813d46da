package com.miredex.cebo.cebolab.api;

import com.miredex.cebo.cebolab.utils.TreeNode;

import java.util.List;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

/**
 * Describes a module for menus and the property tree: label, icon, tooltip, help and children.
 */
public interface ModuleDescriptor
{
  public boolean prepare(Shell shell, boolean create);

  public TreeNode getProperties();

  public String getId();

  public void activate();

  public void deactivate();

  public void dispose();

  public String getHelpText();

  public String getTooltip();

  public String getLabel();

  public String getIconPath();

  /**
   * These lists are raw, so their element types are not fixed here.
   */
  public List getChildren();

  public List getActions();

  public List getShortcuts();

  public List getToolItems();

  public void populateMenu(Shell shell, Menu menu);
}
