// Stand-in of the host's API (see README): writes a command's Ban script: the base script copied
// line by line through an XMLWriter, the targets written where its marker line stands.
package ralrolin.altarica.viewer;

import ralrolin.ban.BanEntry;
import ralrolin.core.export.XMLWriter;
import ralrolin.core.plugin.Plugable;
import ralrolin.core.plugin.PluginMProcess;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

public abstract class UtilityPluginTargets
{
  /** The line of a base script where the targets go. */
  public static final String TARGETS_MARKER = "<!-- targets -->";

  protected File _logFile;

  protected abstract void defineUserProperties(Plugable launch, BanEntry entry);

  protected abstract void writeTargets(XMLWriter writer, PluginMProcess process, Plugable launcher,
      List<TargetModel> tgts, File logFile) throws IOException;

  /** No post-process plug-in exists in the stand-in host, so there is nothing to write. */
  protected void writeTargetFromPostProcess(XMLWriter writer, TargetModel tgt, Plugable launcher,
      File logFile, PluginMProcess process, int cpt, int nbr) throws IOException
  {
  }

  /** Sets the entry's user properties and returns the script. */
  public String writeScript(InputStream baseScript, Plugable launcher, BanEntry entry,
      List<TargetModel> tgts, File logFile) throws IOException
  {
    _logFile = logFile;
    defineUserProperties(launcher, entry);
    StringWriter out = new StringWriter();
    XMLWriter writer = new XMLWriter(out);
    try (BufferedReader in = new BufferedReader(new InputStreamReader(baseScript, StandardCharsets.UTF_8)))
    {
      for (String line = in.readLine(); line != null; line = in.readLine())
      {
        if (line.trim().equals(TARGETS_MARKER))
          writeTargets(writer, null, launcher, tgts, logFile);
        else
          writer.write(line + "\n", false);
      }
    }
    return out.toString();
  }
}
