// Stand-in of the host's API (see README): the host's global texts.
package ralrolin.core.ressources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResCore
{
  protected static ResourceBundle _resBundle = ResourceBundle.getBundle(ResCore.class.getPackage().getName() + ".Resources");

  public static String getString(final String key)
  {
    try
    {
      return _resBundle.getString(key);
    }
    catch (MissingResourceException expt)
    {
      return "[" + key + "]";
    }
  }
}
