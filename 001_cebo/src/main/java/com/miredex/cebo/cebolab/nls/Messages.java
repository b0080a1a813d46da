/*
 * Looks up user-visible text by key in one resource bundle loaded at class initialization. An
 * absent key comes back marked, so "IAnalogInput.0" becomes "!IAnalogInput.0!".
 */
package com.miredex.cebo.cebolab.nls;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.miredex.cebo.cebolab.i18n.messages");

  public static String getMessage(String key)
  {
    try
    {
      return BUNDLE.getString(key);
    }
    catch(MissingResourceException e)
    {
    }
    return '!' + key + '!';
  }
}
