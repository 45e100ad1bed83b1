// Stand-in of the host's API (see README): the modal dialog where a command's targets are chosen:
// a table of targets (variable, value, file), Add, Remove and Browse buttons, the options panel
// that the subclass gives, OK and Cancel.
package ralrolin.altarica.viewer;

import ralrolin.core.plugin.Plugable;
import ralrolin.core.ressources.ResCore;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public abstract class DlgTargetsSelection extends JDialog
{
  protected Plugable _launcher;
  protected PostProcessPanel _ctrlPostProcess;
  List<TargetModel> _targets = new ArrayList<TargetModel>();
  DefaultFileFilter _fileFilter;
  JTable _table;
  boolean _result;

  public DlgTargetsSelection(Plugable launcher)
  {
    _launcher = launcher;
  }

  public DlgTargetsSelection(Plugable launcher, Frame owner)
  {
    super(owner);
    _launcher = launcher;
  }

  public DlgTargetsSelection(Plugable launcher, Dialog owner)
  {
    super(owner);
    _launcher = launcher;
  }

  public void create(final TargetModel defTgt)
  {
    _targets.add(defTgt);
    _fileFilter = defTgt.getFileFilter();
    final AbstractTableModel tableModel = new AbstractTableModel()
    {
      public int getRowCount()
      {
        return _targets.size();
      }

      public int getColumnCount()
      {
        return 3;
      }

      public String getColumnName(int col)
      {
        return new String[] {"Variable", "Value", "File"}[col];
      }

      public boolean isCellEditable(int row, int col)
      {
        return true;
      }

      public Object getValueAt(int row, int col)
      {
        TargetModel tgt = _targets.get(row);
        return (col == 0) ? tgt.getVarTarget() : (col == 1) ? tgt.getValTarget() : tgt.getFilePath();
      }

      public void setValueAt(Object value, int row, int col)
      {
        TargetModel tgt = _targets.get(row);
        if (col == 0)
          tgt.setVarTarget(value.toString().trim());
        else if (col == 1)
          tgt.setValTarget(value.toString().trim());
        else
          tgt.setFilePath(value.toString().trim());
      }
    };
    _table = new JTable(tableModel);
    _table.setPreferredScrollableViewportSize(new Dimension(600, 80));

    JPanel buttons = new JPanel(new GridLayout(0, 1, 5, 5));
    buttons.add(new JButton(new AbstractAction("Add")
    {
      public void actionPerformed(ActionEvent e)
      {
        TargetModel tgt = new TargetModel();
        tgt.setFilePath(defTgt.getFilePath());
        _targets.add(tgt);
        tableModel.fireTableDataChanged();
      }
    }));
    buttons.add(new JButton(new AbstractAction("Remove")
    {
      public void actionPerformed(ActionEvent e)
      {
        int[] rows = _table.getSelectedRows();
        for (int i = rows.length - 1; i >= 0; i--)
          _targets.remove(rows[i]);
        tableModel.fireTableDataChanged();
      }
    }));
    buttons.add(new JButton(new AbstractAction("Browse...")
    {
      public void actionPerformed(ActionEvent e)
      {
        int row = Math.max(_table.getSelectedRow(), 0);
        JFileChooser chooser = new JFileChooser(_targets.get(row).getFilePath());
        chooser.setFileFilter(_fileFilter);
        if (chooser.showSaveDialog(DlgTargetsSelection.this) == JFileChooser.APPROVE_OPTION)
        {
          String path = chooser.getSelectedFile().getAbsolutePath();
          tableModel.setValueAt(TargetModel.withoutExtension(path), row, 2);
          tableModel.fireTableDataChanged();
        }
      }
    }));
    JPanel targets = new JPanel(new BorderLayout(5, 5));
    targets.add(new JScrollPane(_table), BorderLayout.CENTER);
    targets.add(buttons, BorderLayout.EAST);

    JPanel validation = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    validation.add(new JButton(new AbstractAction(ResCore.getString("GLOBAL_OK"))
    {
      public void actionPerformed(ActionEvent e)
      {
        if (verifyData())
        {
          _result = true;
          setVisible(false);
        }
      }
    }));
    validation.add(new JButton(new AbstractAction(ResCore.getString("GLOBAL_CANCEL"))
    {
      public void actionPerformed(ActionEvent e)
      {
        setVisible(false);
      }
    }));

    JPanel root = new JPanel(new BorderLayout(5, 5));
    root.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    root.add(targets, BorderLayout.NORTH);
    root.add(createOptions(), BorderLayout.CENTER);
    root.add(validation, BorderLayout.SOUTH);
    setContentPane(root);
    setModal(true);
    pack();
    setLocationRelativeTo(getOwner());
  }

  /** True only when OK was pressed and verifyData passed. */
  public boolean DoModal()
  {
    _result = false;
    setVisible(true);
    return _result;
  }

  /** Refuses, with a message, a target with an empty variable, value or file. */
  protected boolean verifyData()
  {
    if (_table.isEditing())
      _table.getCellEditor().stopCellEditing();
    for (TargetModel tgt : _targets)
    {
      if (tgt.getVarTarget().isEmpty() || tgt.getValTarget().isEmpty() || tgt.getFilePath().isEmpty())
      {
        JOptionPane.showMessageDialog(this, "Each target needs a variable, a value and a file.");
        return false;
      }
    }
    return true;
  }

  protected abstract JPanel createOptions();

  protected JPanel createPostProcess()
  {
    _ctrlPostProcess = new PostProcessPanel();
    return _ctrlPostProcess;
  }

  /** The filter that Browse uses from now on. */
  protected void refreshFileFilter(DefaultFileFilter filter)
  {
    _fileFilter = filter;
  }

  public List<TargetModel> getTargets()
  {
    return _targets;
  }

  /** Shows the kind of output that a post-process would take. */
  public static class PostProcessPanel extends JPanel
  {
    JLabel _lblFilter = new JLabel();

    public PostProcessPanel()
    {
      super(new FlowLayout(FlowLayout.LEFT));
      add(new JLabel("Post-process output:"));
      add(_lblFilter);
    }

    public void setFilter(String filter)
    {
      _lblFilter.setText(filter);
    }
  }
}
