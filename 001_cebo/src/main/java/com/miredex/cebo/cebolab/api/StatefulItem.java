package com.miredex.cebo.cebolab.api;

/**
 * Run state of an item: running flag, reset, elapsed time, status and readiness.
 */
public interface StatefulItem
{
  public abstract void setRunning(boolean running);
  public abstract void reset();
  public abstract long getElapsedTime();
  public abstract String getStatus();
  public abstract boolean isReady();
}
