/*
 * Checks two option panels with no dialog around them: PanelTimeSelection, which moves a time text
 * between its stored string and its controls, and PanelAraliaOptions, which validates and couples
 * its computation controls. copyToCtrl fills the controls from the stored value, and copyFromCtrl
 * reads them back or throws a DialogException that names the faulty control. setUp builds a fresh
 * time panel and clears Answer.MESSAGES, which collects the message boxes that verifyData opens.
 */
package ralrolin.altarica.aralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

public class PanelsTest
{
  PanelTimeSelection _times;

  @Before
  public void setUp()
  {
    _times = new PanelTimeSelection();
    _times.create(false);
    Answer.MESSAGES.clear();
  }

  /**
   * Expects copyFromCtrl to refuse with the DLG_PROBABILITY_TIME_ERROR text and to name src
   * itself, so each case shows which field was checked.
   */
  void refused(JComponent src)
  {
    try
    {
      _times.copyFromCtrl();
      fail();
    }
    catch (DialogException e)
    {
      assertEquals(ResAralia.getString("DLG_PROBABILITY_TIME_ERROR"), e.getMessage());
      assertSame(src, e.getSrc());
    }
  }

  static void set(JTextField from, String fromText, JTextField to, String toText, JTextField step, String stepText)
  {
    from.setText(fromText);
    to.setText(toText);
    step.setText(stepText);
  }

  @Test
  public void copyFromCtrlRefusesBadTimes() throws Exception
  {
    // Loads the stored default into the controls before the fields are edited.
    _times.copyToCtrl();
    set(_times._from, "-1", _times._to, "10", _times._step, "1");
    refused(_times._from);
    set(_times._from, "0", _times._to, "ten", _times._step, "1");
    refused(_times._to);
    set(_times._from, "0", _times._to, "10", _times._step, "0");
    refused(_times._step);
    set(_times._from, "0", _times._to, "10", _times._step, "2");
    _times.copyFromCtrl();
    assertEquals("from 0 to 10 step 2", _times.getComputeTimeSt());

    _times._listRB.setSelected(true);
    // In list mode a blank list, a trailing comma and a negative time are refused, while "1;2" is
    // accepted and kept as written after "at ".
    for (String list : new String[] {" ", "1 2,", "1 -2"})
    {
      _times._at.setText(list);
      refused(_times._at);
    }
    _times._at.setText("1;2");
    _times.copyFromCtrl();
    assertEquals("at 1;2", _times.getComputeTimeSt());
  }

  @Test
  public void copyToCtrlParsesStoredTimes()
  {
    // The stored text picks the radio button: the from-to-step form selects iteration and the at
    // form selects list. The incomplete "from 3" also selects list, even though iteration was
    // selected before.
    _times.setComputeTimeSt("from 0 to 100 step 10");
    _times.copyToCtrl();
    assertTrue(_times._iterationRB.isSelected());
    assertEquals("0 100 10", _times._from.getText() + " " + _times._to.getText() + " " + _times._step.getText());

    _times.setComputeTimeSt("at 1 5");
    _times.copyToCtrl();
    assertTrue(_times._listRB.isSelected());
    assertEquals("1 5", _times._at.getText());

    _times._iterationRB.setSelected(true);
    _times.setComputeTimeSt("from 3");
    _times.copyToCtrl();
    assertTrue(_times._listRB.isSelected());
  }

  @Test
  public void startWith0ListIsSavedAgainAfterReload() throws Exception
  {
    // With startWith0 on, saving "5 10" is expected to put 0 first; reloading and saving again
    // must not add a second 0, giving "at 0 5 10".
    _times.setStartWith0(true);
    _times._listRB.setSelected(true);
    _times._at.setText("5 10");
    _times.copyFromCtrl();
    _times.copyToCtrl();
    _times.copyFromCtrl();
    assertEquals("at 0 5 10", _times.getComputeTimeSt());
  }

  @Test
  public void verifyDataRefusesBadOptions() throws Exception
  {
    final PanelAraliaOptions panel = new PanelAraliaOptions();
    panel.copyToCtrl(new AraliaOptions());
    // One slot per verifyData call; they run on the event thread because each refusal shows a
    // modal message box there.
    final boolean[] results = new boolean[5];
    Answer.onEdt(() -> {
      // In order: nothing computed, cuts with neither orders nor products, a truncation order of
      // "0", a negative products time, then time 0, which passes; the four refusals give four
      // messages in that order.
      panel._ctrlProba.setSelected(false);
      panel._ctrlCuts.setSelected(false);
      results[0] = panel.verifyData();
      panel._ctrlCuts.setSelected(true);
      panel._ctrlCutsOrders.setSelected(false);
      panel._ctrlCutsProducts.setSelected(false);
      results[1] = panel.verifyData();
      panel._ctrlCutsOrders.setSelected(true);
      panel._ctrlCutsTrunc.setSelected(true);
      panel._ctrlCutsTruncOrders.setSelectedItem("0");
      results[2] = panel.verifyData();
      panel._ctrlCutsTruncOrders.setSelectedItem(3);
      panel._ctrlCutsProducts.setSelected(true);
      panel._ctrlCutsProductsTime.setText("-1");
      results[3] = panel.verifyData();
      panel._ctrlCutsProductsTime.setText("0");
      results[4] = panel.verifyData();
    });
    assertEquals("[false, false, false, false, true]", java.util.Arrays.toString(results));
    assertEquals("[" + ResAralia.getString("DLG_ERR") + ", " + ResAralia.getString("DLG_CUTS_ERR") + ", "
        + ResAralia.getString("DLG_CUTS_ERR_TRUNC") + ", " + ResAralia.getString("DLG_CUTS_ERR_TIME") + "]",
        Answer.MESSAGES.toString());
  }

  @Test
  public void pBDDLocksTruncation()
  {
    PanelAraliaOptions panel = new PanelAraliaOptions();
    panel.copyToCtrl(new AraliaOptions());
    // The truncation order stays disabled while truncation is off, as it is by default.
    assertFalse(panel._ctrlCutsTruncOrders.isEnabled());

    // pBDD ticks truncation and locks its box while leaving the order editable; switching to ZPI
    // unlocks the box but keeps it ticked.
    panel._ctrlCutsAlgo.setSelectedItem(MCSAlgo.pBDD);
    assertTrue(panel._ctrlCutsTrunc.isSelected());
    assertFalse(panel._ctrlCutsTrunc.isEnabled());
    assertTrue(panel._ctrlCutsTruncOrders.isEnabled());

    panel._ctrlCutsAlgo.setSelectedItem(MCSAlgo.ZPI);
    assertTrue(panel._ctrlCutsTrunc.isSelected());
    assertTrue(panel._ctrlCutsTrunc.isEnabled());
  }
}
