// Stand-in of the host's API (see README): an options panel that a plug-in hands to the launcher.
package ralrolin.core.plugin;

import java.awt.Component;

import javax.swing.Icon;

public interface PlugPanel
{
  void prepareWith(Plugable launcher);

  Component getPanel();

  void trash();

  String getInfo(String key);

  Icon getIcon(String key);
}
