// Stand-in of the host's API (see README): a command that writes a Ban script for the targets
// chosen on a model and runs it as a task.
package ralrolin.altarica.abc;

import ralrolin.altalib.Stepper;
import ralrolin.altarica.viewer.DlgTargetsSelection;
import ralrolin.altarica.viewer.UtilityPluginTargets;
import ralrolin.ban.BanEntry;
import ralrolin.ban.BanInputStream;
import ralrolin.core.plugin.AbstractPlugTaskBanWithLog;
import ralrolin.core.plugin.AbstractPluginModel;
import ralrolin.core.plugin.Plugable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class PluginCmdABCTree extends AbstractPluginModel
{
  protected boolean verifyConfigPlugin(Plugable launcher)
  {
    return true;
  }

  /** The confirmed targets dialog, or null when the command stops. */
  protected abstract DlgTargetsSelection createComputeOpts(Plugable launcher, Stepper stepper);

  protected abstract UtilityPluginTargets createUtilityPluginTargets();

  protected abstract String getID();

  protected abstract InputStream getBaseScript();

  protected abstract AbstractPlugTaskBanWithLog createPlugTask(Plugable launcher, BanEntry entry,
      BanInputStream script, File logFile);

  /**
   * Runs the command on the stepper's model; the task logs into the model's folder.
   * @return the log file, or null when nothing ran
   */
  public File execute(Plugable launcher, Stepper stepper) throws IOException
  {
    if (!verifyConfigPlugin(launcher))
      return null;
    DlgTargetsSelection dlg = createComputeOpts(launcher, stepper);
    if (dlg == null)
      return null;
    File logFile = new File(stepper.getModel().getAbsoluteFile().getParentFile(), getID() + ".log");
    BanEntry entry = new BanEntry();
    String script = createUtilityPluginTargets().writeScript(getBaseScript(), launcher, entry,
        dlg.getTargets(), logFile);
    createPlugTask(launcher, entry, new BanInputStream(script), logFile).run();
    return logFile;
  }
}
