/*
 * Lists the output formats, each with a resource key for its displayed label, a filter description
 * and a file extension. toString gives the localized label shown in the format combo box, while
 * getCode gives the constant name written into generated output.
 */
package ralrolin.altarica.aralia;

import ralrolin.altarica.viewer.DefaultFileFilter;

import java.io.File;

enum EnumFormat
{
	Aralia		("DLG_FORMAT_TXT", "Text File (*.txt)", ".txt"),
	XML			("DLG_FORMAT_XML", "XML File (*.xml)", ".xml");
	
	String _key;
	String _desc;
	String _ext;
	
	DefaultFileFilter _filter;
	
	EnumFormat(String key, String desc, String ext)
	{
		_key = key;
		_desc = desc;
		_ext = ext;
	}
	
	public String toString()
	{
		return ResAralia.getString(_key);
	}
	
	public String getCode()
	{
		return super.toString();
	}
	
	public DefaultFileFilter getFileFilter()
	{
		// The filter is built on the first call and reused after that. It accepts directories and
		// names ending in the extension after lower-casing, so RESULT.XML matches .xml.
		if(_filter==null)
		{
			_filter = new DefaultFileFilter()
			{
				public boolean accept(File f)
				{
					String fname = f.getName().toLowerCase();
					return	fname.endsWith(_ext) 
						||  f.isDirectory();
				}
				
				
				public String getDescription()
				{
					return _desc;
				}
				
				public String getDefaultExtension()
				{
					return _ext;
				}
			};
		}
		return _filter;
	}
	
}
