// Stand-in of the host's API (see README): a file filter that knows its extension.
package ralrolin.altarica.viewer;

import javax.swing.filechooser.FileFilter;

public abstract class DefaultFileFilter extends FileFilter
{
  public abstract String getDefaultExtension();
}
