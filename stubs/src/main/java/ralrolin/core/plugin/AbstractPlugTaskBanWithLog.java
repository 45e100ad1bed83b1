// Stand-in of the host's API (see README): a task that runs a Ban script and logs into a file.
// The Ban engine is not rebuilt: run() writes the task's name and description, the entry's user
// properties and the script it was given into the log file instead of running the script.
package ralrolin.core.plugin;

import ralrolin.ban.BanEntry;
import ralrolin.ban.BanInputStream;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.swing.Icon;

public abstract class AbstractPlugTaskBanWithLog implements Runnable
{
  protected Plugable _launcher;
  protected BanEntry _entry;
  protected BanInputStream _script;
  protected File _logFile;

  public AbstractPlugTaskBanWithLog(Plugable launcher, BanEntry entry, BanInputStream script, File logFile)
  {
    _launcher = launcher;
    _entry = entry;
    _script = script;
    _logFile = logFile;
  }

  protected abstract String getDesc();

  protected abstract String getName();

  public Icon getIcon(String key)
  {
    return null;
  }

  public void run()
  {
    try (Writer out = Files.newBufferedWriter(_logFile.toPath(), StandardCharsets.UTF_8))
    {
      out.write(getName() + "\n" + getDesc() + "\n");
      for (Map.Entry<String, String> property : _entry.getUserProperties().entrySet())
      {
        out.write(property.getKey() + "=" + property.getValue() + "\n");
      }
      out.write(new String(_script.readAllBytes(), StandardCharsets.UTF_8));
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }
}
