// Stand-in of the host's API (see README): what a plug-in asks of the program that loads it.
package ralrolin.core.plugin;

import java.awt.Window;

public interface Plugable
{
  /** The stored option, or null when it is unset. */
  String getOption(String key);

  void setOption(String key, String value);

  Window getWindow();
}
