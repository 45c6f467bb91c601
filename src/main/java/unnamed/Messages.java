/*
 * Looks up localized message text by key from a resource bundle that is loaded once, for the
 * default locale, when the class initializes.
 */
package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Messages
{
  private static ResourceBundle bundle = null;
  
  static {
    bundle = ResourceBundle.getBundle("oracle.charts.internal.Messages", 
      Locale.getDefault());
  }
  
  public static String getMessage(String keyArg)
  {
    try
    {
      return bundle.getString(keyArg);
    }
    catch (MissingResourceException ex) {
      // A missing key is logged to standard error and answered with the fallback entry's text
      // followed by the key. If that entry is also missing, the second lookup throws.
      ex.printStackTrace(System.err);
    }
    return new StringBuffer().append(bundle.getString("CHT-000")).append(keyArg).toString();
  }
}
