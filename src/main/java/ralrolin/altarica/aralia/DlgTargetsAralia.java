/*
 * Adds an Aralia options panel to the ABC tree targets dialog, stacked above the generate and
 * post-process sections. DoModal loads saved preferences into an AraliaOptions and shows them in
 * the panel. It then runs the base dialog, and only when that succeeds copies the panel back and
 * saves the preferences. Both the options object and the panel are created in
 * createOptionsCompute, so DoModal returns false if that has not yet run.
 */
package ralrolin.altarica.aralia;

import ralrolin.altarica.abc.DlgTargetsABCTree;
import ralrolin.core.plugin.Plugable;
import ralrolin.core.util.Gbc;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class DlgTargetsAralia extends DlgTargetsABCTree
{
	PanelAraliaOptions _ctrlAraliaOptions;
	
	AraliaOptions _araliaOptions;
    
    public DlgTargetsAralia(Plugable launcher) throws HeadlessException
    {
        super(launcher);
    }

    public DlgTargetsAralia(Plugable launcher, Frame owner) throws HeadlessException
    {
        super(launcher, owner);
    }

    public DlgTargetsAralia(Plugable launcher, Dialog owner) throws HeadlessException
    {
        super(launcher, owner);
    }


	
	protected JPanel createOptionsCompute()
	{
		_araliaOptions = new AraliaOptions();
		// The anonymous subclass answers a format change by switching the file filter and the
		// post-process filter; choosing XML, for example, sets the filter to Aralia/XML.
		_ctrlAraliaOptions = new PanelAraliaOptions()
		{
			protected void changeFormat(EnumFormat frm)
			{
				refreshFileFilter(frm.getFileFilter());
				_ctrlPostProcess.setFilter("Aralia/"+frm.getCode());
			}
		};
		_ctrlAraliaOptions.setBorder(BorderFactory.createTitledBorder(ResAralia.getString("DLG_ARALIA_OPTIONS")));
		return _ctrlAraliaOptions;
	}
	
	protected JPanel createOptions()
	{
		JPanel result = new JPanel(new GridBagLayout());
		// Compute options sit at the top, generation in the middle and post-processing at the
		// bottom, each stretching horizontally only.
		result.add(createOptionsCompute(), new Gbc (0, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(1, 0).setInsets(2).setAnchor(GridBagConstraints.NORTH));
		result.add(createOptionsGenerate (), new Gbc (0, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(1, 0).setInsets(2).setAnchor(GridBagConstraints.CENTER));
		result.add(createPostProcess(), new Gbc(0, 2).setFill(GridBagConstraints.HORIZONTAL).setWeight(1, 0).setInsets(2, 10, 4, 10).setAnchor(GridBagConstraints.SOUTH));
		return result;
	}
	
	protected boolean verifyData()
	{
		// Base checks run first; the panel's own checks, which can show a message and move focus,
		// run only if those pass.
		if(!super.verifyData()) return false;
		if(!_ctrlAraliaOptions.verifyData()) return false;
		return true;
	}
	
	public boolean DoModal()
	{
		if(_araliaOptions==null) return false;
		_araliaOptions.loadPreferences(_launcher);
		_ctrlAraliaOptions.copyToCtrl(_araliaOptions);
		// On cancel or failure nothing is copied back or saved, so the stored preferences keep
		// their earlier values.
		if(!super.DoModal()) return false;
		_ctrlAraliaOptions.copyFromCtrl(_araliaOptions);
		_araliaOptions.savePreferences(_launcher);
		return true;
	}
	
    
}
