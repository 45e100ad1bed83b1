// Stand-in of the host's API (see README): the viewer of a model stepper. The engine is not
// rebuilt: open only checks that the model file can be read.
package ralrolin.ocas.debug.stepper;

import ralrolin.altalib.Stepper;
import ralrolin.altalib.StepperException;

public class ViewStepper
{
  Stepper _stepper;
  Node _root = new Node();

  public void open(Stepper stepper) throws StepperException
  {
    _stepper = stepper;
    if (!stepper.getModel().canRead())
      throw new StepperException("Can't read the model " + stepper.getModel());
  }

  public Stepper getStepper()
  {
    return _stepper;
  }

  public Node getRoot()
  {
    return _root;
  }

  public void close()
  {
    _stepper = null;
  }

  /** The root of the model's tree. */
  public static class Node
  {
    boolean _withDomain;

    public void setWithDomain(boolean withDomain)
    {
      _withDomain = withDomain;
    }
  }
}
