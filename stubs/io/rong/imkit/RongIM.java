// Stand-in for the Rong IM SDK's UI kit entry (io.rong.imkit.RongIM): wraps the in-memory client
// (RongIMClient), holds the app's user/group info providers with their caches, the conversation
// click listener and the send listener, and opens the conversation screen hosted by the app.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RongIM {

    private static final String TAG = "RongIM";

    public interface UserInfoProvider {
        /** May return null and hand the info in later through refreshUserInfoCache. */
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        /** May return null and hand the info in later through refreshGroupInfoCache. */
        Group getGroupInfo(String groupId);
    }

    /** Each method returns true when it has handled the click itself. */
    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType,
                UserInfo userInfo, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType,
                UserInfo userInfo, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public enum SentMessageErrorCode {
        UNKNOWN, NOT_CONNECTED
    }

    public interface OnSendMessageListener {
        /** Called before sending; the returned message is sent, null cancels the sending. */
        Message onSend(Message message);

        /** Called after sending; errorCode is null when the message was sent. */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    private static RongIM instance;

    private Context context;
    private UserInfoProvider userInfoProvider;
    private boolean keepUserInfo;
    private GroupInfoProvider groupInfoProvider;
    private boolean keepGroupInfo;
    private ConversationClickListener conversationClickListener;
    private OnSendMessageListener sendMessageListener;
    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    private final Map<String, Group> groupInfoCache = new HashMap<String, Group>();
    /** Ids the providers were asked for and answered later (or not yet): asked once only. */
    private final Set<String> askedUsers = new HashSet<String>();
    private final Set<String> askedGroups = new HashSet<String>();

    public static synchronized RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    /** Sets up the kit: the default extension module and the built-in message types. */
    public static void init(Context context) {
        getInstance().context = context.getApplicationContext();
        RongExtensionManager.getInstance().registerDefaultModule();
        RongIMClient.registerMessageType(TextMessage.class);
        RongIMClient.registerMessageType(ImageMessage.class);
        RongIMClient.registerMessageType(VoiceMessage.class);
        RongIMClient.registerMessageType(RichContentMessage.class);
    }

    public Context getContext() {
        return context;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
        return getInstance();
    }

    /** @param keep whether the cached infos outlive a logout */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean keep) {
        getInstance().userInfoProvider = provider;
        getInstance().keepUserInfo = keep;
    }

    /** @param keep whether the cached infos outlive a logout */
    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean keep) {
        getInstance().groupInfoProvider = provider;
        getInstance().keepGroupInfo = keep;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        getInstance().conversationClickListener = listener;
    }

    public ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    /**
     * Sends a message through the send listener (which may change or cancel it) and the client.
     * Returns the message with its sent status, or null when the listener cancelled it.
     */
    public Message sendMessage(Message message) {
        OnSendMessageListener listener = sendMessageListener;
        if (listener != null) {
            message = listener.onSend(message);
            if (message == null) {
                return null;
            }
        }
        RongIMClient.getInstance().sendMessage(message);
        if (listener != null) {
            listener.onSent(message, message.getSentStatus() == Message.SentStatus.SENT
                    ? null : SentMessageErrorCode.NOT_CONNECTED);
        }
        return message;
    }

    // region user and group info

    public UserInfo getUserInfo(String userId) {
        UserInfoProvider provider = userInfoProvider;
        synchronized (userInfoCache) {
            if (userId == null || provider == null || userInfoCache.containsKey(userId) || !askedUsers.add(userId)) {
                return userInfoCache.get(userId);
            }
        }
        UserInfo info = provider.getUserInfo(userId);
        if (info != null) {
            synchronized (userInfoCache) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        GroupInfoProvider provider = groupInfoProvider;
        synchronized (groupInfoCache) {
            if (groupId == null || provider == null || groupInfoCache.containsKey(groupId) || !askedGroups.add(groupId)) {
                return groupInfoCache.get(groupId);
            }
        }
        Group group = provider.getGroupInfo(groupId);
        if (group != null) {
            synchronized (groupInfoCache) {
                groupInfoCache.put(groupId, group);
            }
        }
        return group;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) {
            return;
        }
        synchronized (userInfoCache) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
        RongIMClient.getInstance().notifyStoreChanged(null);
    }

    public void refreshGroupInfoCache(Group group) {
        if (group == null || group.getId() == null) {
            return;
        }
        synchronized (groupInfoCache) {
            groupInfoCache.put(group.getId(), group);
        }
        RongIMClient.getInstance().notifyStoreChanged(null);
    }

    // endregion

    // region conversation screen

    public void startGroupChat(Context context, String groupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, groupId, title);
    }

    public void startPrivateChat(Context context, String userId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, userId, title);
    }

    /**
     * Opens the app's conversation screen: an activity of the app that answers ACTION_VIEW on
     * rong://&lt;package&gt;/conversation/&lt;type&gt; and hosts a ConversationFragment.
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId,
            String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            Log.w(TAG, "no activity hosts the conversation screen " + uri);
            return;
        }
        context.startActivity(intent);
    }

    // endregion

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    /** Logs out of IM; infos not marked to be kept are dropped. */
    public void logout() {
        RongIMClient.getInstance().logout();
        synchronized (userInfoCache) {
            askedUsers.clear();
            if (!keepUserInfo) {
                userInfoCache.clear();
            }
        }
        synchronized (groupInfoCache) {
            askedGroups.clear();
            if (!keepGroupInfo) {
                groupInfoCache.clear();
            }
        }
    }
}
