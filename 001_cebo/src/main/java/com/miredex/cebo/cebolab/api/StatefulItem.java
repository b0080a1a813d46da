package com.miredex.cebo.cebolab.api;

/**
 * One counter of a device: whether it runs, reset, its count, its name, and whether it can be
 * switched on and off.
 */
public interface StatefulItem
{
  public abstract void setRunning(boolean running);
  public abstract void reset();
  public abstract long getCount();
  public abstract String getName();
  public abstract boolean isSwitchable();
}
