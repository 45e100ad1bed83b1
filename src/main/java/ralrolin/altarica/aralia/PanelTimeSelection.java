/*
 * Builds a Swing panel where the user picks compute times either as an iteration (from, to, step)
 * or as a free list of times, and converts between those controls and one time string. create must
 * run before any other method, because it builds the radio buttons and fields that every other
 * method touches; setAtKeyName and setStartWith0 should be called before it, since create reads
 * both. The item listeners route each selection change to selectAt or selectFromToStep, which
 * select one mode and enable only its fields. copyFromCtrl validates the chosen mode and stores
 * "from X to Y step Z" or "at ..." in computeTimeSt, and copyToCtrl parses that string back into
 * the controls.
 */
package ralrolin.altarica.aralia;

import ralrolin.core.util.Gbc;

import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Time selection panel: either an iteration (from / to / step) or a list of times
 * 
 */
public class PanelTimeSelection  extends JPanel
{		    
    /**
	 * Global constructor
	 */
	public PanelTimeSelection()
	{
		super(new GridBagLayout());
	}
		
	/** Resource key of the label of the list radio button */
	public void setAtKeyName(String keyName)
	{
	    // Read only by create, so a key set after create leaves the label unchanged.
	    _keyAtName = keyName;
	}
	/**
	 * Create the panel controls
     * @param atOnly only the list of times is shown
	 */
	public void create(boolean atOnly)
	{
        _atOnly = atOnly;
        ButtonGroup groupe = new ButtonGroup();
        _iterationRB = new JRadioButton(ResAralia.getString("GLOBAL_ITERATION"));
        groupe.add(_iterationRB);
        _iterationRB.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e) {
                // Both listeners reach the same state: a SELECTED event here or a DESELECTED event
                // on the list button both end in selectFromToStep, and the reverse for list mode.
                if (e.getStateChange() == ItemEvent.SELECTED)
                    selectFromToStep();
                else
                    selectAt();
            }});

        _fromLbl = new JLabel(ResAralia.getString("GLOBAL_FROM"), JLabel.CENTER); _fromLbl.setAlignmentX(0.5f);
        // With start-at-0 the from field is narrow, because selectFromToStep fixes its text to "0"
        // and disables it.
        _from = new JTextField(_startWith0 ? 2 :8);
        _toLbl = new JLabel(ResAralia.getString("GLOBAL_TO"), JLabel.CENTER); _toLbl.setAlignmentX(0.5f);
        _to = new JTextField(8);
        _stepLbl = new JLabel(ResAralia.getString("GLOBAL_STEP"),JLabel.CENTER);
        _step = new JTextField(6);
        
        
        _listRB = new JRadioButton(ResAralia.getString(_keyAtName));
        _listRB.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED)
                   selectAt();
                else selectFromToStep();
            }});
        
        _at = new JTextField(15);

        groupe.add(_listRB);

        // y is the grid row, so the list row lands on row 0 when the iteration row is left out,
        // and on row 1 otherwise.
        int y=0;
        if (!atOnly)
        {
            add(_iterationRB, new Gbc(0,y).setAnchor(Gbc.WEST).setWeight(0, 0).setInsets(5));
            add(_fromLbl, new Gbc(1,y).setAnchor(Gbc.WEST).setWeight(0, 0).setInsets(5));
            add(_from,    new Gbc(2,y).setAnchor(Gbc.WEST).setFill(Gbc.HORIZONTAL).setWeight(100, 0).setInsets(5));
            add(_toLbl, new Gbc(3,y).setAnchor(Gbc.WEST).setWeight(0, 0).setInsets(5));
            add(_to,    new Gbc(4,y).setAnchor(Gbc.WEST).setFill(Gbc.HORIZONTAL).setWeight(100, 0).setInsets(5));
            add(_stepLbl, new Gbc(5,y).setAnchor(Gbc.WEST).setWeight(0, 0).setInsets(5));
            add(_step,      new Gbc(6,y).setAnchor(Gbc.WEST).setFill(Gbc.HORIZONTAL).setWeight(100, 0).setInsets(5));
            y++;
        }
        add(_listRB, new Gbc(0,y).setAnchor(Gbc.WEST).setWeight(100, 0).setInsets(5));
        add(_at, new Gbc(2, y, 5, 0).setAnchor(Gbc.WEST).setFill(Gbc.HORIZONTAL).setWeight(100, 0).setInsets(5));

        // In atOnly mode the iteration button is never added to the panel, so list mode is forced
        // here; otherwise nothing is selected until copyToCtrl or a click.
        if (atOnly)
            selectAt();
	}
	
    /**
     * @see java.awt.Component#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        _listRB.setEnabled(enabled);
        _iterationRB.setEnabled(enabled);

        // Enabling restores the field states of the current mode, falling back to iteration mode
        // when the list button is not selected; disabling greys every field and label but keeps
        // the selection.
        if (enabled)
            if (_listRB.isSelected())
                selectAt();
            else selectFromToStep();
        else
        {
            _at.       setEnabled(false);
            _from.     setEnabled(false);
            _to.       setEnabled(false);
            _step.     setEnabled(false);
            _fromLbl.  setEnabled(false);
            _toLbl.    setEnabled(false);
            _stepLbl.  setEnabled(false);
        }
    }
    private void selectAt()
    {
        // Selecting the button can fire the item listeners, which call this method again; the
        // nested call sets the same states and stops, because the button is already selected.
        _listRB.setSelected(true);
        
        _at.       setEnabled(true);
        _from.     setEnabled(false);
        _to.       setEnabled(false);
        _step.     setEnabled(false);
        _fromLbl.  setEnabled(false);
        _toLbl.    setEnabled(false);
        _stepLbl.  setEnabled(false);        
   }
    private void selectFromToStep()
    {
        _iterationRB.setSelected(true);

        _at.       setEnabled(false);
        // With start-at-0 the lower bound is fixed: the field is disabled and forced to "0".
        _from.     setEnabled(!_startWith0);
        if (_startWith0) _from.setText("0");
        _to.       setEnabled(true);
        _step.     setEnabled(true);
        _fromLbl.  setEnabled(true);
        _toLbl.    setEnabled(true);
        _stepLbl.  setEnabled(true);        
    }
    
	public void copyFromCtrl() throws DialogException
	{
        // Each field must parse as a double, from and to must be at least 0 and step above 0; e.g.
        // step "0", from "-1" or "abc" all raise a DialogException that names the offending field.
        // The stored string uses the raw field text, not the parsed number.
        if (_iterationRB.isSelected())
        {
            try{
                double d = Double.parseDouble(_from.getText());
                if (d < 0)
                    throw new DialogException(ResAralia.getString("DLG_PROBABILITY_TIME_ERROR"), _from);
            }catch(Exception e){
                throw new DialogException(ResAralia.getString("DLG_PROBABILITY_TIME_ERROR"), _from);
            }
            
            try{
                double d = Double.parseDouble(_to.getText());
                if (d < 0)
                    throw new DialogException(ResAralia.getString("DLG_PROBABILITY_TIME_ERROR"), _to);
            }catch(Exception e){
                throw new DialogException(ResAralia.getString("DLG_PROBABILITY_TIME_ERROR"), _to);
            }
            
            try{
                double d = Double.parseDouble(_step.getText());
                if (d <= 0)
                    throw new DialogException(ResAralia.getString("DLG_PROBABILITY_TIME_ERROR"), _step);
            }catch(Exception e){
                throw new DialogException(ResAralia.getString("DLG_PROBABILITY_TIME_ERROR"), _step);
            }

            StringBuffer sbTime = new StringBuffer();
            sbTime.append("from ");
            sbTime.append(_from.getText());
            sbTime.append(" to ");
            sbTime.append(_to.getText());
            sbTime.append(" step ");
            sbTime.append(_step.getText());
            computeTimeSt = sbTime.toString();
        }
        else if (_listRB.isSelected()) 
        {
            String at = _at.getText().trim();
            // An empty list or one ending in a comma is rejected before tokenizing.
            if (at.length() == 0 || at.endsWith(",")) {
                throw new DialogException(ResAralia.getString("DLG_PROBABILITY_TIME_ERROR"), _at);
            }
                
            // Tokens are split on whitespace, ';' and ':' only, and each must be a non-negative
            // double: "0.5;10 20" passes, while "1,2" fails because a comma is not a separator.
            // Every failure here is reported against the list field.
            StringTokenizer st = new StringTokenizer(at, " \t\n;:");
            while(st.hasMoreTokens())
            {
                String timex = st.nextToken();
                try{
                    Double.parseDouble(timex.trim());
                    if (Double.parseDouble(timex.trim()) < 0)
                        throw new DialogException(ResAralia.getString("DLG_PROBABILITY_TIME_ERROR"), _step);
                }catch(Exception e){
                    throw new DialogException(ResAralia.getString("DLG_PROBABILITY_TIME_ERROR"), _at);
                }
            }
            // The untrimmed field text is stored, so spaces typed around the list stay after "at
            // ".
            String times = _at.getText();
            StringBuffer sb = new StringBuffer();
            sb.append("at ");
            // Example: with startWith0, the text "5 10" is stored as "at 0 5 10"; a list whose
            // first time is already 0 is stored as typed.
            StringTokenizer first = new StringTokenizer(at, " \t\n;:");
            if (_startWith0 && !(first.hasMoreTokens() && Double.parseDouble(first.nextToken()) == 0))
                sb.append("0 ");
            
            sb.append(times);
            computeTimeSt = sb.toString();
        }
	}
	
	public void copyToCtrl()
	{
	    // A null or empty string means no saved choice, so the default mode is shown: list in
	    // atOnly mode, iteration otherwise.
	    if ((computeTimeSt != null) && !computeTimeSt.equals(""))
	    {
	        try
	        {
	            // Any string containing "at" counts as a list and every "at" is removed, e.g. "at
	            // 0 5 10" becomes "0 5 10".
	            if (computeTimeSt.contains("at"))
	            {
	                selectAt();
	                _at.setText(computeTimeSt.replace("at", "").trim());
	            } else
	            {
	                selectFromToStep();
	                // Fixed offsets assume the "from X to Y step Z" form: for "from 1 to 10 step
	                // 2", "to" is at 7 so from is text 5..7 ("1"), "step" is at 13 so to is text
	                // 9..13 ("10"), and step starts at 18 ("2").
	                int iTo = computeTimeSt.indexOf("to");
	                _from.setText(_startWith0 ? "0" : computeTimeSt.substring(5, iTo).trim());
	                int iStep = computeTimeSt.indexOf("step");
	                _to.setText(computeTimeSt.substring(iTo+2, iStep).trim());
	                _step.setText(computeTimeSt.substring(iStep+5).trim());
	            }
	        } catch(Exception e)
	        {
	            // Any parsing failure falls back to list mode without clearing the fields.
	            selectAt();
	        }
	    }
	    else
	        if (_atOnly)
	            selectAt();
	        else
	            selectFromToStep();
	}

    public String getComputeTimeSt()
    {
        return computeTimeSt;
    }

    public void setComputeTimeSt(String computeTimeSt)
    {
        this.computeTimeSt = computeTimeSt;
    }

    protected JRadioButton _iterationRB;
	JLabel _fromLbl;
	JLabel _toLbl;
	JLabel _stepLbl;
	protected JTextField _step;
	protected JTextField _from;
	protected JTextField _to;
	protected JRadioButton _listRB;
	protected JTextField _at;
    /**
     * Time expression shared with callers through the getter and setter; copyFromCtrl writes it
     * and copyToCtrl reads it.
     */
    private String computeTimeSt;

    private String _keyAtName = "GLOBAL_TIME_LIST";
    private boolean _atOnly;
    /**
     * When true, the iteration lower bound is pinned to 0 and a list is stored with a leading 0.
     */
    private boolean _startWith0 =false;
    public void setStartWith0(boolean b)
    {
        _startWith0 = b;
    }

}
