// Stand-in of the host's API (see README): a dialog whose subclass builds it in init(), where
// Enter runs the action put under "DS_ENTER" and Escape the one under "DS_CANCEL".
package ralrolin.core.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

@SuppressWarnings("serial")
public class JDialogDS extends JDialog
{
  public JDialogDS(Dialog owner)
  {
    super(owner);
  }

  public JDialogDS(Frame owner)
  {
    super(owner);
  }

  public JDialogDS()
  {
    super();
  }

  protected void init()
  {
    InputMap keys = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "DS_ENTER");
    keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "DS_CANCEL");
  }

  public void putAction(String name, Action action)
  {
    getRootPane().getActionMap().put(name, action);
  }
}
