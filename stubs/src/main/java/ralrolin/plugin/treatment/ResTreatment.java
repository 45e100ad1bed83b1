// Stand-in of the host's API (see README): the texts of the host's treatments.
package ralrolin.plugin.treatment;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResTreatment
{
  protected static ResourceBundle _resBundle = ResourceBundle.getBundle(ResTreatment.class.getPackage().getName() + ".Resources");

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
