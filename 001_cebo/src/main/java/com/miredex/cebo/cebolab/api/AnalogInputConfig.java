/*
 * Declares what the application needs from one analog input without fixing how it is done. An
 * input has a range chosen by index from named ranges, with that range's span and minimum, and a
 * delay with a per-range default and a minimum. It also has enabled and active switches, a current
 * value with its text form, and a name, label and AnalogInputType.
 */
package com.miredex.cebo.cebolab.api;

import java.util.List;

/**
 * One analog input of a device: its ranges and inter-channel delays, whether it is active, and
 * its averaged value.
 */
public interface AnalogInputConfig
{
  public abstract int getDefaultDelay(int rangeIndex);

  public abstract int getMinDelay();
  
  public abstract int getDefaultRangeIndex();
  
  public abstract List getRangeNames();

  public abstract float getRangeSpan();

  public abstract float getRangeMin();

  public abstract void setEnabled(boolean enabled);
  
  public abstract boolean isEnabled();

  public abstract float getValue();

  public abstract boolean isActive();

  public abstract boolean hasInterChannelDelay();

  public abstract String getInputName();
  
  public abstract AnalogInputType getType();

  public abstract String getLabel();

  public abstract String formatValue(float v);

  public abstract void setActive(boolean active);

  public abstract void setRangeIndex(int rangeIndex);
  
  public abstract void setInterChannelDelay(int interChannelDelay);
}
