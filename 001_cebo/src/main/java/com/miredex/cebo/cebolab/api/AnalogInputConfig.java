package com.miredex.cebo.cebolab.api;

import java.util.List;

/**
 * Settings and sample access for one analog input.
 */
public interface AnalogInputConfig
{
  public abstract int readSample(int sampleIndex);

  public abstract int getResolution();
  
  public abstract int getSampleCount();
  
  /**
   * Raw List, so the element type is not fixed here.
   */
  public abstract List getSamples();

  public abstract float getMinValue();

  public abstract float getMaxValue();

  public abstract void setInverted(boolean inverted);
  
  public abstract boolean isEnabled();

  public abstract float getScale();

  public abstract boolean isClamped();

  public abstract boolean isDifferential();

  public abstract String getUnit();
  
  /**
   * Either SingleEnded or Differential.
   */
  public abstract AnalogInputType getType();

  public abstract String getLabel();

  public abstract String formatValue(float v);

  public abstract void setAutoRange(boolean autoRange);

  public abstract void setChannel(int channel);
  
  public abstract void setRange(int range);
}
