/*
 * Holds the per-user application directory and config file path under the home directory, plus a
 * width that depends on the platform.
 */
package com.miredex.cebo.cebolab.device2;

import com.sun.jna.Platform;

public class AppPaths {
  public static boolean debugEnabled = false;

  public static final String appDir = System.getProperty("user.home") + //$NON-NLS-1$
    "/.miredex/cebolab"; //$NON-NLS-1$
  public static final String configFile = appDir + "/cebolab.config"; //$NON-NLS-1$

  public static int getPlatformWidth()
  {
    // Returns 150 on macOS or Linux and 120 elsewhere.
    return Platform.isMac() | Platform.isLinux() ? 150 : 120;
  }
}
