/*
 * Checks the XML reader and writer that AraliaParameters.getIOParameters returns: reading a
 * treatment element into parameters, escaping on write and reading the result back, and refusing
 * an object that is not parameters.
 */
package ralrolin.altarica.aralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.StringWriter;

import org.junit.Test;
import org.w3c.dom.Element;

public class AraliaParametersIOTest
{
  /**
   * Passes null as the second argument of readXML; the other-treatment root tested below gives
   * null.
   */
  static Object read(String xml) throws Exception
  {
    Element root = JobsTest.parse(xml).getDocumentElement();
    return AraliaParameters.getIOParameters().readXML(root, null);
  }

  @Test
  public void readXMLSkipsNamelessAndValuelessParameters() throws Exception
  {
    // The five parameters cover a missing value, a missing name, an empty value, an empty name and
    // one valid entry. Only the algorithm is expected to change, so proba and cuts keep their true
    // default and the missing input attribute leaves "%{file}".
    AraliaParameters params = (AraliaParameters) read("<aralia-treatment output='out.xml'>"
        + "<parameter value='false'/>"
        + "<parameter name='" + PluginCmdAralia.OPT_PROBA + "'/>"
        + "<parameter name='" + PluginCmdAralia.OPT_CUTS + "' value=''/>"
        + "<parameter name='' value='false'/>"
        + "<parameter name='" + PluginCmdAralia.OPT_CUTS_ALGO + "' value='ZPI'/>"
        + "</aralia-treatment>");
    assertEquals("%{file}", params.getInput());
    assertEquals("out.xml", params.getOutput());
    assertTrue(params.getAraliaOptions()._proba);
    assertTrue(params.getAraliaOptions()._cuts);
    assertSame(MCSAlgo.ZPI, params.getAraliaOptions()._cutsAlgo);

    assertNull(read("<other-treatment/>"));
  }

  @Test
  public void writeXMLEscapesAndReadsBack() throws Exception
  {
    AraliaParameters params = new AraliaParameters();
    // The input holds all five characters that attribute text must escape, and the times text
    // holds an ampersand, so the round trip proves both are restored.
    params._inputKey = "a<b & \"c\" 'd'>";
    params.getAraliaOptions()._probaTimes = "at 1 & 2";
    StringWriter out = new StringWriter();
    AraliaParameters.getIOParameters().writeXML(out, params, null);
    assertTrue(out.toString().contains("input=\"a&lt;b &amp; &quot;c&quot; &apos;d&apos;&gt;\""));

    AraliaParameters read = (AraliaParameters) read(out.toString());
    assertEquals(params.getInput(), read.getInput());
    assertEquals("at 1 & 2", read.getAraliaOptions()._probaTimes);
  }

  @Test(expected = IOException.class)
  public void writeXMLRefusesOtherObjects() throws Exception
  {
    // A String in place of AraliaParameters must raise IOException.
    AraliaParameters.getIOParameters().writeXML(new StringWriter(), "parameters", null);
  }
}
