/*
 * Drives the Aralia command, its option panel and the treatment dialog through a Launcher built on
 * an empty model file in a temporary folder, acting as a user would. Answer.when registers the
 * action that fills and closes a dialog once it shows, and then Answer.onEdt runs the launcher
 * call on the event thread and waits. In the reverse order the wait would come first and the modal
 * dialog would stay open. Answer closes message boxes and collects their texts in Answer.MESSAGES,
 * which the tests compare. Results are read from the launcher's options and text, the log file and
 * the written XML.
 */
package ralrolin.altarica.aralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ralrolin.altarica.viewer.TargetModel;
import ralrolin.core.plugin.Launcher;
import ralrolin.core.util.FileUtility;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * The jobs of the plug-ins, run through the launcher the way its menus run them.
 */
public class JobsTest
{
  /**
   * A fresh folder for each test, so the model, the log and the treatments file never carry over.
   */
  @Rule
  public TemporaryFolder _folder = new TemporaryFolder();

  File _model;
  File _log;
  Launcher _launcher;

  @Before
  public void setUp() throws Exception
  {
    _model = _folder.newFile("plant.alt");
    // Only a path: the log is expected beside the model, and the refusal tests check that it was
    // never created.
    _log = new File(_folder.getRoot(), "Aralia.log");
    _launcher = new Launcher(_model);
    // MESSAGES is static and shared by every test, so it is emptied before each one.
    Answer.MESSAGES.clear();
  }

  /**
   * Throws NullPointerException when no button under root has exactly this text, which fails the
   * test at the click.
   */
  static void click(java.awt.Container root, String text)
  {
    Answer.find(root, AbstractButton.class, b -> text.equals(b.getText())).doClick();
  }

  /**
   * Parses from UTF-8 bytes, the charset used to read the files here; AraliaParametersIOTest also
   * uses it.
   */
  static Document parse(String xml) throws Exception
  {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
  }

  /**
   * The timeout makes a dialog that nobody closed fail the test instead of hanging it.
   */
  @Test(timeout = 30000)
  public void commandRefusesWithoutExecutable() throws Exception
  {
    // With no executable option the command stops with a single ERR_ARALIA_LAUNCH message and
    // writes no log.
    Answer.onEdt(_launcher::runCommand);
    assertEquals("[" + ResAralia.getString("ERR_ARALIA_LAUNCH") + "]", Answer.MESSAGES.toString());
    assertFalse(_log.exists());
  }

  @Test(timeout = 30000)
  public void commandWritesScriptForTargets() throws Exception
  {
    // The log is expected to carry this file's absolute path.
    File exec = _folder.newFile("aralia-bin");
    _launcher.setOption(PluginCmdAralia.OPT_ARALIA_EXEC, exec.getPath());
    final String pump = new File(_folder.getRoot(), "pump").getPath();
    final JLabel[] postProcess = new JLabel[1];
    // Fills the default first target, adds a second target with its own file, picks pBDD, XML and
    // the times "1 10", and finds the post-process label before pressing OK.
    Answer.when(DlgTargetsAralia.class, dlg -> {
      dlg.getTargets().get(0).setVarTarget("main.failed");
      dlg.getTargets().get(0).setValTarget("true");
      TargetModel second = new TargetModel();
      second.setVarTarget("pump.state");
      second.setValTarget("failed");
      second.setFilePath(pump);
      dlg.getTargets().add(second);
      dlg._ctrlAraliaOptions._ctrlCutsAlgo.setSelectedItem(MCSAlgo.pBDD);
      dlg._ctrlAraliaOptions._ctrlFormat.setSelectedItem(EnumFormat.XML);
      dlg._ctrlAraliaOptions._ctrlProbaTimes._at.setText("1 10");
      postProcess[0] = Answer.find(dlg, JLabel.class, l -> "Aralia/XML".equals(l.getText()));
      click(dlg, "OK");
    });
    Answer.onEdt(_launcher::runCommand);

    // The launcher's text must equal the log file, and the script is parsed from the XML
    // declaration onward.
    String log = _launcher.getText();
    assertEquals(log, new String(Files.readAllBytes(_log.toPath()), StandardCharsets.UTF_8));
    assertTrue(log.contains("aralia.exec=" + exec.getAbsolutePath() + "\n"));
    assertTrue(log.contains("aralia.format=XML\naralia.time=1.0\n"));
    assertNotNull(postProcess[0]);
    // The algorithm chosen in the dialog is stored back into the launcher's options on OK.
    assertEquals("pBDD", _launcher.getOption(PluginCmdAralia.OPT_CUTS_ALGO));

    Document script = parse(log.substring(log.indexOf("<?xml")));
    // Two targets give two target and two callfunct elements but a single araliacompute block.
    assertEquals(2, script.getElementsByTagName("target").getLength());
    assertEquals(2, script.getElementsByTagName("callfunct").getLength());
    assertEquals(1, script.getElementsByTagName("araliacompute").getLength());
    // In the target element the target's file gains the .ara extension; the values below list both
    // the extended and the bare path.
    assertTrue(log.contains("<target name=\"pump.state\" value=\"failed\" file=\"" + pump + ".ara\"/>"));
    assertTrue(log.contains("<times at='1 10'/>"));
    // pBDD comes out truncated at order 4 although truncation was never ticked;
    // PanelsTest.pBDDLocksTruncation shows why.
    assertTrue(log.contains("<mcs algo='pBDD' truncated='4'>"));
    assertTrue(log.contains("    <value valuable=\"false\" value=\"" + pump + ".ara\"/>\n"
        + "    <value valuable=\"false\" value=\"" + pump + "\"/>\n"));
  }

