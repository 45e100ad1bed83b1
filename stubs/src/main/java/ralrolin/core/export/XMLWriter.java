// Stand-in of the host's API (see README): writes XML text, escaping values on demand and
// indenting each new line by two spaces a level.
package ralrolin.core.export;

import java.io.IOException;
import java.io.Writer;

public class XMLWriter
{
  Writer _out;
  int _indent = 0;
  boolean _lineStart = true;

  public XMLWriter(Writer out)
  {
    _out = out;
  }

  public void addIndent(int levels)
  {
    _indent += levels;
  }

  /** With escape set, & < > " ' are written as entities. */
  public void write(String text, boolean escape) throws IOException
  {
    for (char c : text.toCharArray())
    {
      if (_lineStart && c != '\n')
        _out.write("  ".repeat(_indent));
      _lineStart = (c == '\n');
      if (!escape)
        _out.write(c);
      else if (c == '&')
        _out.write("&amp;");
      else if (c == '<')
        _out.write("&lt;");
      else if (c == '>')
        _out.write("&gt;");
      else if (c == '"')
        _out.write("&quot;");
      else if (c == '\'')
        _out.write("&apos;");
      else
        _out.write(c);
    }
  }
}
