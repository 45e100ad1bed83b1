/*
 * Holds the input and output key templates and an AraliaOptions set for the Aralia treatment, and
 * lets the user edit all three in a modal Swing dialog. change() finds an owner window from the
 * launcher, builds the dialog, fills its controls from the current values, and writes the edited
 * values back only when the dialog reports OK. The copy constructor duplicates the options object,
 * so a copy can be edited without touching the source. XML reading and writing goes through one
 * shared static AraliaParametersIO, returned by getIOParameters.
 */
package ralrolin.altarica.aralia;

import ralrolin.core.plugin.IOParameters;
import ralrolin.core.plugin.PluginManager;
import ralrolin.core.ressources.ResCore;
import ralrolin.core.util.Gbc;
import ralrolin.core.util.JCRLabel;
import ralrolin.core.util.JDialogDS;
import ralrolin.plugin.treatment.ResTreatment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

// #################################################################
// AraliaParameters
// #################################################################
/**
 * Parameters of Aralia general invocator treatment.
 */
public class AraliaParameters
{
  // ================================================================
  // Data
  // ================================================================
  /**
   * Input.
   */
  String _inputKey;

  /**
   * Output.
   */
  String _outputKey;

  /**
   * Aralia options.
   */
  AraliaOptions _araliaOptions;
  
  // ================================================================
  // Accessors
  // ================================================================
  public String getInput()
  {
    return _inputKey;
  }

  public String getOutput()
  {
    return _outputKey;
  }

  public AraliaOptions getAraliaOptions()
  {
    return _araliaOptions;
  }
  
  // ================================================================
  // Miscellaneous
  // ================================================================
  @Override
  public String toString()
  {
    // Prints the input and output lines with the treatment's resource labels, then the options'
    // own multi-line summary. Both constructors set _araliaOptions, so it is never null here.
    StringBuffer sb = new StringBuffer(128);
    sb.append(ResTreatment.getString("XSLT_INPUT"));
    sb.append(" : ").append(_inputKey).append("\n");
    sb.append(ResTreatment.getString("XSLT_OUTPUT"));
    sb.append(" : ").append(_outputKey).append("\n");
    sb.append(_araliaOptions.toString());
    return sb.toString();
  }

  // ================================================================
  // Constructor
  // ================================================================
  public AraliaParameters()
  {
    // The defaults are kept as plain template text; nothing in this class expands the %{...}
    // placeholders.
    _inputKey = "%{file}";
    _outputKey = "%{path}/%{name}.xml";
    _araliaOptions = new AraliaOptions();
  }

  public AraliaParameters(AraliaParameters src)
  {
    _inputKey = src._inputKey;
    _outputKey = src._outputKey;
    // A new AraliaOptions is built from the source instead of sharing the reference, so changes
    // made through this copy's dialog leave the source's options as they were.
    _araliaOptions = new AraliaOptions(src._araliaOptions);
  }
  
  // ================================================================
  // Change dialog
  // ================================================================
  // #################################################################
  // DlgChangeAraliaParameters
  // #################################################################
  /**
   * Dialog for update parameters.
   */
  class DlgChangeAraliaParameters extends JDialogDS
  {
    // ==================================================================
    // Data members
    // ==================================================================
    /**
     * Dialog result: true if validated.
     */
    boolean _result;

    /**
     * Control for input.
     */
    JTextField _ctrlInput;

    /**
     * Control for output.
     */
    JTextField _ctrlOutput;

    /**
     * Control for Aralia options data.
     */
    PanelAraliaOptions _ctrlOptions;

    // ==================================================================
    // Constructor
    // ==================================================================
    public DlgChangeAraliaParameters(Dialog dlg)
    {
      // Each constructor hands its owner to JDialogDS and then calls init(). The controls must
      // exist before change() fills _ctrlInput, _ctrlOutput and _ctrlOptions.
      super(dlg);
      init();
    }

    public DlgChangeAraliaParameters(Frame frm)
    {
      super(frm);
      init();
    }

    public DlgChangeAraliaParameters()
    {
      super();
      init();
    }

