/*
 * Exception carrying a message plus the component whose input caused it, so handlers can focus it.
 */
package ralrolin.altarica.aralia;

import javax.swing.JComponent;

@SuppressWarnings("serial")
class DialogException extends Exception
{
	JComponent _src;

	public DialogException(String msg, JComponent src)
	{
		super(msg);
		_src = src;
	}

	public JComponent getSrc()
	{
		return _src;
	}

}
