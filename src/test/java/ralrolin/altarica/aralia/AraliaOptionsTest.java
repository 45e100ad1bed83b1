/*
 * Checks AraliaOptions in three ways: loading a parameter map through loadParameters, writing the
 * compute block with writeAraliaCompute, and turning a time text into a times element with
 * convertTimeToXMLTime. The expected strings fix the exact output text, spacing included.
 */
package ralrolin.altarica.aralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class AraliaOptionsTest
{
  /**
   * Reads keysAndValues as key, value, key, value, so an odd count throws
   * ArrayIndexOutOfBoundsException on the last key. A key given twice keeps its last value, as
   * HashMap.put replaces it. Returns the same options object so the call can be chained.
   */
  static AraliaOptions load(AraliaOptions options, String... keysAndValues)
  {
    Map<String, String> params = new HashMap<String, String>();
    for (int i = 0; i < keysAndValues.length; i += 2)
      params.put(keysAndValues[i], keysAndValues[i + 1]);
    options.loadParameters(params);
    return options;
  }

  @Test
  public void loadDataFallsBackOnMissingOrBadValues()
  {
    AraliaOptions options = new AraliaOptions();
    // These values differ from the defaults, so the assertions can tell a value kept from before
    // the load from one reset by it.
    options._cutsTruncOrder = 6;
    options._cutsProductsTime = 3;
    options._cutsAlgo = MCSAlgo.ZPI;
    options._format = EnumFormat.XML;
    load(options,
        PluginCmdAralia.OPT_PROBA, "yes",
        PluginCmdAralia.OPT_CUTS, "",
        PluginCmdAralia.OPT_CUTS_TRUNC_ORDER, "-3",
        PluginCmdAralia.OPT_CUTS_DISPLAY_PROBA_TIME, "-2",
        PluginCmdAralia.OPT_CUTS_ALGO, "pbdd",
        PluginCmdAralia.OPT_ARALIA_FORMAT, "Text");

    // Expected fall-backs: "yes" is not read as true, an empty cuts value leaves cuts on, absent
    // times give "at 1", order -3 gives 4, time -2 gives 1, and the lower-case "pbdd" and "Text"
    // leave the earlier ZPI and XML.
    assertFalse(options._proba);
    assertTrue(options._cuts);
    assertEquals("at 1", options._probaTimes);
    assertEquals(4, options._cutsTruncOrder);
    assertEquals(1, options._cutsProductsTime, 0);
    assertSame(MCSAlgo.ZPI, options._cutsAlgo);
    assertSame(EnumFormat.XML, options._format);
  }

  @Test
  public void writeAraliaComputeWritesEnabledSectionsOnly()
  {
    AraliaOptions options = new AraliaOptions();
    options._cuts = false;
    options._probaLeaves = true;
    options._probaTimes = "at 2";
    // With cuts off and proba at its default, two pr blocks are expected, the second adding only
    // the leaves parameter; each line starts with the prefix passed in.
    assertEquals("><pr>>  <times at='2'/></pr>\n"
        + "><pr> <param name='leaves' value='true'/>\n>  <times at='2'/></pr>\n",
        options.writeAraliaCompute(">"));

    options._proba = false;
    options._cuts = true;
    options._cutsTrunc = true;
    options._cutsProducts = false;
    // Truncation adds the truncated attribute with the default order 4, and products switched off
    // become a false products parameter with no filter.
    assertEquals("><mcs algo='ZQC' truncated='4'>\n"
        + ">  <param name='orders' value='true'/>\n"
        + ">  <param name='products' value='false'/>\n"
        + "></mcs>\n", options.writeAraliaCompute(">"));

    options._cutsTrunc = false;
    options._cutsProducts = true;
    // Without truncation the attribute disappears, and products on give a filter block in place of
    // the products parameter.
    assertEquals("><mcs algo='ZQC'>\n"
        + ">  <param name='orders' value='true'/>\n"
        + ">  <filter>\n"
        + ">    <property name='order' value='false'/>\n"
        + ">    <property name='probability' value='true'/>\n"
        + ">  </filter>\n"
        + "></mcs>\n", options.writeAraliaCompute(">"));
  }

  @Test
  public void convertTimeToXMLTimeReadsBothForms()
  {
    AraliaOptions options = new AraliaOptions();
    assertEquals("<times at='1 10 100'/>", options.convertTimeToXMLTime("at 1 10 100"));
    assertEquals("<times from='0' to='10' step='2'/>", options.convertTimeToXMLTime("from 0 to 10 step 2"));
    // A range with no to part gives an empty string, not a partial element.
    assertEquals("", options.convertTimeToXMLTime("from 0 step 2"));
  }
}
