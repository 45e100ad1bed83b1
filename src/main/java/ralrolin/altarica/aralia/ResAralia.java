/*
 * Holds the resource-bundle keys for the plugin's user-facing text and looks them up in a
 * locale-dependent bundle. Each constant is only a key whose value is its own name; getString
 * turns it into the localised text. The bundle and its locale are shared static state: getString
 * loads the bundle for the default locale on first use, and updateLocale reloads it only when the
 * locale actually changes.
 */
package ralrolin.altarica.aralia;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResAralia {

  /**
   * Derived from the package name, e.g. "ralrolin.altarica.aralia.Resources", so the bundle files
   * must sit in this same package.
   */
  public static final String RESOURCES;
  
  /**
   * Each key constant below is set in the static block to its own name, so the matching entries in
   * the Resources property files must use exactly these names.
   */
  public static final String PLUG_CMD_ARALIA_NAME;
  public static final String PLUG_CMD_ARALIA_DESC;
  public static final String PLUG_TREAT_ARALIA_NAME;
  public static final String PLUG_TREAT_ARALIA_DESC;
  
  public static final String DEF_TITLE;
  
  public static final String ERR_TMP_FILE;
  public static final String ERR_DEPEND_PLUGIN;
  public static final String ERR_DEPEND_STEPPER ;
  public static final String ERR_ARALIA_LAUNCH;
  
  public static final String DLG_CMD_ARALIA_EXEC;
  
  public static final String DLG_ARALIA_TITLE ;
  public static final String DLG_ARALIA_OPTIONS;
  public static final String GLOBAL_TIME_LIST;
  public static final String GLOBAL_ITERATION;
  public static final String GLOBAL_FROM;
  public static final String GLOBAL_TO;
  public static final String GLOBAL_STEP;
  
  public static final String DLG_PROBABILITY;
  public static final String DLG_PROBABILITY_TIME;
  public static final String DLG_PROBABILITY_TIME_ERROR;
  public static final String DLG_PROBABILITY_LEAVES;
  
  public static final String DLG_CUTS;
  public static final String DLG_CUTS_ALGO;
  /**
   * The three algorithm keys name dialog choices under DLG_CUTS_ALGO; only their keys are defined
   * here, not what the options mean.
   */
  public static final String DLG_CUTS_ALGO_ZQC;
  public static final String DLG_CUTS_ALGO_ZPI;
  public static final String DLG_CUTS_ALGO_PBDD;
  public static final String DLG_CUTS_TRUNCATED;
  public static final String DLG_CUTS_ORDERS;
  public static final String DLG_CUTS_PRODUCTS;
  public static final String DLG_CUTS_PRODUCTS_ORDER;
  public static final String DLG_CUTS_PRODUCTS_PROBA;
  public static final String DLG_CUTS_PRODUCTS_TIME;
  
  public static final String DLG_ERR;
  public static final String DLG_CUTS_ERR;
  public static final String DLG_CUTS_ERR_TRUNC;
  public static final String DLG_CUTS_ERR_TIME;
  
  public static final String DLG_FORMAT_LBL;
  public static final String DLG_FORMAT_TXT;
  public static final String DLG_FORMAT_XML;
  
  // ---------------------------------------------------------------------------------------
  // Initialisation  statique
  // ---------------------------------------------------------------------------------------

  static
  {
    // Bundle name
    RESOURCES = ResAralia.class.getPackage().getName() + ".Resources";
    // Plugin command
    PLUG_CMD_ARALIA_NAME = "PLUG_CMD_ARALIA_NAME";
    // Assigned in a static block rather than inline. Each value must stay identical to the key
    // used in the bundle files, otherwise getString returns the bracketed fallback.
    PLUG_CMD_ARALIA_DESC = "PLUG_CMD_ARALIA_DESC";
    // Plugin normal treatement
    PLUG_TREAT_ARALIA_NAME = "PLUG_TREAT_ARALIA_NAME";
    PLUG_TREAT_ARALIA_DESC = "PLUG_TREAT_ARALIA_DESC";
    // Specific
    DEF_TITLE = "DEF_TITLE";
    ERR_TMP_FILE = "ERR_TMP_FILE";
    ERR_DEPEND_PLUGIN = "ERR_DEPEND_PLUGIN";
    ERR_DEPEND_STEPPER = "ERR_DEPEND_STEPPER";
    ERR_ARALIA_LAUNCH = "ERR_ARALIA_LAUNCH";
    DLG_CMD_ARALIA_EXEC = "DLG_CMD_ARALIA_EXEC";
    DLG_ARALIA_TITLE = "DLG_ARALIA_TITLE";
    DLG_ARALIA_OPTIONS = "DLG_ARALIA_OPTIONS";
    GLOBAL_TIME_LIST = "GLOBAL_TIME_LIST";
    GLOBAL_ITERATION = "GLOBAL_ITERATION";
    GLOBAL_FROM = "GLOBAL_FROM";
    GLOBAL_TO = "GLOBAL_TO";
    GLOBAL_STEP = "GLOBAL_STEP";
    DLG_PROBABILITY = "DLG_PROBABILITY";
    DLG_PROBABILITY_TIME = "DLG_PROBABILITY_TIME";
    DLG_PROBABILITY_TIME_ERROR = "DLG_PROBABILITY_TIME_ERROR";
    DLG_PROBABILITY_LEAVES = "DLG_PROBABILITY_LEAVES";
    DLG_CUTS = "DLG_CUTS";
    DLG_CUTS_ALGO = "DLG_CUTS_ALGO";
    DLG_CUTS_ALGO_ZQC = "DLG_CUTS_ALGO_ZQC";
    DLG_CUTS_ALGO_ZPI = "DLG_CUTS_ALGO_ZPI";
    DLG_CUTS_ALGO_PBDD = "DLG_CUTS_ALGO_PBDD";
    DLG_CUTS_TRUNCATED = "DLG_CUTS_TRUNCATED";
    DLG_CUTS_ORDERS = "DLG_CUTS_ORDERS";
    DLG_CUTS_PRODUCTS = "DLG_CUTS_PRODUCTS";
    DLG_CUTS_PRODUCTS_ORDER = "DLG_CUTS_PRODUCTS_ORDER";
    DLG_CUTS_PRODUCTS_PROBA = "DLG_CUTS_PRODUCTS_PROBA";
    DLG_CUTS_PRODUCTS_TIME = "DLG_CUTS_PRODUCTS_TIME";
    DLG_ERR = "DLG_ERR";
    DLG_CUTS_ERR = "DLG_CUTS_ERR";
    DLG_CUTS_ERR_TRUNC = "DLG_CUTS_ERR_TRUNC";
    DLG_CUTS_ERR_TIME = "DLG_CUTS_ERR_TIME";
    DLG_FORMAT_LBL = "DLG_FORMAT_LBL";
    DLG_FORMAT_TXT = "DLG_FORMAT_TXT";
    DLG_FORMAT_XML = "DLG_FORMAT_XML";
  }
  
  // ---------------------------------------------------------------------------------------
  // Localisation
  // ---------------------------------------------------------------------------------------

  /** Resource bundle (static variable) */
  protected static ResourceBundle _resBundle = null;
  /** Resource locale */
  protected static Locale _lgg = null;

  /**
   * Selects the locale used by later getString calls; a null argument means the JVM default
   * locale.
   */
  public static void updateLocale(Locale lgg)
  {
    if(lgg == null)
    {
      lgg = Locale.getDefault();
    } // end if
    // Reloads only on a change. For example, two calls with Locale.FRENCH load the bundle once,
    // and a later call with Locale.ENGLISH loads it again.
    if(_lgg == null || !_lgg.equals(lgg))
    {
      _lgg = lgg;
      // ResourceBundle.getBundle falls back from the requested locale to less specific bundles and
      // then to the base bundle. It throws MissingResourceException if none is found, and that
      // exception is not caught here.
      _resBundle = ResourceBundle.getBundle(RESOURCES, _lgg);
    } // end if
  } // end method
  

  /**
   * Returns the localised text for one of the key constants above, loading the bundle first if no
   * locale has been set yet.
   */
  public static String getString(final String key)
  {
    if(_resBundle == null)
    {
      // The first lookup uses the default locale. Bundle-loading errors raised here happen before
      // the try block, so the catch below does not handle them.
      updateLocale(null);
    } // end if
    try
    {
      return _resBundle.getString(key);
    } // end try
    catch(MissingResourceException expt)
    {
      // A key absent from the bundle yields the key in brackets. For example, a missing DLG_CUTS
      // returns "[DLG_CUTS]", so the screen shows the gap instead of throwing.
      return "[" + key + "]";
    } // end catch
  } // end method
  
}
