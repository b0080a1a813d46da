/*
 * Enumerates the two analog input kinds, single-ended and differential. Each constant carries a
 * label looked up through Messages when the enum initializes, and a classpath path to its icon.
 */
package com.miredex.cebo.cebolab.api;

import com.miredex.cebo.cebolab.nls.Messages;

public enum AnalogInputType
{
  SingleEnded(Messages.getMessage("IAnalogInput.0"), // Name
      "/com/miredex/cebo/cebolab/resources/appicons/AnalogIn.png"), // Icon
  Differential(Messages.getMessage("IAnalogInput.2"), // Name
      "/com/miredex/cebo/cebolab/resources/appicons/AnalogInDiff.png"); // Icon

  private final String label;
  private final String iconPath;

  public String getIconPath()
  {
    return iconPath;
  }

  AnalogInputType(String label, String iconPath)
  {
    this.label = label;
    this.iconPath = iconPath;
  }
}
