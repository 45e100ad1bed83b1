/*
 * Plugs an Aralia computation into the plugin framework as a treatment. It supplies default and
 * editable AraliaParameters, info strings and an icon looked up by key. writeDefine turns those
 * parameters into an indented araliacompute XML element. It reads the input, output and
 * AraliaOptions held by the parameters and resolves the executable path before building the text.
 * changeParameters edits a copy, so a cancelled edit hands back the caller's own object unchanged.
 */
package ralrolin.altarica.aralia;

import ralrolin.core.plugin.AbstractPluginModel;
import ralrolin.core.plugin.IOParameters;
import ralrolin.core.plugin.Plugable;
import ralrolin.core.plugin.PluginMTreatment;
import ralrolin.core.plugin.PluginManager;
import ralrolin.core.util.FileUtility;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class AraliaTreatment extends AbstractPluginModel implements PluginMTreatment
{
	
	public boolean withOption ()
	{
		return false;
	}

	public boolean withParameters ()
	{
		return true;
	}

	
	public Object getDefaultParameters ()
	{
		return new AraliaParameters();
	}
	
	public Object changeParameters (PluginManager parent, Object parameters)
	{
		// The copy constructor isolates the edit; when change returns false the original object is
		// returned instead of the copy.
		AraliaParameters clone = new AraliaParameters((AraliaParameters) parameters);
		if(clone.change(parent))
		{
			return clone;
		}
		return parameters;
	}
	
	public IOParameters getIOParameters ()
	{
		return AraliaParameters.getIOParameters();
	}

	/**
	 * Four key groups are answered here; any other key, including an unknown one, is passed on to
	 * the superclass.
	 */
	public String getInfo (String key)
	{
    	if(key.equals("plugin.name"))
    	{
			return ResAralia.getString("PLUG_TREAT_ARALIA_NAME");
    	}
    	else if(key.equals("plugin.description") || key.equals("plugin.tooltip"))
    	{
			return ResAralia.getString("PLUG_TREAT_ARALIA_DESC");
    	}
		else if(key.equals("plugin.parameterTag"))
		{
			return AraliaParametersIO.KEY_ARALIA_PARAMS;
		}
		else if (key.equals("type"))
		{
			return "PluginTreatment";
		}
		return super.getInfo(key);
	}
	

	public Icon getIcon (String key)
	{
		if (key.equals("plugin.default"))
		{
			return new ImageIcon(getClass().getResource("/ralrolin/altarica/aralia/TAralia.gif"));
		}
		return super.getIcon(key);
	}
	
	/**
	 * Anything that is not an AraliaParameters, null included, yields null. Otherwise the element
	 * carries input, output, product time and format code as attributes, then the option elements,
	 * then a fixed log destination.
	 */
	public String writeDefine(Plugable launcher, Object parameters)
	{
		if(parameters != null && parameters instanceof AraliaParameters)
		{
			AraliaParameters params = (AraliaParameters) parameters;
			AraliaOptions options = params.getAraliaOptions();

			File file = PluginCmdAralia.getAraliaFileExecutable (launcher);
			// When the launcher reports no executable, a file named aralia under this class's base
			// path is used instead.
			if (file == null)
				file = new File(FileUtility.getBasePath(getClass()), "aralia");			
			// Backslashes become forward slashes in the attribute, e.g. C:\tools\aralia is written
			// as C:/tools/aralia.
			String pathAralia = file.getAbsolutePath().replace('\\', '/');
			StringBuffer sb = new StringBuffer(512);
			
		    sb.append("      <araliacompute failOnError='false'");
			sb.append(" executable='").append(pathAralia).append("'\n");
			sb.append("         srcfile='").append(params.getInput()).append("'");
			sb.append(" destfile='").append(params.getOutput()).append("'");
			sb.append("    \t    time='").append(options._cutsProductsTime).append("'");
			// getCode gives the constant name (Aralia or XML), not the localized label that
			// toString returns.
			sb.append(" format='").append(options._format.getCode()).append("'>\n");
			
			sb.append(options.writeAraliaCompute("    \t  "));
			
			// The %{...} placeholders are written verbatim; this method does not expand them.
			sb.append("        <destination file='%{log.path}'>\n");
			sb.append("          <param name='Append' value='true'/>\n");
			sb.append("          <layout name='%{log.format}'>\n");
			sb.append("            <param name='Info' value='true'/>\n");
			sb.append("          </layout>\n");
			sb.append("        </destination>\n");
			
			sb.append("      </araliacompute>\n");
			return sb.toString();
		}
		return null;
	}
	
	/**
	 * No command-line form exists for this treatment, so callers always get null.
	 */
	public String writeCommand(Plugable launcher, Object parameters)
	{
		return null;
	}
	
}
