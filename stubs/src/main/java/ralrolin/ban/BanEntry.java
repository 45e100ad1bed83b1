// Stand-in of the host's API (see README): the entry of a Ban script run, holding its user
// properties in the order they were set.
package ralrolin.ban;

import java.util.LinkedHashMap;
import java.util.Map;

public class BanEntry
{
  Map<String, String> _userProperties = new LinkedHashMap<String, String>();

  public void setUserProperty(String name, String value)
  {
    _userProperties.put(name, value);
  }

  public Map<String, String> getUserProperties()
  {
    return _userProperties;
  }
}