    // ==================================================================
    // I/O panels
    // ==================================================================
    @SuppressWarnings("nls")
    protected JComponent createInOutPanel()
    {
      // Two rows, each a label in column 0 and a text field in column 1. The field column has
      // horizontal weight 10 and the labels have 0, so extra width goes to the fields.
      JPanel root = new JPanel(new GridBagLayout());
      
      int line = 0;
      root.add(new JCRLabel(ResTreatment.getString("XSLT_INPUT")), new Gbc(0, line).setFill(GridBagConstraints.NONE).setWeight(0, 0).setAnchor(GridBagConstraints.WEST));
      _ctrlInput = new JTextField(20);
      root.add(_ctrlInput, new Gbc(1, line).setFill(GridBagConstraints.HORIZONTAL).setWeight(10, 0).setAnchor(GridBagConstraints.EAST).setInsets(5));
      
      line++;
      root.add(new JCRLabel(ResTreatment.getString("XSLT_OUTPUT")), new Gbc(0, line).setFill(GridBagConstraints.NONE).setWeight(0, 0).setAnchor(GridBagConstraints.WEST));
      _ctrlOutput = new JTextField(20);
      root.add(_ctrlOutput, new Gbc(1, line).setFill(GridBagConstraints.HORIZONTAL).setWeight(10, 0).setAnchor(GridBagConstraints.EAST).setInsets(5));
      
      return root;
    }
    protected JPanel createOptionsPanel()
    { 
      // An anonymous subclass whose changeFormat override is empty, so choosing a format in this
      // dialog triggers nothing extra here.
      _ctrlOptions = new PanelAraliaOptions()
      {
        @Override
        protected void changeFormat(EnumFormat frm)
        {
          // Do nothing
        }
      }; 
      _ctrlOptions.setBorder(BorderFactory.createTitledBorder(ResAralia.getString("DLG_ARALIA_OPTIONS")));
      return _ctrlOptions;
    }  
    protected JComponent createButPanel()
    {
      // A single row of two equal cells with 5-pixel gaps, for the OK and Cancel buttons.
      JPanel fPanel = new JPanel(new GridLayout(1, 2, 5, 5));
      fPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

      // Button OK 
      AbstractAction actOk = new AbstractAction(ResCore.getString("GLOBAL_OK"))
      {
        public void actionPerformed(ActionEvent e)
        {
          // OK closes the dialog only when the options panel validates. Otherwise the dialog stays
          // open and _result stays false.
          if (VerifyParameters())
          {
            _result = true;
            setVisible(false);
          }
        }
      };
      fPanel.add(new JButton(actOk));
      // The same OK and Cancel actions are also registered under the DS_ENTER and DS_CANCEL names
      // through putAction.
      putAction("DS_ENTER", actOk); //$NON-NLS-1$

      // Button Cancel 
      AbstractAction actCancel = new AbstractAction(ResCore.getString("GLOBAL_CANCEL"))
      {
        public void actionPerformed(ActionEvent e)
        {
          // Cancel hides the dialog without setting _result, so DoModal returns false and change()
          // keeps the old values.
          setVisible(false);
        }
      };
      fPanel.add(new JButton(actCancel));
      putAction("DS_CANCEL", actCancel); //$NON-NLS-1$
      return fPanel;
    }
    @Override
    protected void init()
    {
      super.init();
      
      JPanel rPanel = new JPanel(new GridBagLayout());
      rPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      _result = false;

      int line = 0;
      JComponent comp = createInOutPanel();
      rPanel.add(comp, new Gbc(0, line).setFill(GridBagConstraints.HORIZONTAL).setWeight(10.0, 0));

      line++;
      comp = createOptionsPanel();
      // The options row has weight in both directions, so it absorbs any resize. The button row
      // below has weight 0 and keeps its preferred size.
      rPanel.add(comp, new Gbc(0, line++).setFill(GridBagConstraints.BOTH).setWeight(10.0, 10.0));
      
      // Bottom panel
      comp = createButPanel();
      rPanel.add(comp, new Gbc(0, line++).setFill(GridBagConstraints.NONE).setWeight(0.0, 0.0));
      
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(rPanel, BorderLayout.CENTER);
      
      // pack() sizes the dialog first, then it is centred on its owner. For example, an owner at
      // (100,100) of size 800x600 and a dialog of 400x300 give the location (100+400-200,
      // 100+300-150) = (300,250).
      pack();
      Dimension tSize = getSize();
      Dimension pSize = getOwner().getSize();
      Point pLoc = getOwner().getLocation();
      setLocation(pLoc.x + pSize.width / 2 - tSize.width / 2, pLoc.y + pSize.height / 2 - tSize.height / 2);
      setTitle(ResTreatment.getString("XSLT_PARAMETERS_TITLE"));
    }

    protected boolean VerifyParameters()
    {
      // Validation is left entirely to the options panel; the input and output text is not
      // checked.
      return _ctrlOptions.verifyData();
    }

    // ==================================================================
    // DoModal
    // ==================================================================
    @SuppressWarnings("boxing")
    public boolean DoModal(PluginManager parent)
    {
      // _result is reset first. Because the dialog is modal, setVisible(true) blocks until OK or
      // Cancel hides it, and the flag set by the OK action is then returned.
      _result = false;
      setModal(true);
      setVisible(true);
      return _result;
    }
  }

  public boolean change(PluginManager launcher)
  {
    // The owner is the window that contains the launcher's window, or that window itself when it
    // has no ancestor. A Dialog or Frame picks the matching constructor; anything else gets the
    // no-owner constructor.
    Component win = SwingUtilities.getWindowAncestor(launcher.getWindow());
    if (win == null) win = launcher.getWindow();
    
    DlgChangeAraliaParameters dlg = null;
    if (win instanceof Dialog)
    {
      dlg = new DlgChangeAraliaParameters((Dialog) win);
    }
    else if (win instanceof Frame)
    {
      dlg = new DlgChangeAraliaParameters((Frame) win);
    }
    else
    {
      dlg = new DlgChangeAraliaParameters();
    }
    // The controls are filled from the current values before DoModal blocks.
    dlg._ctrlInput.setText(_inputKey);
    dlg._ctrlOutput.setText(_outputKey);
    dlg._ctrlOptions.copyToCtrl(_araliaOptions);
    if (dlg.DoModal(launcher))
    {
      // Values are copied back only on OK, with the text fields trimmed. The existing
      // _araliaOptions object is passed to copyFromCtrl rather than replaced, so any reference
      // taken earlier through getAraliaOptions sees the edit.
      _inputKey = dlg._ctrlInput.getText().trim();
      _outputKey = dlg._ctrlOutput.getText().trim();
      dlg._ctrlOptions.copyFromCtrl(_araliaOptions);
      return true;
    }
    return false;
  }
  // ================================================================
  // IO Parameter
  // ================================================================
  protected static IOParameters _instance = new AraliaParametersIO();
  /**
   * Every caller receives the same static AraliaParametersIO instance.
   */
  public static IOParameters getIOParameters()
  {
    return _instance;
  }
}
