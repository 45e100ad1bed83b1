// Stand-in of the host's API (see README): the Ban script handed to a task.
package ralrolin.ban;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public class BanInputStream extends ByteArrayInputStream
{
  public BanInputStream(String script)
  {
    super(script.getBytes(StandardCharsets.UTF_8));
  }
}
