// Stand-in of the host's API (see README): a check box over the content it heads, in a border.
package ralrolin.core.util;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;

@SuppressWarnings("serial")
public class ToggleBorderLayout extends BorderLayout
{
  public static void configure(JComponent panel, AbstractButton checkBox, Component content)
  {
    panel.setBorder(BorderFactory.createEtchedBorder());
    panel.add(checkBox, BorderLayout.NORTH);
    panel.add(content, BorderLayout.CENTER);
  }
}
