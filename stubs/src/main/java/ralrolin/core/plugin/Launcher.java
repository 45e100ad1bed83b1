// Stand-in of the host workbench (see README): the plain launcher that loads the two plug-ins of
// ralrolin.altarica.aralia on a model file and starts their jobs from its menus. Options are kept
// in memory; the treatment's parameters in <model>.treatments.xml.
package ralrolin.core.plugin;

import ralrolin.altalib.Stepper;
import ralrolin.altarica.aralia.AraliaTreatment;
import ralrolin.altarica.aralia.PluginCmdAralia;

import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

@SuppressWarnings("serial")
public class Launcher extends JFrame implements PluginManager
{
  Map<String, String> _options = new HashMap<String, String>();
  File _model;
  File _projectFile;
  PluginCmdAralia _command = new PluginCmdAralia();
  PluginMTreatment _treatment = new AraliaTreatment();
  Object _parameters;
  JTextArea _text = new JTextArea(30, 100);

  public Launcher(File model) throws Exception
  {
    super("Launcher: " + model.getName());
    _model = model;
    _projectFile = new File(model.getPath() + ".treatments.xml");
    _parameters = readProject();
    _text.setEditable(false);
    getContentPane().add(new JScrollPane(_text), BorderLayout.CENTER);

    JMenuBar bar = new JMenuBar();
    JMenu menu = bar.add(new JMenu("Commands"));
    JMenuItem item = menu.add(new JMenuItem(_command.getInfo("plugin.name"), _command.getIcon("plugin.default")));
    item.setToolTipText(_command.getInfo("plugin.tooltip"));
    item.setAccelerator(KeyStroke.getKeyStroke(_command.getInfo("plugin.shortcut")));
    item.addActionListener(e -> runCommand());
    if (_command.withOption())
    {
      menu = bar.add(new JMenu("Options"));
      menu.add(_command.getInfo("plugin.name")).addActionListener(e -> showOptions());
    }
    menu = bar.add(new JMenu("Treatments"));
    item = menu.add(new JMenuItem(_treatment.getInfo("plugin.name"), _treatment.getIcon("plugin.default")));
    item.setToolTipText(_treatment.getInfo("plugin.tooltip"));
    item.addActionListener(e -> changeTreatment());
    setJMenuBar(bar);
    pack();
  }

  public String getOption(String key)
  {
    return _options.get(key);
  }

  public void setOption(String key, String value)
  {
    _options.put(key, value);
  }

  public Window getWindow()
  {
    return this;
  }

  /** Runs the command on the model, then shows its log. */
  public void runCommand()
  {
    try
    {
      File log = _command.execute(this, new Stepper(_model));
      if (log != null)
        showText(Files.readString(log.toPath()));
    }
    catch (IOException e)
    {
      JOptionPane.showMessageDialog(this, e.toString());
    }
  }

  void showOptions()
  {
    final JDialog dlg = new JDialog(this, _command.getInfo("plugin.name"), true);
    dlg.getContentPane().add(_command.displayOption(this).getPanel(), BorderLayout.CENTER);
    JButton close = new JButton("Close");
    close.addActionListener(e -> dlg.dispose());
    dlg.getContentPane().add(close, BorderLayout.SOUTH);
    dlg.pack();
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  /** Edits the treatment's parameters; new ones are saved and shown with their define block. */
  public void changeTreatment()
  {
    Object parameters = _treatment.changeParameters(this, _parameters);
    if (parameters == _parameters)
      return;
    _parameters = parameters;
    try
    {
      writeProject();
      showText(parameters + "\n" + _treatment.writeDefine(this, parameters));
    }
    catch (IOException e)
    {
      JOptionPane.showMessageDialog(this, e.toString());
    }
  }

  void showText(String text)
  {
    _text.setText(text);
    _text.setCaretPosition(0);
  }

  public Object getParameters()
  {
    return _parameters;
  }

  public String getText()
  {
    return _text.getText();
  }

  Object readProject() throws Exception
  {
    if (_projectFile.isFile())
    {
      Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(_projectFile).getDocumentElement();
      for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling())
      {
        if (child.getNodeName().equals(_treatment.getInfo("plugin.parameterTag")))
          return _treatment.getIOParameters().readXML(child, this);
      }
    }
    return _treatment.getDefaultParameters();
  }

  void writeProject() throws IOException
  {
    try (Writer out = Files.newBufferedWriter(_projectFile.toPath(), StandardCharsets.UTF_8))
    {
      out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<treatments>\n");
      _treatment.getIOParameters().writeXML(out, _parameters, this);
      out.write("</treatments>\n");
    }
  }

  public static void main(String[] args) throws Exception
  {
    Launcher launcher = new Launcher(new File(args[0]));
    launcher.setDefaultCloseOperation(EXIT_ON_CLOSE);
    launcher.setVisible(true);
  }
}