  @Test(timeout = 30000)
  public void commandRefusesBadOptionsThenCancelKeepsThem() throws Exception
  {
    _launcher.setOption(PluginCmdAralia.OPT_ARALIA_EXEC, _folder.newFile("aralia-bin").getPath());
    // Stored beforehand so the last assertion can show that Cancel left it in place.
    _launcher.setOption(PluginCmdAralia.OPT_CUTS_ALGO, "ZPI");
    final boolean[] openAfterRefusal = new boolean[1];
    Answer.when(DlgTargetsAralia.class, dlg -> {
      dlg.getTargets().get(0).setVarTarget("main.failed");
      dlg.getTargets().get(0).setValTarget("true");
      // With both computations off, OK is refused with DLG_ERR and the dialog stays open, so the
      // same action can edit it again and then cancel.
      dlg._ctrlAraliaOptions._ctrlProba.setSelected(false);
      dlg._ctrlAraliaOptions._ctrlCuts.setSelected(false);
      click(dlg, "OK");
      openAfterRefusal[0] = dlg.isShowing();
      dlg._ctrlAraliaOptions._ctrlCuts.setSelected(true);
      dlg._ctrlAraliaOptions._ctrlCutsAlgo.setSelectedItem(MCSAlgo.pBDD);
      click(dlg, "Cancel");
    });
    Answer.onEdt(_launcher::runCommand);

    assertEquals("[" + ResAralia.getString("DLG_ERR") + "]", Answer.MESSAGES.toString());
    assertTrue(openAfterRefusal[0]);
    assertFalse(_log.exists());
    // The pBDD chosen after the refusal is discarded by Cancel.
    assertEquals("ZPI", _launcher.getOption(PluginCmdAralia.OPT_CUTS_ALGO));
  }

  @Test
  public void optionPanelStoresPathWhenFieldLosesFocus()
  {
    _launcher.setOption(PluginCmdAralia.OPT_ARALIA_EXEC, "/opt/aralia");
    PluginCmdAralia.AraliaOptsPanel panel =
        (PluginCmdAralia.AraliaOptsPanel) new PluginCmdAralia().displayOption(_launcher);
    assertEquals("/opt/aralia", panel._ctrlExec.getText());

    panel._ctrlExec.setText("/usr/local/bin/aralia");
    // Only listeners whose class name starts with PluginCmdAralia's, which covers its nested and
    // anonymous classes, get the synthetic event; the look and feel's own focus listeners are
    // skipped.
    for (FocusListener l : panel._ctrlExec.getFocusListeners())
    {
      if (l.getClass().getName().startsWith(PluginCmdAralia.class.getName()))
        l.focusLost(new FocusEvent(panel._ctrlExec, FocusEvent.FOCUS_LOST));
    }
    assertEquals("/usr/local/bin/aralia", _launcher.getOption(PluginCmdAralia.OPT_ARALIA_EXEC));
  }

