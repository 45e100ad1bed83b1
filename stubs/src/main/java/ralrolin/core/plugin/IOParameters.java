// Stand-in of the host's API (see README): reads and writes a treatment's parameters in the
// project file.
package ralrolin.core.plugin;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Node;

public interface IOParameters
{
  void writeXML(Writer out, Object parameters, PluginManager launcher) throws IOException;

  Object readXML(Node node, PluginManager launcher);
}
