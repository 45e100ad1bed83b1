// Stand-in of the host's API (see README): finding the plug-in's folder and an executable.
package ralrolin.core.util;

import java.io.File;
import java.net.URISyntaxException;

public class FileUtility
{
  /** The folder of the jar or classes folder that holds cls. */
  public static String getBasePath(Class<?> cls)
  {
    try
    {
      File location = new File(cls.getProtectionDomain().getCodeSource().getLocation().toURI());
      return (location.isFile() ? location.getParentFile() : location).getAbsolutePath();
    }
    catch (URISyntaxException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The file at path when it exists; else, when search is set, name in the base path of cls or in
   * a folder of the PATH; else null.
   */
  public static File findExecute(String path, boolean search, String name, Class<?> cls)
  {
    if (path != null && new File(path).isFile())
      return new File(path);
    if (!search)
      return null;
    String folders = getBasePath(cls) + File.pathSeparator + System.getenv().getOrDefault("PATH", "");
    for (String folder : folders.split(File.pathSeparator))
    {
      File file = new File(folder, name);
      if (file.isFile())
        return file;
    }
    return null;
  }
}
