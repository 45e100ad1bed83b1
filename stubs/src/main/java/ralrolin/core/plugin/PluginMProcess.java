// Stand-in of the host's API (see README): a post-process plug-in. None exists in the stand-in
// host, so the command flow never passes one.
package ralrolin.core.plugin;

public interface PluginMProcess
{
}
