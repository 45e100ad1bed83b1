// Stand-in of the host's API (see README): the model stepper engine is not rebuilt; this one only
// holds the model file.
package ralrolin.altalib;

import java.io.File;

public class Stepper
{
  File _model;

  public Stepper(File model)
  {
    _model = model;
  }

  public File getModel()
  {
    return _model;
  }
}
