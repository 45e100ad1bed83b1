package ralrolin.altarica.aralia;

import ralrolin.core.plugin.Plugable;

import java.util.LinkedHashMap;
import java.util.Map;

//##############################################################
//   AraliaOptions   
//##############################################################
/**
 * Aralia options.
 */
public class AraliaOptions
{
  // ==========================================
  // Options' attributes
  // ==========================================
  
  /** 
   * Probability calculation. If true, create a computation for the probability.<br> 
   * Default value is true.
   */
  boolean _proba;
 
  /** 
   * Probability times. If somewhere allocate a probability element, this timecode will be the <i>times</i> 
   * of the created element.<br>
   * Default value is 'at 1'.
   */
  String _probaTimes;
 
  /** 
   * Probability leaves. If true, specify that result must be a probability on leaves.<br>
   * Default value is false.
   */
  boolean _probaLeaves;

  /** 
   * Cuts (MCS = minimal cut sequences, MCG = minimal cut generations). If true, compute MCS / MCG.<br> 
   * Default value is true.
   */
  boolean _cuts;
  
  /** 
   * Algorithm used to compute the cuts.
   */
  MCSAlgo _cutsAlgo; 
 
  /** 
   * Cuts order truncation. If true, use an order limit for cuts. Fill the limit of the order on the field right to it.<br> 
   * Default value is false.
   */
  boolean _cutsTrunc;
 
  /**
   * The maximum order of MCS (MCS_TRUNC) or MCG (MCG_TRUNC) to display.<br>
   * Default value is 4.
   */
  int _cutsTruncOrder;
  
  /** 
   * Show orders. If true, ask MCS (MCS or MCS_TRUNC) to display the order of MCS and rank of MCGs for each product.<br> 
   * Default value is true.
   */
  boolean _cutsOrders;
  
  /** 
   * If true, a filter is created for products.
   */
  boolean _cutsProducts;
  
  /** 
   * Applies to an MCS product. If true, allows minimal cut-sequences to be filtered according to their order.
   * Default value is unchecked.
   */
  boolean _cutsProductsOrder;
 
  /** 
   * Applies to an MCS product. If true, allows minimal cut-sequences to be filtered, based on their probability.
   * Default value is checked.
   */
  boolean _cutsProductsProba;
 
  /** 
   * Applies to an MCS product. Time point at which the probability of events must be determined to evaluate 
   * the probability of minimal cut sequences.
   * Default value is 1.
   */
  double _cutsProductsTime;
  
  /**
   * Output format; written and read back by its getCode value.
   */
  EnumFormat _format;
  
  /**
   * These defaults are also what loadData keeps for any key the source lacks, since loadData
   * starts from the current fields.
   */
  public AraliaOptions()
  {
    _proba = true;
    _probaTimes = "at 1";
    _probaLeaves = false;
    _cuts = true;
    _cutsAlgo = MCSAlgo.ZQC;
    _cutsTrunc = false;
    _cutsTruncOrder = 4;
    _cutsOrders = true;
    _cutsProducts = true;
    _cutsProductsOrder = false;
    _cutsProductsProba = true;
    _cutsProductsTime = 1;
    _format = EnumFormat.Aralia;
  }
  
  /**
   * Field-by-field copy: a new option must also be added here, in the default constructor,
   * loadData and saveParameters.
   */
  public AraliaOptions(AraliaOptions src)
  {
    _proba = src._proba;
    _probaTimes = src._probaTimes;
    _probaLeaves = src._probaLeaves;
    _cuts = src._cuts;
    _cutsAlgo = src._cutsAlgo;
    _cutsTrunc = src._cutsTrunc;
    _cutsTruncOrder = src._cutsTruncOrder;
    _cutsOrders = src._cutsOrders;
    _cutsProducts = src._cutsProducts;
    _cutsProductsOrder = src._cutsProductsOrder;
    _cutsProductsProba = src._cutsProductsProba;
    _cutsProductsTime = src._cutsProductsTime;
    _format = src._format;
  }

