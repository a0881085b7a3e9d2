// Stand-in for the Rong IM SDK's conversation screen fragment: shows the stored messages of one
// conversation (sender name and a one-line summary), hands clicks to the app's
// ConversationClickListener, and holds the extension bar for sending text and plugin content.
// The conversation comes from the arguments (targetId, conversationType, title) or from the host
// activity's uri rong://<package>/conversation/<type>?targetId=..&title=.. (see RongIM).
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class ConversationFragment extends Fragment implements RongIMClient.OnStoreChangedListener {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Message> messages = new ArrayList<Message>();
    private String targetId;
    private Conversation.ConversationType conversationType;
    private String title;
    private ListView listView;
    private MessageAdapter adapter;
    private RongExtension extension;

    public String getTargetId() {
        if (targetId == null) {
            readConversation();
        }
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        if (conversationType == null) {
            readConversation();
        }
        return conversationType;
    }

    public String getTitle() {
        if (title == null) {
            readConversation();
        }
        return title;
    }

    public RongExtension getRongExtension() {
        return extension;
    }

    private void readConversation() {
        Bundle args = getArguments();
        if (args != null && args.getString("targetId") != null) {
            targetId = args.getString("targetId");
            conversationType = Conversation.ConversationType.parse(args.getString("conversationType"));
            title = args.getString("title");
        } else if (getActivity() != null && getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            Uri uri = intent.getData();
            if (uri != null && uri.getQueryParameter("targetId") != null) {
                targetId = uri.getQueryParameter("targetId");
                conversationType = Conversation.ConversationType.parse(uri.getLastPathSegment());
                title = uri.getQueryParameter("title");
            } else {
                targetId = intent.getStringExtra("targetId");
                conversationType = Conversation.ConversationType.parse(intent.getStringExtra("conversationType"));
                title = intent.getStringExtra("title");
            }
        }
        if (conversationType == null) {
            conversationType = Conversation.ConversationType.PRIVATE;
        }
        if (title == null) {
            title = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readConversation();
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(context);
        extension.bind(this, conversationType, targetId);
        root.addView(extension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        RongIMClient.getInstance().addOnStoreChangedListener(this);
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
    }

    @Override
    public void onStop() {
        RongIMClient.getInstance().removeOnStoreChangedListener(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        adapter = null;
        listView = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (extension == null || !extension.onActivityPluginResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStoreChanged(final Message message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (message != null && isResumed() && message.getConversationType() == conversationType
                        && targetId != null && targetId.equals(message.getTargetId())) {
                    RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
                }
                reload();
            }
        });
    }

    private void reload() {
        if (adapter == null) {
            return;
        }
        messages.clear();
        messages.addAll(RongIMClient.getInstance().getHistoryMessages(conversationType, targetId));
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }

    /** One line that tells what a message holds. */
    public static String summaryOf(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof VoiceMessage) {
            return "[语音] " + ((VoiceMessage) content).getDuration() + "\"";
        } else if (content instanceof RichContentMessage) {
            return "[链接] " + ((RichContentMessage) content).getTitle();
        } else if (content == null) {
            return "";
        }
        String objectName = RongIMClient.getObjectName(content.getClass());
        return "[" + (objectName == null ? content.getClass().getSimpleName() : objectName) + "]";
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        /**
         * Each row here is just two lines of text, the sender's name (or id) and a one-line
         * summary of the content, unlike the SDK's fragment, which draws message bubbles with
         * portraits through a provider for each message type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                row.addView(new TextView(context));
                row.addView(new TextView(context));
            }
            final Message message = getItem(position);
            boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
            row.setGravity(sent ? Gravity.END : Gravity.START);

            final UserInfo userInfo = RongIM.getInstance().getUserInfo(message.getSenderUserId());
            TextView name = (TextView) row.getChildAt(0);
            name.setText(userInfo != null && userInfo.getName() != null ? userInfo.getName()
                    : message.getSenderUserId() == null ? "" : message.getSenderUserId());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationClickListener listener = RongIM.getInstance().getConversationClickListener();
                    if (listener != null) {
                        listener.onUserPortraitClick(v.getContext(), conversationType, userInfo, targetId);
                    }
                }
            });
            name.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationClickListener listener = RongIM.getInstance().getConversationClickListener();
                    return listener != null
                            && listener.onUserPortraitLongClick(v.getContext(), conversationType, userInfo, targetId);
                }
            });

            TextView content = (TextView) row.getChildAt(1);
            String text = summaryOf(message.getContent());
            if (message.getSentStatus() == Message.SentStatus.FAILED) {
                text = text + " (发送失败)";
            }
            content.setText(text);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMessageClick(v, message);
                }
            });
            content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationClickListener listener = RongIM.getInstance().getConversationClickListener();
                    return listener != null && listener.onMessageLongClick(v.getContext(), v, message);
                }
            });
            return row;
        }
    }

    /** A tap on a message: the app's listener first, then the first link of a text message. */
    private void onMessageClick(View view, Message message) {
        RongIM.ConversationClickListener listener = RongIM.getInstance().getConversationClickListener();
        // In this stub a tap that the app's listener does not handle gets no built-in action
        // beyond passing on the first link of a text message, and with no listener set nothing
        // happens at all; the SDK's fragment itself previews images and plays voice messages in
        // such cases.
        if (listener == null || listener.onMessageClick(view.getContext(), view, message)) {
            return;
        }
        if (message.getContent() instanceof TextMessage) {
            String text = ((TextMessage) message.getContent()).getContent();
            Matcher matcher = Patterns.WEB_URL.matcher(text == null ? "" : text);
            if (matcher.find()) {
                listener.onMessageLinkClick(view.getContext(), matcher.group(), message);
            }
        }
    }
}
