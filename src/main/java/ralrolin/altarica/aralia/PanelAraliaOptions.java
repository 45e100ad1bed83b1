/*
 * Swing panel that edits an AraliaOptions. It groups a cuts section (algorithm, truncation order,
 * orders, and a nested products section), a probability section with time selection, and an output
 * format choice. Each section is headed by its checkbox through ToggleBorderLayout. Listeners on
 * the checkboxes and the algorithm combo call the change methods, which recompute which controls
 * are enabled from the current selections. copyToCtrl fills the controls from an options object
 * and refreshes enabling; verifyData checks the entries before copyFromCtrl writes them back.
 */
package ralrolin.altarica.aralia;

import ralrolin.core.util.Gbc;
import ralrolin.core.util.ToggleBorderLayout;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class PanelAraliaOptions extends JPanel
{

	// Probabilité
	JCheckBox		_ctrlProba;
	JCheckBox		_ctrlProbaLeaves;

	/**
	 * Keeps its own time values; copyToCtrl and copyFromCtrl on it sync them, and its copyFromCtrl
	 * throws DialogException naming the field to focus.
	 */
	PanelTimeSelection _ctrlProbaTimes;

	// MCS
	JCheckBox 		_ctrlCuts 				= new JCheckBox(ResAralia.getString("DLG_CUTS"));

	JLabel			_lblCutsAlgo;
	/**
	 * Items are MCSAlgo constants, so getSelectedItem is cast back to MCSAlgo.
	 */
	JComboBox	_ctrlCutsAlgo;

	JCheckBox		_ctrlCutsTrunc;
	/**
	 * Listed items are Integers, but the box is editable, so the selection may be typed text; it
	 * is always parsed through toString.
	 */
	JComboBox	_ctrlCutsTruncOrders;

	JCheckBox 		_ctrlCutsOrders;

	JCheckBox		_ctrlCutsProducts;
	JCheckBox		_ctrlCutsProductsOrder;
	JCheckBox		_ctrlCutsProductsProba;
	JLabel			_lblCutsProductsTime;
	JTextField	_ctrlCutsProductsTime;

	// Format de sortie
	JLabel			_lblFormat;
	/**
	 * Items are EnumFormat constants; the selection is cast back to EnumFormat when read.
	 */
	JComboBox	_ctrlFormat;

	public PanelAraliaOptions() throws HeadlessException
	{
		super(new GridBagLayout());

		/* --- MCS --- */

		JPanel cutsPanel = new JPanel(new GridBagLayout());

		// Algorithme
		_lblCutsAlgo = new JLabel (ResAralia.getString("DLG_CUTS_ALGO"));
		_ctrlCutsAlgo = new JComboBox();
		_ctrlCutsAlgo.addItem(MCSAlgo.ZQC);
		_ctrlCutsAlgo.addItem(MCSAlgo.ZPI);
		_ctrlCutsAlgo.addItem(MCSAlgo.pBDD);
		_ctrlCutsAlgo.setEditable (false);
		// Index 0 is ZQC, the default algorithm.
		_ctrlCutsAlgo.setSelectedIndex(0);

		// Changing the algorithm re-runs the enabling rules, because pBDD forces truncation on.
		_ctrlCutsAlgo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				changeCutsOptions();
			}});
		cutsPanel.add(_lblCutsAlgo, new Gbc(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setWeight(0, 0).setInsets(10,5,5,5));
		cutsPanel.add(_ctrlCutsAlgo, new Gbc(1, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(10,5,5,5));


		// Troncature
		_ctrlCutsTrunc = new JCheckBox(ResAralia.getString("DLG_CUTS_TRUNCATED"));

		_ctrlCutsTruncOrders = new JComboBox();
		// Offers orders 1 through 12; the bound 13 itself is excluded.
		for (int i=1;i<13;i++)
			_ctrlCutsTruncOrders.addItem(i);
		// Editable so larger orders can be typed; verifyData rejects text that is not a positive
		// integer.
		_ctrlCutsTruncOrders.setEditable (true);

		_ctrlCutsTrunc.addActionListener (new ActionListener ()
		{
			public void actionPerformed(ActionEvent e)
			{
				changeCutsOptions ();
			}
		});
		cutsPanel.add(_ctrlCutsTrunc,new Gbc(0, 1).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setWeight(0, 0).setInsets(5));
		cutsPanel.add(_ctrlCutsTruncOrders,new Gbc(1, 1).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(5));

		// Ordres
		_ctrlCutsOrders = new JCheckBox(ResAralia.getString("DLG_CUTS_ORDERS"));
		cutsPanel.add(_ctrlCutsOrders,new Gbc(0, 2, 2, 1).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setWeight(0, 0).setInsets(5,0,0,0));

		// Produits
		_ctrlCutsProducts = new JCheckBox(ResAralia.getString("DLG_CUTS_PRODUCTS"));

		JPanel productsPanel = new JPanel(new GridBagLayout());

		// Ordres
		_ctrlCutsProductsOrder = new JCheckBox(ResAralia.getString("DLG_CUTS_PRODUCTS_ORDER"));
		productsPanel.add(_ctrlCutsProductsOrder, new Gbc(0, 0, 2, 1).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL));

		// Probabilités
		_ctrlCutsProductsProba = new JCheckBox(ResAralia.getString("DLG_CUTS_PRODUCTS_PROBA"));
		productsPanel.add(_ctrlCutsProductsProba, new Gbc(0, 1, 2, 1).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL));

		_lblCutsProductsTime = new JLabel(ResAralia.getString("DLG_CUTS_PRODUCTS_TIME"));
		productsPanel.add(_lblCutsProductsTime, new Gbc(0,2).setInsets(0, 10, 0, 5).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE));

		_ctrlCutsProductsTime = new JTextField(5);
		productsPanel.add(_ctrlCutsProductsTime, new Gbc(1,2).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.WEST));

		// Both the products box and its probability box refresh the product controls, so the time
		// field follows either one.
		_ctrlCutsProductsProba.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				changeCutsProductsOptions();
			}});

		_ctrlCutsProducts.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				changeCutsProductsOptions();
			}});

		JPanel panel = new JPanel(new ToggleBorderLayout());
		ToggleBorderLayout.configure(panel, _ctrlCutsProducts, productsPanel);
		// The products block fills a third column spanning the three rows of algorithm, truncation
		// and orders.
		cutsPanel.add(panel, new Gbc (2, 0, 1, 3).setWeight(0, 0).setAnchor(GridBagConstraints.WEST).setInsets(0, 10, 0, 0).setFill(GridBagConstraints.NONE));

		// Activation des options.
		_ctrlCuts.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				changeCutsOptions ();
			}
		});

		panel = new JPanel(new ToggleBorderLayout());
		ToggleBorderLayout.configure(panel, _ctrlCuts, cutsPanel);
		add(panel ,new Gbc(0, 0, 2, 1).setWeight(100, 0).setAnchor(GridBagConstraints.CENTER).setInsets(5).setFill(GridBagConstraints.HORIZONTAL));


		/* --- Probabilité ---*/

		_ctrlProba = new JCheckBox(ResAralia.getString("DLG_PROBABILITY"));

		JPanel probaPanel = new JPanel(new BorderLayout());

		_ctrlProbaTimes = new PanelTimeSelection (); 
		_ctrlProbaTimes.create(false);
		_ctrlProbaTimes.setBorder(BorderFactory.createTitledBorder(ResAralia.getString("DLG_PROBABILITY_TIME")));
		probaPanel.add(_ctrlProbaTimes, BorderLayout.CENTER);

		_ctrlProbaLeaves = new JCheckBox(ResAralia.getString("DLG_PROBABILITY_LEAVES"));
		probaPanel.add(_ctrlProbaLeaves, BorderLayout.SOUTH);

		_ctrlProba.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				changeProbaOptions ();
			}
		});

		panel = new JPanel(new ToggleBorderLayout());
		ToggleBorderLayout.configure(panel, _ctrlProba, probaPanel);
		add(panel, new Gbc (0, 1, 2, 1).setWeight(100, 0).setAnchor(GridBagConstraints.CENTER).setInsets(5).setFill(GridBagConstraints.HORIZONTAL));

		/* --- Format --- */

		_lblFormat = new JLabel(ResAralia.getString("DLG_FORMAT_LBL"));
		add(_lblFormat, new Gbc(0, 2).setWeight(0, 0).setAnchor(GridBagConstraints.WEST).setInsets(5));
		_ctrlFormat = new JComboBox ();
		_ctrlFormat.addItem(EnumFormat.Aralia);
		_ctrlFormat.addItem(EnumFormat.XML);
		add(_ctrlFormat, new Gbc(1, 2).setWeight(0, 0).setAnchor(GridBagConstraints.WEST).setInsets(5));
		// Reads the new selection on each action event, including selections made by copyToCtrl,
		// and passes it to the changeFormat hook.
		_ctrlFormat.addActionListener(new ActionListener ()
		{
			public void actionPerformed(ActionEvent e)
			{
				EnumFormat frm = (EnumFormat) _ctrlFormat.getSelectedItem();
				changeFormat(frm);
			}
		});
	}
	
	/**
	 * Empty hook that subclasses override to react to the chosen format.
	 */
	protected void changeFormat(EnumFormat frm){}
	
	/**
	 * The time selection and the leaves option are enabled only while probability is checked.
	 */
	protected void changeProbaOptions ()
	{
		boolean selected = _ctrlProba.isSelected();
		_ctrlProbaTimes.setEnabled (selected);
		_ctrlProbaTimes.setEnabled (selected);
		_ctrlProbaLeaves.setEnabled (selected);
	}
	
	/**
	 * With cuts on and pBDD chosen, truncation is forced on and locked, so the order combo stays
	 * enabled. Switching to ZQC or ZPI re-enables the truncation box but keeps whatever selection
	 * it had, including one forced earlier.
	 */
	protected void changeCutsOptions ()
	{
		boolean selected = _ctrlCuts.isSelected();
		_lblCutsAlgo.setEnabled (selected);
		_ctrlCutsAlgo.setEnabled (selected);

		_ctrlCutsTrunc.setEnabled (selected);
		if (selected)
		{
			MCSAlgo algo = (MCSAlgo) _ctrlCutsAlgo.getSelectedItem();
			if (algo == MCSAlgo.pBDD)
			{
				_ctrlCutsTrunc.setSelected(true);
				_ctrlCutsTrunc.setEnabled (false);
			}
		}
		// Read after the pBDD override so that a forced selection counts.
		boolean trunc = _ctrlCutsTrunc.isSelected();
		_ctrlCutsTruncOrders.setEnabled (selected && trunc);

		_ctrlCutsOrders.setEnabled (selected);

		_ctrlCutsProducts.setEnabled (selected);

		// Product controls also depend on the cuts box, so they are refreshed here too.
		changeCutsProductsOptions();
	}

	/**
	 * Example: with cuts and products on but probability off, the order and probability boxes are
	 * enabled while the time label and field are disabled.
	 */
	protected void changeCutsProductsOptions ()
	{
		boolean cuts = _ctrlCuts.isSelected();
		boolean products = _ctrlCutsProducts.isSelected();
		boolean proba = _ctrlCutsProductsProba.isSelected();

		_ctrlCutsProductsOrder.setEnabled (cuts && products);
		_ctrlCutsProductsProba.setEnabled (cuts && products);
		_lblCutsProductsTime.setEnabled (cuts && products && proba);
		_ctrlCutsProductsTime.setEnabled (cuts && products && proba);
	}


	/**
	 * Checks run in order and stop at the first failure, each showing a message and focusing the
	 * control at fault. They require probability or cuts, valid times, orders or products under
	 * cuts, a positive integer truncation order, and a non-negative product time.
	 */
	protected boolean verifyData()
	{
		if(!_ctrlProba.isSelected() && !_ctrlCuts.isSelected())
		{
			JOptionPane.showMessageDialog(this, ResAralia.getString("DLG_ERR"));
			_ctrlProba.requestFocus();
			return false;
		}

		if(_ctrlProba.isSelected())
		{
			try 
			{
				// Validates and stores the time entries; the exception's source is the component
				// to focus.
				_ctrlProbaTimes.copyFromCtrl();
			} catch (DialogException e) 
			{
				JOptionPane.showMessageDialog(this, e.getMessage());
				e.getSrc().requestFocus();
				return false;
			}
		}

		if(_ctrlCuts.isSelected())
		{

			if (!_ctrlCutsOrders.isSelected() && !_ctrlCutsProducts.isSelected())
			{
				JOptionPane.showMessageDialog(this, ResAralia.getString("DLG_CUTS_ERR"));
				_ctrlCutsOrders.requestFocus();
				return false;
			}

			if (_ctrlCutsTrunc.isSelected())
			{
				try
				{
					// A typed "0" or "abc" fails here, while "5" passes.
					int order = Integer.parseInt(_ctrlCutsTruncOrders.getSelectedItem().toString());
					if (order<=0)
						throw new NumberFormatException();
				}
				catch (NumberFormatException e) 
				{
					JOptionPane.showMessageDialog(this, ResAralia.getString("DLG_CUTS_ERR_TRUNC"));
					_ctrlCutsTruncOrders.requestFocus();
					return false;
				}
			}

			if (_ctrlCutsProducts.isSelected() && _ctrlCutsProductsProba.isSelected())
			{

				try
				{
					// Surrounding spaces are trimmed; "0" and "1.5" pass, while "-1" or empty text
					// fails.
					double time = Double.parseDouble(_ctrlCutsProductsTime.getText().trim());
					if (time<0)
						throw new NumberFormatException();
				}
				catch (NumberFormatException e) 
				{
					JOptionPane.showMessageDialog(this, ResAralia.getString("DLG_CUTS_ERR_TIME"));
					_ctrlCutsProductsTime.requestFocus();
					return false;
				}
			}
		}

		return true;
	}

	
	/**
	 * Loads every control, then syncs the time panel and recomputes enabling, so the enabled
	 * states reflect the loaded values and not the previous ones.
	 */
	public void copyToCtrl (AraliaOptions params)
	{
		_ctrlProba.setSelected (params._proba);
		_ctrlProbaTimes.setComputeTimeSt (params._probaTimes);
		_ctrlProbaLeaves.setSelected (params._probaLeaves);

		_ctrlCuts.setSelected (params._cuts);
		_ctrlCutsTrunc.setSelected (params._cutsTrunc);
		_ctrlCutsTruncOrders.setSelectedItem (params._cutsTruncOrder);

		// Matches by identity; if the stored algorithm is not among the items, ZQC at index 0
		// stays selected.
		_ctrlCutsAlgo.setSelectedIndex(0);
		for(int i=_ctrlCutsAlgo.getItemCount()-1 ; i>=0 ; i--)
			if(_ctrlCutsAlgo.getItemAt(i) == params._cutsAlgo)
			{
				_ctrlCutsAlgo.setSelectedIndex(i);
				break;
			}
			
		_ctrlCutsOrders.setSelected (params._cutsOrders);

		_ctrlCutsProducts.setSelected (params._cutsProducts);
		_ctrlCutsProductsOrder.setSelected (params._cutsProductsOrder);
		_ctrlCutsProductsProba.setSelected (params._cutsProductsProba);
		_ctrlCutsProductsTime.setText(Double.toString(params._cutsProductsTime));

		// Falls back to index 0, the Aralia text format, when no item matches.
		int idxSelect = 0;
		for (int i=_ctrlFormat.getItemCount()-1; i>=0 ; i--)
			if(params._format == _ctrlFormat.getItemAt(i))
				{idxSelect = i;break;}
		_ctrlFormat.setSelectedIndex(idxSelect);

		// Runs after the time setter above so the time panel shows the values just set.
		_ctrlProbaTimes.copyToCtrl();
		changeProbaOptions ();
		changeCutsOptions ();
	}

	/**
	 * Writes every control back without validating. The truncation order and product time are left
	 * unchanged when their text fails to parse or is out of range. A stack trace is printed only
	 * when that field was actually in use.
	 */
	public void copyFromCtrl (AraliaOptions params)
	{
		params._proba = _ctrlProba.isSelected();
		params._probaTimes  = _ctrlProbaTimes.getComputeTimeSt ();
		params._probaLeaves  = _ctrlProbaLeaves.isSelected();

		params._cuts = _ctrlCuts.isSelected();
		params._cutsAlgo = (MCSAlgo) _ctrlCutsAlgo.getSelectedItem ();
		params._cutsTrunc = _ctrlCutsTrunc.isSelected();
		try
		{
			int order = Integer.parseInt(_ctrlCutsTruncOrders.getSelectedItem().toString());
			if (order<=0)
				throw new NumberFormatException();
			params._cutsTruncOrder = order;
		}
		catch (NumberFormatException e) 
		{
			if (params._cuts && params._cutsTrunc)
				e.printStackTrace();
		}
		
		params._cutsOrders = _ctrlCutsOrders.isSelected();

		params._cutsProducts = _ctrlCutsProducts.isSelected();
		params._cutsProductsOrder = _ctrlCutsProductsOrder.isSelected();
		params._cutsProductsProba = _ctrlCutsProductsProba.isSelected();
		try
		{
			double time = Double.parseDouble(_ctrlCutsProductsTime.getText().trim());
			if (time<0)
				throw new NumberFormatException();
			params._cutsProductsTime = time;
		}
		catch (NumberFormatException e) 
		{
			if (params._cuts && params._cutsProducts && params._cutsProductsProba)
				e.printStackTrace();
		}
	
		// Read last, from the combo, so the format is always taken from the current selection.
		params._format = (EnumFormat) _ctrlFormat.getSelectedItem();
	}
	
}
