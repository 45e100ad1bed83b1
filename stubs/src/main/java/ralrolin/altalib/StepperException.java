// Stand-in of the host's API (see README): a model that can't be read.
package ralrolin.altalib;

@SuppressWarnings("serial")
public class StepperException extends Exception
{
  public StepperException(String msg)
  {
    super(msg);
  }
}
