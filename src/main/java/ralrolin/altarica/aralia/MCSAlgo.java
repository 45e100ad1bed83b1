/*
 * Lists the cut algorithms; toString gives a localized label, and getCode gives the constant name.
 */
package ralrolin.altarica.aralia;

enum MCSAlgo
{
	ZQC		("DLG_CUTS_ALGO_ZQC"),
	ZPI		("DLG_CUTS_ALGO_ZPI"),
	pBDD	("DLG_CUTS_ALGO_PBDD");

	String _key;

	private MCSAlgo(String key)
	{
		_key = key;
	}

	public String toString()
	{
		return ResAralia.getString(_key);
	}

	public String getCode()
	{
		return super.toString();
	}

}
