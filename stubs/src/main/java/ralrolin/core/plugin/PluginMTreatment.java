// Stand-in of the host's API (see README): a treatment plug-in.
package ralrolin.core.plugin;

import javax.swing.Icon;

public interface PluginMTreatment
{
  boolean withOption();

  boolean withParameters();

  Object getDefaultParameters();

  /** Returns new parameters on OK, the given ones otherwise. */
  Object changeParameters(PluginManager parent, Object parameters);

  IOParameters getIOParameters();

  String getInfo(String key);

  Icon getIcon(String key);

  String writeDefine(Plugable launcher, Object parameters);

  String writeCommand(Plugable launcher, Object parameters);
}
