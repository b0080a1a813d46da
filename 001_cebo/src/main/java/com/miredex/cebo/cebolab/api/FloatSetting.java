package com.miredex.cebo.cebolab.api;

/**
 * A named float value that has an upper bound given by getMaximum.
 */
public interface FloatSetting
{
  public abstract float getValue();

  public abstract void setValue(float value);

  public abstract float getMaximum();

  public abstract String getName();
}
