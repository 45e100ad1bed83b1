// Stand-in of the host's API (see README): a target (variable, value) and the file path, without
// extension, that its results are written to.
package ralrolin.altarica.viewer;

import ralrolin.core.plugin.Plugable;
import ralrolin.ocas.debug.stepper.ViewStepper;

import java.io.File;

public class TargetModel
{
  String _varTarget = "";
  String _valTarget = "";
  String _filePath = "";
  DefaultFileFilter _fileFilter;

  /** The model's path without its extension; variable and value empty. */
  public void defineDefault(Plugable launcher, ViewStepper viewer, DefaultFileFilter filter)
  {
    _filePath = withoutExtension(viewer.getStepper().getModel().getAbsolutePath());
    _fileFilter = filter;
  }

  static String withoutExtension(String path)
  {
    int dot = path.lastIndexOf('.');
    return (dot > path.lastIndexOf(File.separatorChar)) ? path.substring(0, dot) : path;
  }

  public String getVarTarget()
  {
    return _varTarget;
  }

  public void setVarTarget(String varTarget)
  {
    _varTarget = varTarget;
  }

  public String getValTarget()
  {
    return _valTarget;
  }

  public void setValTarget(String valTarget)
  {
    _valTarget = valTarget;
  }

  public String getFilePath()
  {
    return _filePath;
  }

  public void setFilePath(String filePath)
  {
    _filePath = filePath;
  }

  public DefaultFileFilter getFileFilter()
  {
    return _fileFilter;
  }
}
