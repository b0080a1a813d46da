/*
 * Base for the channel and device models. It holds a PropertyChangeSupport with this object as
 * source, a label that subclasses use as their settings section, and a modified flag.
 */
package com.miredex.cebo.cebolab.device2;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class ObservableModel {
  protected final PropertyChangeSupport changeSupport = new PropertyChangeSupport(
    this);
  protected final String label;
  private boolean modified = false;

  public void addListener(PropertyChangeListener listener) {
    this.changeSupport.addPropertyChangeListener(listener);
  }

  public void removeListener(PropertyChangeListener listener) {
    this.changeSupport.removePropertyChangeListener(listener);
  }

  /**
   * PropertyChangeSupport drops events whose old and new values are equal, so "modified" fires
   * only when the flag goes from false to true. clearModified likewise fires only when it goes
   * from true to false.
   */
  protected void markModified() {
    boolean oldModified = this.modified;
    this.modified = true;
    this.changeSupport.firePropertyChange("modified", oldModified, true);
  }

  protected void clearModified() {
    boolean oldModified = this.modified;
    this.modified = false;
    this.changeSupport.firePropertyChange("modified", oldModified, false);
  }

  public boolean isModified() {
    return this.modified;
  }

  protected ObservableModel(String label) {
	this.label = label;
  }
}