  @Test(timeout = 30000)
  public void treatmentDialogKeepsValuesOnOkOnly() throws Exception
  {
    final String[] shown = new String[1];
    Answer.when(AraliaParameters.DlgChangeAraliaParameters.class, dlg -> {
      shown[0] = dlg._ctrlInput.getText() + " " + dlg._ctrlOutput.getText();
      // The padding spaces around input and output are expected to be trimmed on OK.
      dlg._ctrlInput.setText("  tree.ara ");
      dlg._ctrlOutput.setText(" result.xml");
      dlg._ctrlOptions._ctrlCutsTrunc.setSelected(true);
      dlg._ctrlOptions._ctrlCutsTruncOrders.setSelectedItem(7);
      click(dlg, "OK");
    });
    Answer.onEdt(_launcher::changeTreatment);
    AraliaParameters params = (AraliaParameters) _launcher.getParameters();
    // The defaults shown before editing, joined by a space.
    assertEquals("%{file} %{path}/%{name}.xml", shown[0]);
    assertEquals("tree.ara", params.getInput());
    assertEquals("result.xml", params.getOutput());
    assertTrue(params.getAraliaOptions()._cutsTrunc);
    assertEquals(7, params.getAraliaOptions()._cutsTruncOrder);
    // The launcher's text is expected to begin with the parameters' toString.
    assertTrue(_launcher.getText().startsWith(params.toString()));

    Answer.when(AraliaParameters.DlgChangeAraliaParameters.class, dlg -> {
      dlg._ctrlInput.setText("other.ara");
      click(dlg, "Cancel");
    });
    Answer.onEdt(_launcher::changeTreatment);
    // Cancel keeps the very same parameters object, and its input stays unchanged.
    assertSame(params, _launcher.getParameters());
    assertEquals("tree.ara", params.getInput());
  }

  @Test(timeout = 30000)
  public void treatmentParametersReadBackByNewLauncher() throws Exception
  {
    Answer.when(AraliaParameters.DlgChangeAraliaParameters.class, dlg -> {
      dlg._ctrlInput.setText("tree.ara");
      dlg._ctrlOptions._ctrlFormat.setSelectedItem(EnumFormat.XML);
      dlg._ctrlOptions._ctrlCutsProductsTime.setText("2.5");
      click(dlg, "OK");
    });
    Answer.onEdt(_launcher::changeTreatment);

    // Treatments are saved beside the model, under its path plus .treatments.xml; thirteen
    // parameter elements are expected there.
    Document project = parse(new String(Files.readAllBytes(new File(_model.getPath() + ".treatments.xml").toPath()),
        StandardCharsets.UTF_8));
    assertEquals("tree.ara", project.getDocumentElement().getElementsByTagName("aralia-treatment").item(0)
        .getAttributes().getNamedItem("input").getNodeValue());
    assertEquals(13, project.getElementsByTagName("parameter").getLength());

    // A second Launcher on the same model reads the saved file, including the default output that
    // was never edited.
    AraliaParameters read = (AraliaParameters) new Launcher(_model).getParameters();
    assertEquals("tree.ara", read.getInput());
    assertEquals("%{path}/%{name}.xml", read.getOutput());
    assertSame(EnumFormat.XML, read.getAraliaOptions()._format);
    assertEquals(2.5, read.getAraliaOptions()._cutsProductsTime, 0);
  }

  @Test
  public void writeDefineBlock() throws Exception
  {
    AraliaParameters params = new AraliaParameters();
    params._inputKey = "tree.ara";
    params._outputKey = "result.xml";
    params.getAraliaOptions()._format = EnumFormat.XML;
    AraliaTreatment treatment = new AraliaTreatment();

    // With no executable option the block points at aralia in the folder that
    // FileUtility.getBasePath gives for AraliaTreatment.
    String block = treatment.writeDefine(_launcher, params);
    assertTrue(block.startsWith("      <araliacompute failOnError='false' executable='"
        + FileUtility.getBasePath(AraliaTreatment.class) + "/aralia'\n"));

    File exec = _folder.newFile("aralia-bin");
    _launcher.setOption(PluginCmdAralia.OPT_ARALIA_EXEC, exec.getPath());
    block = treatment.writeDefine(_launcher, params);
    // The whole block is fixed here: srcfile and destfile come from the keys, time and format from
    // the options, the compute block is indented by a prefix of spaces and a tab, and the log
    // destination uses the %{log.path} and %{log.format} placeholders.
    assertEquals("      <araliacompute failOnError='false' executable='" + exec.getAbsolutePath() + "'\n"
        + "         srcfile='tree.ara' destfile='result.xml'    \t    time='1.0' format='XML'>\n"
        + params.getAraliaOptions().writeAraliaCompute("    \t  ")
        + "        <destination file='%{log.path}'>\n"
        + "          <param name='Append' value='true'/>\n"
        + "          <layout name='%{log.format}'>\n"
        + "            <param name='Info' value='true'/>\n"
        + "          </layout>\n"
        + "        </destination>\n"
        + "      </araliacompute>\n", block);
    // Any argument that is not AraliaParameters gives null.
    assertEquals(null, treatment.writeDefine(_launcher, "not parameters"));
  }
}
