// Stand-in of the host's API (see README): the script writer of the tree generation commands.
package ralrolin.altarica.abc;

import ralrolin.altarica.viewer.UtilityPluginTargets;
import ralrolin.ban.BanEntry;
import ralrolin.core.plugin.Plugable;

public abstract class UtilityPluginTargetsABC extends UtilityPluginTargets
{
  public UtilityPluginTargetsABC(PluginCmdABCTree plugin)
  {
  }

  /** The log that the script's tasks write to, and its layout. */
  protected void defineUserProperties(Plugable launch, BanEntry entry)
  {
    entry.setUserProperty("ban.log.path", _logFile.getAbsolutePath());
    entry.setUserProperty("ban.log.format", "text");
  }
}
