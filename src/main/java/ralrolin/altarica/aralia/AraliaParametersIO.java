/*
 * Writes AraliaParameters as an aralia-treatment XML element and reads such an element back. The
 * element carries input and output attributes and has one parameter child per option. writeXML
 * collects the option pairs from AraliaOptions.saveParameters into a LinkedHashMap, so the
 * children come out in saveParameters' put order. readXML gathers name/value children into a map
 * and passes it to AraliaOptions.loadParameters, so any key that is absent keeps the value
 * loadParameters leaves it.
 */
package ralrolin.altarica.aralia;

import ralrolin.core.plugin.IOParameters;
import ralrolin.core.plugin.PluginManager;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

// #################################################################
// AraliaParametersIO
// #################################################################
/**
 * I/O for Aralia treatment parameters.
 */
class AraliaParametersIO implements IOParameters
{
  // ================================================================
  // DATA
  // ================================================================
  protected static final String KEY_ARALIA_PARAMS = "aralia-treatment"; //$NON-NLS-1$

  /**
   * These names are shared by writeXML and readXML. Changing one changes the format on both sides,
   * and files written earlier would no longer be read.
   */
  protected static final String KEY_INPUT = "input"; //$NON-NLS-1$

  protected static final String KEY_OUTPUT = "output"; //$NON-NLS-1$

  protected static final String KEY_PARAM = "parameter"; //$NON-NLS-1$

  protected static final String KEY_NAME = "name"; //$NON-NLS-1$

  protected static final String KEY_VALUE = "value"; //$NON-NLS-1$

  /**
   * The logger is named after the package rather than the class.
   */
  private static final Logger __logger = Logger.getLogger(AraliaParametersIO.class.getPackage().getName());

  // ================================================================
  // IOParameters interface
  // ================================================================
  @SuppressWarnings("nls")
  public void writeXML(Writer out, Object parameters, PluginManager launcher)
          throws IOException
  {
    // Only AraliaParameters is accepted; any other object, including null, leads to the
    // IOException below.
    if (parameters instanceof AraliaParameters)
    {
      AraliaParameters aralia = (AraliaParameters) parameters;
      
      // Main node
      out.write("      <");
      // The start tag comes out as, for example, <aralia-treatment input="%{file}"
      // output="%{path}/%{name}.xml">, indented by six spaces.
      out.write(KEY_ARALIA_PARAMS);
      out.write(" ");
      out.write(KEY_INPUT);
      out.write("=\"");
      out.write(escapeXML(aralia.getInput()));
      out.write("\"");
      out.write(" ");
      out.write(KEY_OUTPUT);
      out.write("=\"");
      out.write(escapeXML(aralia.getOutput()));
      out.write("\"");
      out.write(">\n");
      
      // Parameters 
      Map<String, String> params = new LinkedHashMap<String, String>();
      aralia.getAraliaOptions().saveParameters(params);
      for(Map.Entry<String, String> param : params.entrySet())
      {
        out.write("        <");
        out.write(KEY_PARAM);
        out.write(" ");
        out.write(KEY_NAME);
        out.write("=\"");
        out.write(escapeXML(param.getKey()));
        out.write("\"");
        out.write(" ");
        out.write(KEY_VALUE);
        out.write("=\"");
        out.write(escapeXML(param.getValue()));
        out.write("\"");
        out.write("/>\n");
      }
      
      // End
      out.write("      </");
      out.write(KEY_ARALIA_PARAMS);
      out.write(">\n");
    }
    else
    {
      throw new IOException("Unsupported object for AraliaParametersIO");
    }
  }

  /**
   * Escapes the XML special characters of an attribute value.
   * @param value The value to escape (may be null).
   * @return The escaped value, or null if value is null.
   */
  @SuppressWarnings("nls")
  private static String escapeXML(String value)
  {
    // All five special characters are escaped, so the text fits a quoted attribute with either
    // quote; e.g. a<b becomes a&lt;b.
    if (value == null) return null;
    // The extra 16 characters of capacity leave room for a few entity expansions before the buffer
    // has to grow.
    StringBuffer sb = new StringBuffer(value.length() + 16);
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&apos;"); break;
        default: sb.append(c); break;
      }
    }
    return sb.toString();
  }

  public Object readXML(Node node, PluginManager launcher)
  {
    // A node that is not an aralia-treatment element yields null instead of an exception.
    if (node.getNodeType() != Node.ELEMENT_NODE) return null;
    Element root = (Element) node;
    if (!root.getNodeName().equals(KEY_ARALIA_PARAMS)) return null;

    // Create result and load parameters
    AraliaParameters res = new AraliaParameters();
    Map<String,String> params = new LinkedHashMap<String, String>();
    // A missing input or output attribute keeps the constructor default. The DOM parser has
    // already turned entities back into characters, which undoes escapeXML.
    Node attr = root.getAttributes().getNamedItem(KEY_INPUT);
    if (attr != null) res._inputKey = attr.getNodeValue();
    attr = root.getAttributes().getNamedItem(KEY_OUTPUT);
    if (attr != null) res._outputKey = attr.getNodeValue();

    // Reading children
    for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling())
    {
      // Check that the child is not a comment and that it's an option
      if (child.getNodeType() != Node.ELEMENT_NODE) continue;

      String childName = child.getNodeName();
      // Child elements with any other name are skipped without a warning.
      if (childName.equals(KEY_PARAM))
      {
        attr = child.getAttributes().getNamedItem(KEY_NAME);
        // A parameter with a missing or empty name is logged and skipped.
        if (attr == null || attr.getNodeValue().length() == 0)
        {
          // No name => ignore
          __logger.warning("Parsing error : 'parameter' without 'name' attribute"); //$NON-NLS-1$
          continue;
        }
        String key = attr.getNodeValue();
        
        attr = child.getAttributes().getNamedItem(KEY_VALUE);
        // An empty value is skipped just like a missing one, so that option keeps its default. For
        // example, value="" on the probability-time key leaves "at 1".
        if (attr == null || attr.getNodeValue().length() == 0)
        {
          // No value => ignore
          __logger.warning("Parsing error : 'parameter' without 'value' attribute"); //$NON-NLS-1$
          continue;
        }
        String value = attr.getNodeValue();
        // If the same name appears twice, the later child overwrites the earlier one in the map.
        params.put(key, value);
      }
    }
    
    // Load parameters
    res.getAraliaOptions().loadParameters(params);
  	return res;
  }
}