  /**
   * Lists only the enabled sections; the truncation order and product time appear only when their
   * own flags are on.
   */
  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer(128);
    if (_proba)
    {
      sb.append(ResAralia.getString("DLG_PROBABILITY")).append("\n");
      sb.append("\t").append(ResAralia.getString("DLG_PROBABILITY_TIME"));
      sb.append(" : ").append(_probaTimes).append("\n");
      if (_probaLeaves)
      {
        sb.append("\t").append(ResAralia.getString("DLG_PROBABILITY_LEAVES")).append("\n");
      }
    }
    if (_cuts)
    {
      sb.append(ResAralia.getString("DLG_CUTS")).append("\n");
      sb.append("\t").append(ResAralia.getString("DLG_CUTS_ALGO"));
      sb.append(" : ").append(_cutsAlgo).append("\n");
      if (_cutsTrunc)
      {
        sb.append("\t").append(ResAralia.getString("DLG_CUTS_TRUNCATED"));
        sb.append(" : ").append(_cutsTruncOrder).append("\n");
      }
      if (_cutsOrders)
      {
        sb.append("\t").append(ResAralia.getString("DLG_CUTS_ORDERS")).append("\n");
      }
      if (_cutsProducts)
      {
        sb.append("\t").append(ResAralia.getString("DLG_CUTS_PRODUCTS")).append("\n");
        if (_cutsProductsOrder)
        {
          sb.append("\t\t").append(ResAralia.getString("DLG_CUTS_PRODUCTS_ORDER")).append("\n");
        }
        if (_cutsProductsProba)
        {
          sb.append("\t\t").append(ResAralia.getString("DLG_CUTS_PRODUCTS_PROBA")).append("\n");
          sb.append("\t\t").append(ResAralia.getString("DLG_CUTS_PRODUCTS_TIME"));
          sb.append(" : ").append(_cutsProductsTime).append("\n");          
        }
      }
    }
    sb.append(ResAralia.getString("DLG_FORMAT_LBL"));
    sb.append(" : ").append(_format).append("\n");
    return sb.toString();
  }
  
  /**
   * Missing or empty gives def; any other text than "true" (any case) gives false, so "yes" or "1"
   * read as false.
   */
  private static boolean getBoolOpt(SourceWrapper src, String key, boolean def)
  {
    String value = src.getValue(key);
    if (value==null || value.length()==0) return def;
    return (value.equalsIgnoreCase("true"));
  }

  /**
   * An empty value counts as missing and yields def.
   */
  private static String getStrOpt(SourceWrapper src, String key, String def)
  {
    String value = src.getValue(key);
    if (value==null || value.length()==0) return def;
    return value;
  }


  /**
   * Every option falls back to its current value, so keys absent from src leave earlier settings
   * untouched.
   */
  private void loadData(SourceWrapper src)
  {
    _proba = getBoolOpt(src, PluginCmdAralia.OPT_PROBA, _proba);
    _probaTimes = getStrOpt(src, PluginCmdAralia.OPT_PROBA_TIME, _probaTimes);
    _probaLeaves = getBoolOpt(src, PluginCmdAralia.OPT_PROBA_LEAVES, _probaLeaves);

    _cuts = getBoolOpt(src, PluginCmdAralia.OPT_CUTS, _cuts);
    // The match is exact and case-sensitive; an unknown code keeps the current algorithm.
    String algo = src.getValue(PluginCmdAralia.OPT_CUTS_ALGO);
    if(algo != null) {
      MCSAlgo[] values = MCSAlgo.values();
      for(int i=0; i<values.length; i++) {
        if(algo.equals(values[i].getCode())) {
          _cutsAlgo = values[i];
          break;
        }
      }
    }
    
    _cutsTrunc = getBoolOpt(src, PluginCmdAralia.OPT_CUTS_TRUNC, _cutsTrunc);
    // The current order is the fallback text, so a missing key re-parses the present value.
    String trunc = getStrOpt(src, PluginCmdAralia.OPT_CUTS_TRUNC_ORDER, Integer.toString(_cutsTruncOrder));
    try
    {
      int i = Integer.parseInt(trunc);
      // Zero and negatives go the same way as unparsable text: "0", "-3" or "abc" all reset the
      // order to 4, not to the previous value.
      if (i<=0) throw new NumberFormatException();
      _cutsTruncOrder = i;
    }
    catch (NumberFormatException e)
    {
      _cutsTruncOrder = 4;
    } 
    _cutsOrders = getBoolOpt(src, PluginCmdAralia.OPT_CUTS_ORDERS, _cutsOrders);

    _cutsProducts = getBoolOpt(src, PluginCmdAralia.OPT_CUTS_DISPLAY, _cutsProducts);
    _cutsProductsOrder = getBoolOpt(src, PluginCmdAralia.OPT_CUTS_DISPLAY_ORDER, _cutsProductsOrder);
    _cutsProductsProba = getBoolOpt(src, PluginCmdAralia.OPT_CUTS_DISPLAY_PROBA, _cutsProductsProba);
    String time = getStrOpt(src, PluginCmdAralia.OPT_CUTS_DISPLAY_PROBA_TIME, Double.toString(_cutsProductsTime));
    try
    {
      double d = Double.parseDouble(time);
      // Zero is accepted; a negative or unparsable time resets to 1, e.g. "-2" gives 1.
      if (d<0) throw new NumberFormatException();
      _cutsProductsTime = d;
    }
    catch (NumberFormatException e)
    {
      _cutsProductsTime = 1;
    } 
    
    // This return leaves loadData on a match, so it must stay the last step or later loads would
    // be skipped.
    String format = src.getValue(PluginCmdAralia.OPT_ARALIA_FORMAT);
    if(format != null) {
      EnumFormat[] values = EnumFormat.values();
      for(int i=0; i<values.length; i++) {
        if(format.equals(values[i].getCode())) {
          _format = values[i];
          return;
        }
      }
    }
  }
  
  /**
   * Loads options from preferences.
   * @param _launcher The launcher to load preferences.
   */
  public void loadPreferences(final Plugable _launcher)
  {
    // Adapter so loadData reads the launcher's stored options.
    SourceWrapper wrapperPlugable = new SourceWrapper()
    {
      public String getValue(String key)
      {
        return _launcher.getOption(key);
      }      
    };
    
    loadData(wrapperPlugable);    
  }

  /**
   * Loads options from a parameter list.
   * @param params The parameter list to load options.
   */
  public void loadParameters(final Map<String,String> params)
  {
    SourceWrapper wrapperParams = new SourceWrapper()
    {
      public String getValue(String key)
      {
        return params.get(key);
      }      
    };
    
    loadData(wrapperParams);    
  }
  
  /**
   * Apply changes to the launcher options.  
   * @param _launcher The launcher to save preferences.
   */
  public void savePreferences(final Plugable _launcher)
  {
    // Goes through saveParameters so launcher options use exactly the keys and texts that loadData
    // parses.
    Map<String, String> params = new LinkedHashMap<String, String>();
    saveParameters(params);
    for(Map.Entry<String, String> entry : params.entrySet()) {
      _launcher.setOption(entry.getKey(), entry.getValue());
    }
  }
  
  /**
   * Save options to a parameter list.
   * @param params The parameter list to save options to.
   */
  public void saveParameters(Map<String, String> params)
  {
    // Booleans are written as "true"/"false", numbers in decimal and enums by code, all forms
    // getBoolOpt, parseInt, parseDouble and the code lookups accept.
    params.put(PluginCmdAralia.OPT_PROBA, Boolean.toString(_proba));
    params.put(PluginCmdAralia.OPT_PROBA_TIME, _probaTimes);
    params.put(PluginCmdAralia.OPT_PROBA_LEAVES, Boolean.toString(_probaLeaves));
    params.put(PluginCmdAralia.OPT_CUTS, Boolean.toString(_cuts));
    params.put(PluginCmdAralia.OPT_CUTS_ALGO, _cutsAlgo.getCode());
    params.put(PluginCmdAralia.OPT_CUTS_TRUNC, Boolean.toString(_cutsTrunc));
    params.put(PluginCmdAralia.OPT_CUTS_TRUNC_ORDER, Integer.toString(_cutsTruncOrder));
    params.put(PluginCmdAralia.OPT_CUTS_ORDERS, Boolean.toString(_cutsOrders));
    params.put(PluginCmdAralia.OPT_CUTS_DISPLAY, Boolean.toString(_cutsProducts));
    params.put(PluginCmdAralia.OPT_CUTS_DISPLAY_ORDER, Boolean.toString(_cutsProductsOrder));
    params.put(PluginCmdAralia.OPT_CUTS_DISPLAY_PROBA, Boolean.toString(_cutsProductsProba));
    params.put(PluginCmdAralia.OPT_CUTS_DISPLAY_PROBA_TIME, Double.toString(_cutsProductsTime));
    params.put(PluginCmdAralia.OPT_ARALIA_FORMAT, _format.getCode());
  }
  
  /**
   * Each element line starts with baseLine. Order is probability, then cuts, then leaf
   * probability.
   */
  @SuppressWarnings("nls")
  public String writeAraliaCompute(String baseLine)
  {
    StringBuffer sb = new StringBuffer(512);
    if (_proba)
    {
      sb.append(baseLine).append("<pr>");
      sb.append(baseLine).append("  ");
      sb.append(convertTimeToXMLTime(_probaTimes));
      sb.append("</pr>\n");
    }
    if (_cuts)
    {
      sb.append(baseLine).append("<mcs algo='");
      sb.append(_cutsAlgo.getCode());
      // The truncated attribute is only written when truncation is on; it closes the algo quote
      // itself.
      if(_cutsTrunc) {
        sb.append("' truncated='");
        sb.append(_cutsTruncOrder);
      }
      sb.append("'>\n");
      sb.append(baseLine).append("  <param name='orders' value='");
      sb.append(_cutsOrders);
      sb.append("'/>\n");
      
      // Filter
      if(_cutsProducts) {
        // With products on, a filter carries the order and probability flags; otherwise products
        // is set to false.
        sb.append(baseLine).append("  <filter>\n");
        sb.append(baseLine).append("    <property name='order' value='");
        sb.append(_cutsProductsOrder);
        sb.append("'/>\n");
        sb.append(baseLine).append("    <property name='probability' value='");
        sb.append(_cutsProductsProba);
        sb.append("'/>\n");
        sb.append(baseLine).append("  </filter>\n");
      } else {
        sb.append(baseLine).append("  <param name='products' value='false'/>\n");
      }
      sb.append(baseLine).append("</mcs>\n");
    }
    // Leaf probability is only produced when probability is enabled too.
    if (_proba && _probaLeaves)
    {
      sb.append(baseLine).append("<pr> <param name='leaves' value='true'/>\n");
      sb.append(baseLine).append("  ");
      sb.append(convertTimeToXMLTime(_probaTimes));
      sb.append("</pr>\n");
    }
    return sb.toString();
  }
  /**
   * "at 1" gives <times at='1'/>; "from 0 to 10 step 1" gives from='0' to='10' step='1'. Null time
   * throws before the try.
   */
  @SuppressWarnings("nls")
  protected String convertTimeToXMLTime(String time)
  {
    StringBuffer result = new StringBuffer(time.length() * 3 / 2 + 10);
    try
    {
    // Any "at" in the text selects this form, and every "at" is removed from the value.
    if (time.contains("at"))
    {
        result.append("<times at='");
        result.append(time.replace("at", "").trim());
        result.append("'/>");
    }
    else
    {
        // Expected form: "from <start> to <end> step <step>"
        int iTo = time.indexOf("to");
        int iStep = time.indexOf("step");
        result.append("<times from='");
        // Skips the five characters of "from ". If "to" or "step" is missing, indexOf returns -1,
        // substring throws and the method returns "".
        result.append(time.substring(5, iTo).trim());
        result.append("' to='");
        result.append(time.substring(iTo + 2, iStep).trim());
        result.append("' step='");
        result.append(time.substring(iStep + 5).trim());
        result.append("'/>");
    }
    }
    catch (Exception e)
    {
      return "";
    }
    return result.toString();
  }

  // =================================================================
  // Private interface for source
  // =================================================================
  interface SourceWrapper
  {    
    /**
     * Null means the key is absent; the option then keeps its current value.
     */
    String getValue(String key);
  }
}
