// Stand-in for the Rong IM SDK's extension bar of a conversation screen: a text input with a
// send button, and a panel with one button per plugin of the registered extension modules.
// Plugins start activities through it and get their results back.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout {

    private final List<IPluginModule> plugins = new ArrayList<IPluginModule>();
    private EditText input;
    private LinearLayout pluginPanel;
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;

    public RongExtension(Context context) {
        this(context, null);
    }

    /**
     * This stub builds only a text field, a plugin-panel toggle and a send button, whereas the
     * Rong IM extension bar also has voice input and an emoticon board.
     */
    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(HORIZONTAL);
        input = new EditText(context);
        inputBar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button more = new Button(context);
        more.setText("+");
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pluginPanel.setVisibility(pluginPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        inputBar.addView(more);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        inputBar.addView(send);
        addView(inputBar);

        pluginPanel = new LinearLayout(context);
        pluginPanel.setOrientation(HORIZONTAL);
        pluginPanel.setVisibility(GONE);
        addView(pluginPanel);
    }

    /** Ties the bar to its conversation screen and builds the plugin panel. */
    public void bind(Fragment fragment, Conversation.ConversationType conversationType, String targetId) {
        this.fragment = fragment;
        this.conversationType = conversationType;
        this.targetId = targetId;
        plugins.clear();
        pluginPanel.removeAllViews();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> modulePlugins = module.getPluginModules(conversationType);
            if (modulePlugins != null) {
                plugins.addAll(modulePlugins);
            }
        }
        for (final IPluginModule plugin : plugins) {
            Button button = new Button(getContext());
            button.setText(plugin.obtainTitle(getContext()));
            button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    plugin.onClick(RongExtension.this.fragment, RongExtension.this);
                }
            });
            pluginPanel.addView(button);
        }
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public List<IPluginModule> getPluginModules() {
        return new ArrayList<IPluginModule>(plugins);
    }

    public EditText getInputEditText() {
        return input;
    }

    /** Sends the typed text to the conversation and empties the input. */
    private void sendText() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text) || targetId == null) {
            return;
        }
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)));
        input.setText("");
    }

    /**
     * Starts an activity for a plugin; the result comes back to that plugin's onActivityResult
     * with requestCode (0..255).
     */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        int index = plugins.indexOf(plugin);
        if (index < 0 || (requestCode & ~0xff) != 0) {
            throw new IllegalArgumentException("unknown plugin or request code above 255");
        }
        fragment.startActivityForResult(intent, ((index + 1) << 8) + requestCode);
    }

    /** Hands an activity result to the plugin that asked for it; false when none did. */
    public boolean onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index < 0 || index >= plugins.size()) {
            return false;
        }
        plugins.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        return true;
    }
}
