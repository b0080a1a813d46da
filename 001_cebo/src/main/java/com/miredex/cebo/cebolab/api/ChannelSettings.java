package com.miredex.cebo.cebolab.api;

/**
 * One digital port of a device: its pins, their names and modes, its output enable mask and its
 * value.
 */
public interface ChannelSettings
{
  public abstract int getPinCount();

  public abstract int getValue();

  public abstract String getName();

  public abstract void setOutputEnableMask(int mask);

  public abstract int getPinModeCount(int pin);

  public abstract String getPinName(int pin);

  public abstract void writeValue(int value);

  public abstract void setPinMode(int pin, int mode);

  public abstract String getPinModeName(int pin, int mode);

  public abstract void setEnabled(boolean enabled);
}
