// Stand-in of the host's API (see README): the base of the plug-ins.
package ralrolin.core.plugin;

import javax.swing.Icon;

public abstract class AbstractPluginModel
{
  /** Null for every key that the plug-in does not answer itself. */
  public String getInfo(String key)
  {
    return null;
  }

  public Icon getIcon(String key)
  {
    return null;
  }

  /** The launcher's option, or def when it is unset. */
  public static String getStrOpt(Plugable launcher, String key, String def)
  {
    String value = launcher.getOption(key);
    return (value == null) ? def : value;
  }
}
