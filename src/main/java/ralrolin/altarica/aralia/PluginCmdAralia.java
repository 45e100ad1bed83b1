/*
 * Plugin command that prepares inputs for and runs the aralia executable through a generated Ban
 * script. It supplies its name, icon and shortcut, an options panel that edits the executable
 * path, and a check that the executable can be found before anything runs. createComputeOpts opens
 * a stepper view and shows a modal targets dialog; the inner UtilityPluginTargetsAralia then sets
 * script properties (executable, format, time) and writes each target, an aralia-launch function
 * and one call of that function per target into the script. createPlugTask wraps the script in a
 * task that reports under this plugin's name and icon, and all option keys are constants built
 * from the class name.
 */
package ralrolin.altarica.aralia;

import ralrolin.altalib.Stepper;
import ralrolin.altalib.StepperException;
import ralrolin.altarica.abc.PluginCmdABCTree;
import ralrolin.altarica.abc.UtilityPluginTargetsABC;
import ralrolin.altarica.viewer.DefaultFileFilter;
import ralrolin.altarica.viewer.DlgTargetsSelection;
import ralrolin.altarica.viewer.TargetModel;
import ralrolin.altarica.viewer.UtilityPluginTargets;
import ralrolin.ban.BanEntry;
import ralrolin.ban.BanInputStream;
import ralrolin.core.export.XMLWriter;
import ralrolin.core.plugin.AbstractPlugTaskBanWithLog;
import ralrolin.core.plugin.AbstractPluginModel;
import ralrolin.core.plugin.PlugPanel;
import ralrolin.core.plugin.Plugable;
import ralrolin.core.plugin.PluginMProcess;
import ralrolin.core.util.FileUtility;
import ralrolin.core.util.Gbc;
import ralrolin.ocas.debug.stepper.ViewStepper;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Launches Aralia
 * 
 */
public class PluginCmdAralia extends PluginCmdABCTree 
{

	/**
	 * Keys this command does not handle are passed on to the parent class.
	 */
	public String getInfo(String key)
	{
		if (key.equals("plugin.name"))
			return ResAralia.getString("PLUG_CMD_ARALIA_NAME"); 
		if (key.equals("plugin.description") || key.equals("plugin.tooltip"))
			return ResAralia.getString("PLUG_CMD_ARALIA_DESC"); 
        if (key.equals("plugin.shortcut"))
            return "alt A";
        return super.getInfo(key);
	}
	public Icon getIcon(String key)
	{
	    if (key.equals("plugin.default"))
	        return new ImageIcon(getClass().getResource("/ralrolin/altarica/aralia/Aralia.gif"));
		return super.getIcon(key);
	}
	/**
	 * Returning true goes with displayOption, which supplies the options panel.
	 */
	public boolean withOption()
	{
		return true;
	}
    /**
     * Option keys carry this class's full name as a prefix, e.g.
     * "ralrolin.altarica.aralia.PluginCmdAralia#Execute", so they stay distinct from other
     * plugins' options.
     */
    public static final String OPT_ARALIA_EXEC        = PluginCmdAralia.class.getName()+"#Execute";
    public static final String OPT_ARALIA_FORMAT        = PluginCmdAralia.class.getName()+"#Format";
    
    
	public static final String OPT_PROBA              = PluginCmdAralia.class.getName()+"#Proba";
	public static final String OPT_PROBA_TIME         = PluginCmdAralia.class.getName()+"#ProbaTime";
	public static final String OPT_PROBA_LEAVES       = PluginCmdAralia.class.getName()+"#ProbaLeaves";
	
	public static final String OPT_CUTS               = PluginCmdAralia.class.getName()+"#Cuts";
	public static final String OPT_CUTS_ALGO          = PluginCmdAralia.class.getName()+"#CutsAlgo";
	public static final String OPT_CUTS_TRUNC         = PluginCmdAralia.class.getName()+"#CutsTrunc";
	public static final String OPT_CUTS_TRUNC_ORDER   = PluginCmdAralia.class.getName()+"#CutsTruncOrder";
	public static final String OPT_CUTS_ORDERS        = PluginCmdAralia.class.getName()+"#CutsOrders";
	public static final String OPT_CUTS_DISPLAY       = PluginCmdAralia.class.getName()+"#CutsDisplay";
	public static final String OPT_CUTS_DISPLAY_ORDER = PluginCmdAralia.class.getName()+"#CutsDisplayOrder";
	public static final String OPT_CUTS_DISPLAY_PROBA = PluginCmdAralia.class.getName()+"#CutsDisplayProba";
	public static final String OPT_CUTS_DISPLAY_PROBA_TIME = PluginCmdAralia.class.getName()+"#CutsDisplayProbaTime";

