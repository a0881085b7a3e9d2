/*
 * Supplies the plugins shown in the chat input's extension panel.
 */
package com.talmedor.doctor.concrete.chat2.custom;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊会话的扩展面板：照片和快捷回复
 */
public class RongExtensionModule implements IExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // The conversation type is ignored: every type gets the picture plugin followed by the
        // quick reply plugin.
        List<IPluginModule> plugins = new ArrayList<IPluginModule>(2);
        plugins.add(new PictureChatPlugin());
        plugins.add(new QuickReplyPlugin());
        return plugins;
    }
}
