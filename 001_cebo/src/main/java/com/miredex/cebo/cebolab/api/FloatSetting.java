package com.miredex.cebo.cebolab.api;

/**
 * A named float value bounded by getMinimum and getMaximum.
 */
public interface FloatSetting
{
  public abstract float getMinimum();

  public abstract void setValue(float value);

  public abstract float getMaximum();

  public abstract String getName();
}
