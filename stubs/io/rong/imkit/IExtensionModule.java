// Stand-in for the Rong IM SDK's extension module interface: a module supplies the plugin
// buttons of a conversation screen's extension panel.
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public interface IExtensionModule {

    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
