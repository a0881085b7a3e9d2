// Stand-in for the Rong IM SDK's client (io.rong.imlib.RongIMClient): keeps the connection state,
// the registered message types and, per connected user, the conversations and their messages in
// memory. Messages sent by the app are stored with their sent status; messages from others come in
// through receiveMessage(...) (called by a test or the backend stand-in), are stored and handed to
// the receive listener, or held until the next connect when the client is offline.
package io.rong.imlib;

import android.util.Log;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RongIMClient {

    private static final String TAG = "RongIMClient";

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public static abstract class ConnectCallback {

        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        RC_CONN_ID_REJECT, RC_CONN_USER_OR_PASSWD_ERROR, RC_CONN_USER_BLOCKED, RC_CONN_APP_BLOCKED_OR_DELETED,
        RC_DISCONN_KICK, RC_NET_UNAVAILABLE
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left how many held messages are still to come after this one
         * @return true when the listener has handled the message itself
         */
        boolean onReceived(Message message, int left);
    }

    /** Told after every change of the store (used by the conversation screen to redraw). */
    public interface OnStoreChangedListener {
        void onStoreChanged(Message message);
    }

    /** Conversations and messages of one user. */
    private static class Store {
        final LinkedHashMap<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
        final Map<String, List<Message>> messages = new HashMap<String, List<Message>>();
    }

    private static RongIMClient instance;

    private final Map<String, Class<? extends MessageContent>> messageTypes =
            new HashMap<String, Class<? extends MessageContent>>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    /** Users the IM server refuses to connect, with the error it gives. */
    private final Map<String, ErrorCode> refused = new HashMap<String, ErrorCode>();
    private final Map<String, Store> stores = new HashMap<String, Store>();
    private final List<Message> held = new ArrayList<Message>();
    private final List<OnStoreChangedListener> storeListeners = new ArrayList<OnStoreChangedListener>();
    private ConnectionStatusListener statusListener;
    private OnReceiveMessageListener receiveListener;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private int nextMessageId = 1;

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        getInstance().statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        getInstance().receiveListener = listener;
    }

    /** Registers a content type under the object name of its MessageTag. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        String objectName = getObjectName(type);
        if (objectName == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        synchronized (getInstance()) {
            getInstance().messageTypes.put(objectName, type);
        }
    }

    public static String getObjectName(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }

    private static int getFlag(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.ISPERSISTED : tag.flag();
    }

    public synchronized boolean isRegistered(String objectName) {
        return messageTypes.containsKey(objectName);
    }

    // region connection

    /** Issues a token for userId, as the IM server does for the app's backend. */
    public synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /**
     * The IM server refuses the user's connections from now on with the error (RC_CONN_USER_BLOCKED
     * for a ban, RC_DISCONN_KICK for a user it has put off); null lets the user connect again.
     */
    public synchronized void refuseUser(String userId, ErrorCode error) {
        if (error == null) {
            refused.remove(userId);
        } else {
            refused.put(userId, error);
        }
    }

    /**
     * Connects with a token issued by issueToken. An empty or unknown token is refused through
     * onTokenIncorrect, a refused user through onError. Messages held while offline are then handed
     * to the receive listener.
     */
    public void connect(String token, ConnectCallback callback) {
        String userId;
        ErrorCode error;
        synchronized (this) {
            userId = token == null ? null : tokens.get(token);
            error = userId == null ? null : refused.get(userId);
        }
        if (userId == null) {
            changeStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        if (error != null) {
            changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            if (callback != null) {
                callback.onError(error);
            }
            return;
        }
        changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        synchronized (this) {
            currentUserId = userId;
        }
        changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(userId);
        }
        deliverHeld();
    }

    /** Closes the connection; the user's conversations stay for the next connect. */
    public void disconnect() {
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /** Closes the connection and forgets the current user. */
    public void logout() {
        synchronized (this) {
            currentUserId = null;
        }
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /** The account logged in on another device: the server drops this connection. */
    public void kickOffline() {
        changeStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    private void changeStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        ConnectionStatusListener listener;
        synchronized (this) {
            status = newStatus;
            listener = statusListener;
        }
        if (listener != null) {
            listener.onChanged(newStatus);
        }
    }

    // endregion

    // region messages

    /**
     * Sends a message as the current user: it is stored (when its type is persisted) and marked
     * SENT, or FAILED when the client is not connected.
     */
    public Message sendMessage(Message message) {
        synchronized (this) {
            message.setSenderUserId(currentUserId);
            message.setMessageDirection(Message.MessageDirection.SEND);
            if (message.getContent() != null) {
                message.setObjectName(getObjectName(message.getContent().getClass()));
            }
            message.setSentTime(System.currentTimeMillis());
            message.setRead(true);
            message.setSentStatus(status == ConnectionStatusListener.ConnectionStatus.CONNECTED
                    ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
            store(message);
        }
        notifyStoreChanged(message);
        return message;
    }

    /**
     * A message from senderUserId arrives in the conversation (type, targetId) of the current
     * user. Offline, it is held and handed on at the next connect.
     */
    public Message receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId,
            MessageContent content) {
        Message message = new Message();
        message.setConversationType(type);
        message.setTargetId(targetId);
        message.setSenderUserId(senderUserId);
        message.setContent(content);
        message.setObjectName(getObjectName(content.getClass()));
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setSentTime(System.currentTimeMillis());
        synchronized (this) {
            if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                held.add(message);
                return message;
            }
        }
        deliver(message, 0);
        return message;
    }

    /** As above, with the content given as the encoded bytes of a registered type. */
    public Message receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId,
            String objectName, byte[] data) {
        Class<? extends MessageContent> contentType;
        synchronized (this) {
            contentType = messageTypes.get(objectName);
        }
        if (contentType == null) {
            throw new IllegalArgumentException("message type not registered: " + objectName);
        }
        MessageContent content;
        try {
            content = contentType.getConstructor(byte[].class).newInstance(data);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(contentType.getName() + " has no byte[] constructor", e);
        } catch (InstantiationException e) {
            throw new IllegalArgumentException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException(e.getCause());
        }
        return receiveMessage(type, targetId, senderUserId, content);
    }

    private void deliverHeld() {
        List<Message> messages;
        synchronized (this) {
            messages = new ArrayList<Message>(held);
            held.clear();
        }
        for (int i = 0; i < messages.size(); i++) {
            deliver(messages.get(i), messages.size() - 1 - i);
        }
    }

    private void deliver(Message message, int left) {
        OnReceiveMessageListener listener;
        synchronized (this) {
            message.setReceivedTime(System.currentTimeMillis());
            store(message);
            listener = receiveListener;
        }
        if (listener != null) {
            try {
                listener.onReceived(message, left);
            } catch (RuntimeException e) {
                Log.e(TAG, "receive listener failed", e);
            }
        }
        notifyStoreChanged(message);
    }

    private void store(Message message) {
        int flag = getFlag(message.getContent());
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        Store store = currentStore();
        String key = key(message.getConversationType(), message.getTargetId());
        Conversation conversation = store.conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
            store.conversations.put(key, conversation);
            store.messages.put(key, new ArrayList<Message>());
        }
        message.setMessageId(nextMessageId++);
        if (message.getUId() == null) {
            message.setUId(UUID.randomUUID().toString());
        }
        store.messages.get(key).add(message);
        conversation.setLatestMessage(message);
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE
                && (flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        } else {
            message.setRead(true);
        }
    }

    private Store currentStore() {
        String user = currentUserId == null ? "" : currentUserId;
        Store store = stores.get(user);
        if (store == null) {
            store = new Store();
            stores.put(user, store);
        }
        return store;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    // endregion

    // region queries

    /** The current user's conversations, latest first. */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<Conversation>(currentStore().conversations.values());
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                long diff = b.getSentTime() - a.getSentTime();
                return diff > 0 ? 1 : diff < 0 ? -1 : 0;
            }
        });
        return list;
    }

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return currentStore().conversations.get(key(type, targetId));
    }

    /** All stored messages of a conversation, oldest first. */
    public synchronized List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        List<Message> messages = currentStore().messages.get(key(type, targetId));
        return messages == null ? new ArrayList<Message>() : new ArrayList<Message>(messages);
    }

    public synchronized int getUnreadCount(Conversation.ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        return conversation == null ? 0 : conversation.getUnreadMessageCount();
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (Conversation conversation : currentStore().conversations.values()) {
            total += conversation.getUnreadMessageCount();
        }
        return total;
    }

    public boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            Conversation conversation = getConversation(type, targetId);
            if (conversation == null) {
                return false;
            }
            conversation.setUnreadMessageCount(0);
            for (Message message : currentStore().messages.get(key(type, targetId))) {
                message.setRead(true);
            }
        }
        notifyStoreChanged(null);
        return true;
    }

    /** Empties a conversation's history; the conversation stays in the list. */
    public boolean clearMessages(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            Conversation conversation = getConversation(type, targetId);
            if (conversation == null) {
                return false;
            }
            currentStore().messages.get(key(type, targetId)).clear();
            conversation.setLatestMessage(null);
            conversation.setUnreadMessageCount(0);
        }
        notifyStoreChanged(null);
        return true;
    }

    /** Removes a conversation and its messages. */
    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        boolean removed;
        synchronized (this) {
            String key = key(type, targetId);
            removed = currentStore().conversations.remove(key) != null;
            currentStore().messages.remove(key);
        }
        notifyStoreChanged(null);
        return removed;
    }

    // endregion

    public synchronized void addOnStoreChangedListener(OnStoreChangedListener listener) {
        if (!storeListeners.contains(listener)) {
            storeListeners.add(listener);
        }
    }

    public synchronized void removeOnStoreChangedListener(OnStoreChangedListener listener) {
        storeListeners.remove(listener);
    }

    /** Tells the store listeners that something shown changed (message may be null). */
    public void notifyStoreChanged(Message message) {
        List<OnStoreChangedListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<OnStoreChangedListener>(storeListeners);
        }
        for (OnStoreChangedListener listener : listeners) {
            listener.onStoreChanged(message);
        }
    }
}
