// Stand-in of the host's API (see README): the targets dialog of the tree generation commands.
package ralrolin.altarica.abc;

import ralrolin.altarica.viewer.DlgTargetsSelection;
import ralrolin.core.plugin.Plugable;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public abstract class DlgTargetsABCTree extends DlgTargetsSelection
{
  public DlgTargetsABCTree(Plugable launcher)
  {
    super(launcher);
  }

  public DlgTargetsABCTree(Plugable launcher, Frame owner)
  {
    super(launcher, owner);
  }

  public DlgTargetsABCTree(Plugable launcher, Dialog owner)
  {
    super(launcher, owner);
  }

  /** The host's tree generation options are not rebuilt: an empty panel. */
  protected JPanel createOptionsGenerate()
  {
    return new JPanel();
  }
}
