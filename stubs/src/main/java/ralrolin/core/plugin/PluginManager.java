// Stand-in of the host's API (see README): the launcher as treatments see it.
package ralrolin.core.plugin;

public interface PluginManager extends Plugable
{
}