    /**
     * Panel with one field for the executable path; prepareWith loads the stored option (empty by
     * default) and losing focus writes the text back as that option. prepareWith must run before
     * the field can lose focus, because _launcher starts null.
     */
    class AraliaOptsPanel extends JPanel implements PlugPanel
    {
        Plugable _launcher = null;
        JLabel _lblExec = new JLabel(ResAralia.getString("DLG_CMD_ARALIA_EXEC"));
        JTextField _ctrlExec = new JTextField(40);

        public void prepareWith(Plugable launcher)
        {
            _launcher = launcher;
            _ctrlExec.setText(AbstractPluginModel.getStrOpt(_launcher, OPT_ARALIA_EXEC, ""));
        }

        public AraliaOptsPanel()
        {
            super(new GridBagLayout());
            _ctrlExec.addFocusListener(new FocusListener(){
                public void focusLost(FocusEvent e)
                {
                    _launcher.setOption(OPT_ARALIA_EXEC, _ctrlExec.getText());
                }
                public void focusGained(FocusEvent e){}});
            add(_lblExec, new Gbc(0,0).setFill(Gbc.HORIZONTAL).setWeight(100,0).setInsets(5));
            add(_ctrlExec, new Gbc(0,1).setFill(Gbc.HORIZONTAL).setWeight(100,0).setInsets(5));
        }
         public Component getPanel()
        {
            return this;
        }
        public void trash(){
        }
        public String getInfo(String key) {
            return PluginCmdAralia.this.getInfo(key);
        }
        public Icon getIcon(String key) {
            return null;
        }
    }
    
    /**
     * One panel is reused: displayOption creates it lazily and reloads it on every call, while
     * refreshOptions reloads only a panel that already exists.
     */
    AraliaOptsPanel _opts = null;
    
    public PlugPanel displayOption(Plugable launcher)
    {
        if (_opts == null)
            _opts = new AraliaOptsPanel();
        _opts.prepareWith(launcher);
        
        return _opts;
    }
	public void refreshOptions(Plugable launcher) {
		if(_opts != null) {
			_opts.prepareWith(launcher);
		}
	}

