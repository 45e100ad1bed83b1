// Stand-in of the host's API (see README): GridBagConstraints with chained setters.
package ralrolin.core.util;

import java.awt.GridBagConstraints;
import java.awt.Insets;

@SuppressWarnings("serial")
public class Gbc extends GridBagConstraints
{
  public Gbc(int x, int y)
  {
    gridx = x;
    gridy = y;
  }

  public Gbc(int x, int y, int width, int height)
  {
    this(x, y);
    gridwidth = width;
    gridheight = height;
  }

  public Gbc setFill(int fill)
  {
    this.fill = fill;
    return this;
  }

  public Gbc setWeight(double x, double y)
  {
    weightx = x;
    weighty = y;
    return this;
  }

  public Gbc setAnchor(int anchor)
  {
    this.anchor = anchor;
    return this;
  }

  public Gbc setInsets(int distance)
  {
    return setInsets(distance, distance, distance, distance);
  }

  public Gbc setInsets(int top, int left, int bottom, int right)
  {
    insets = new Insets(top, left, bottom, right);
    return this;
  }
}
