// Stand-in of the host's API (see README): a label.
package ralrolin.core.util;

import javax.swing.JLabel;

@SuppressWarnings("serial")
public class JCRLabel extends JLabel
{
  public JCRLabel(String text)
  {
    super(text);
  }
}