	/**
	 * After the parent's checks pass, a run is refused with an error dialog when
	 * getAraliaFileExecutable finds nothing.
	 */
	protected boolean verifyConfigPlugin(Plugable launcher)
	{
	    if (!super.verifyConfigPlugin(launcher))
	        return false;

	    File file = getAraliaFileExecutable(launcher);
	    if (file == null)
        {
            JOptionPane.showMessageDialog(launcher.getWindow(), 
                    ResAralia.getString("ERR_ARALIA_LAUNCH"),
                    ResAralia.getString("DEF_TITLE"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
	    return true;
	}
    /**
     * Display the targets choice dialog
     * @param launcher
     * @param stepper
     * @return the dialog, or null if it was cancelled or the model could not be opened
     */    
    protected DlgTargetsSelection createComputeOpts(Plugable launcher, Stepper stepper)
    {
        // The stepper view supplies the model from which the default target is defined, and it
        // stays open until the dialog closes.
        ViewStepper viewStepper = new ViewStepper();
        try
        {
            // A failure to open is printed and shown, and the command stops as if cancelled.
            viewStepper.open(stepper);
        } catch (StepperException e)
        {
            e.printStackTrace();
            JOptionPane.showMessageDialog(launcher.getWindow(),
                    ResAralia.getString("ERR_DEPEND_STEPPER"),
                    ResAralia.getString("DEF_TITLE"), JOptionPane.ERROR_MESSAGE);
            return null;
        }
        viewStepper.getRoot().setWithDomain(true);
        
        TargetModel defTgt = new TargetModel();
        // Target files filter on a case-insensitive ".ara" ending, with directories kept visible
        // for browsing and ".ara" added as the default extension.
        defTgt.defineDefault(launcher, viewStepper, new DefaultFileFilter() {
            public boolean accept(File f) 
            {
                String fname = f.getName().toLowerCase();
                return fname.endsWith(".ara") || f.isDirectory();
              }
            public String getDescription() { return "Aralia File(*.ara)"; }

            public String getDefaultExtension() { return ".ara"; }
          });
        
        
        
        DlgTargetsAralia dlg = null;
        Window owner = launcher.getWindow();
        // The dialog is parented to the launcher window when that window is a Frame or Dialog, and
        // created without an owner otherwise.
        if (owner instanceof Frame)
            dlg = new DlgTargetsAralia(launcher, (Frame) owner);
        else if (owner instanceof Dialog)
            dlg = new DlgTargetsAralia(launcher, (Dialog) owner);
        else dlg = new DlgTargetsAralia(launcher);
        dlg.create(defTgt);
        dlg.setTitle(ResAralia.getString("DLG_ARALIA_TITLE"));
        // A cancelled dialog yields null; the stepper view is closed after the dialog in both
        // outcomes.
        if (dlg.DoModal() == false)
            dlg = null;
        viewStepper.close();
        return dlg;
    }
    /**
     *  Uses Ban Script
     */
    class UtilityPluginTargetsAralia extends UtilityPluginTargetsABC
    {
        UtilityPluginTargetsAralia(PluginCmdABCTree plugin)
        {
            super(plugin);
        }
        /**
         * After the parent's properties, the script gets aralia.exec (the found executable, or a
         * file named aralia beside this class's base path), aralia.format (option, default "XML")
         * and aralia.time.
         */
        protected void defineUserProperties(Plugable launch, BanEntry entry)
        {
            super.defineUserProperties(launch, entry);
                
            File file = getAraliaFileExecutable(launch);
            if (file == null) {
                entry.setUserProperty("aralia.exec", FileUtility.getBasePath(this.getClass()) +
                        File.separator + "aralia");
            } else {
                entry.setUserProperty("aralia.exec", file.getAbsolutePath());
            }
            entry.setUserProperty("aralia.format", AbstractPluginModel.getStrOpt(launch, 
                                    OPT_ARALIA_FORMAT, "XML"));
            try {
				// The time comes from the cut display option, default "1", and is set only if it
				// parses as a double; e.g. "abc" prints a stack trace and leaves aralia.time
				// unset.
				String time = AbstractPluginModel.getStrOpt(
						launch, OPT_CUTS_DISPLAY_PROBA_TIME, "1").trim();
				Double.parseDouble(time);
				entry.setUserProperty("aralia.time", time);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
        }
        /**
         * Writes into a script whose abc and set elements are still open: it adds one target
         * element per target with its variable, value and path plus ".ara", closes those elements,
         * fails on the tree generation result, defines aralia-launch, then writes a call for each
         * target.
         */
        protected void writeTargets(XMLWriter writer, 
                PluginMProcess process, Plugable launcher, 
                List<TargetModel> tgts, File logFile)
            throws IOException
        {
            Iterator<TargetModel> i = tgts.iterator();
            while(i.hasNext())
            {
                TargetModel tgt = i.next();

                writer.write("      <target name=\"", false);
                writer.write(tgt.getVarTarget(), true);
                writer.write("\" value=\"", false);
                writer.write(tgt.getValTarget(), true);
                writer.write("\" file=\"", false);
                writer.write(tgt.getFilePath()+".ara", true);
                writer.write("\"/>\n", false);
            }
            writer.write("    </abc>\n", false);
            writer.write("  </set>\n", false);
            writer.write("  <fail message='TreeGeneration fail [%{a2b.result}]'>\n", false);
            writer.write("    <get name='a2b.result' />\n", false);
            writer.write("  </fail>\n", false);
            
            writer.write("  <function id='aralia-launch'>\n", false);
            writer.write("    <local name='input' />\n", false);
            writer.write("    <local name='output' />\n", false);
            writer.write("    <block>\n", false);
            writer.write("      <set name='aralia.result'>\n", false);
            writer.write("    \t<araliacompute failOnError='false' executable='${aralia.exec}'\n", false);
            writer.write("    \t    srcfile='%{input}' destfile='%{output}' \n", false);
            writer.write("    \t    time='%{aralia.time}' format='%{aralia.format}' >\n", false);
            // Options loaded from the launcher's preferences are written as nested markup inside
            // the araliacompute element at the given indent.
            AraliaOptions options = new AraliaOptions();
            options.loadPreferences(launcher);
            writer.write(options.writeAraliaCompute("    \t  "), false);
            writer.write("        <destination file='${ban.log.path}'>\n", false);
            writer.write("          <param name='Append' value='true'/>\n", false);
            writer.write("          <layout name='%{ban.log.format}'>\n", false);
            writer.write("            <param name='Info' value='true'/>\n", false);
            writer.write("          </layout>\n", false);
            writer.write("        </destination>\n", false);
            writer.write("    \t</araliacompute>\n", false);
            writer.write("      </set>\n", false);
            writer.write("      <fail message='Aralia fail [%{aralia.result}]'>\n", false);
            writer.write("        <get name='aralia.result' />\n", false);
            writer.write("      </fail>\n", false);
            writer.write("    </block>\n", false);
            writer.write("  </function>\n", false);
            
            //now call write to Ban script
            int nbr = tgts.size();
            i = tgts.iterator();
            // Counting from 1 lets writeTargetToBanScript detect the first and last targets;
            // post-process output is written only when a process is supplied.
            int cpt = 1;
            while(i.hasNext())
            {
                TargetModel tgt = i.next();
                
                writeTargetToBanScript(writer, tgt, cpt, nbr);
                if(process != null)
                    writeTargetFromPostProcess(writer, tgt, launcher, logFile, process, cpt, nbr);
                cpt ++;
            }
        }
        /**
         * Write to Ban Script the call of the aralia-launch function for the actual target
         * @param writer
         * @param tgt
         * @param cpt index of the target, starting at 1
         * @param nbr number of targets
         * @throws IOException
         */
        protected void writeTargetToBanScript(XMLWriter writer, TargetModel tgt, int cpt, int nbr) 
            throws IOException
        {
            // A blank line goes before the first call and after the last, so the calls form one
            // block.
            if(cpt == 1)
                writer.write("\n", false);
            writer.addIndent(1);
            writer.write("<callfunct ref=\"aralia-launch\">\n", false);
            writer.addIndent(1);
            // The first value is the .ara input and the second the output path without extension,
            // matching the order of the function's input and output locals.
            writer.write("<value valuable=\"false\" value=\"", false);
            writer.write(tgt.getFilePath()+".ara", true);
            writer.write("\"/>\n", false);            
            writer.write("<value valuable=\"false\" value=\"", false);
            writer.write(tgt.getFilePath(), true);  
            writer.write("\"/>\n", false);
            writer.addIndent(-1);
            writer.write("</callfunct>\n", false);
            writer.addIndent(-1);
            if(cpt == nbr)
                writer.write("\n", false);
        }
    }
    
    /**
     * Gives the parent class the Aralia-specific writer for target properties and script content.
     */
    protected UtilityPluginTargets createUtilityPluginTargets()
    {    	
        return new UtilityPluginTargetsAralia(this);
    }
    
    protected String getID() {
        return "Aralia";
    }
    
    /**
     * Looks up the configured path option (null by default) with FileUtility.findExecute under the
     * name "aralia"; callers treat a null result as not found.
     */
    protected static File getAraliaFileExecutable(Plugable launch)
    {
        return FileUtility.findExecute(getStrOpt(launch, 
                    OPT_ARALIA_EXEC, null), 
                    true, "aralia",
                    PluginCmdAralia.class);
    }

    protected InputStream getBaseScript()
    {
        // The script is read from this class's package; when it is missing a SEVERE message is
        // logged and null is returned.
        InputStream baseScript =  getClass().getResourceAsStream("BanScriptAralia.txt");
        if (baseScript == null)
        {
            Logger.getLogger("ralrolin.plugin").log(Level.SEVERE, "Resource script not found : BanScriptAralia.txt");
            return null;
        }
        return baseScript;
    }
    
    protected AbstractPlugTaskBanWithLog createPlugTask(Plugable launcher, BanEntry entry, BanInputStream script, File logFile)
    {
        // Only the task's description, name and icon are specialized; running the script and
        // logging stay in AbstractPlugTaskBanWithLog.
        return new AbstractPlugTaskBanWithLog(launcher, entry, script, logFile){
            protected String getDesc() {
                return ResAralia.getString("PLUG_CMD_ARALIA_NAME");
            }
            protected String getName() {
                return "Aralia";
            }
            public Icon getIcon(String key) {
                if (key.equals("ptask.icon"))
                    return new ImageIcon(getClass().getResource("/ralrolin/altarica/aralia/Aralia.gif"));
                return super.getIcon(key);
            }
        };
    }
}
