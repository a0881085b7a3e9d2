// Stand-in for the Easemob chat SDK's chat manager: an in-memory chat server and client in one.
// It keeps accounts (opened at a user's first login, as the app's server would at sign-up), the
// login state, and per user the conversations and messages. Listeners registered by the app get
// connection changes and message events. A message from a patient or the app's server comes in
// through receiveMessage(...) (called by a test or the backend stand-in): delivered at once to the
// logged-in receiver as EventNewMessage, or held and delivered as EventOfflineMessage at the
// receiver's next login. dropConnection(code) is the server closing the connection.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    /** Not connected, or the network failed. */
    public static final int NETWORK_ERROR = -1001;
    /** Wrong user name or password at login. */
    public static final int INVALID_PASSWORD_USERNAME = -1005;
    /** The account logged in on another device. */
    public static final int CONNECTION_CONFLICT = -1014;
    /** The account was removed on the server. */
    public static final int USER_REMOVED = -1023;

    /** Key of held group messages: they go to whoever logs in next. */
    private static final String ANY_USER = "";

    private static EMChatManager instance;

    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Map<String, LinkedHashMap<String, EMConversation>> conversations =
            new HashMap<String, LinkedHashMap<String, EMConversation>>();
    private final Map<String, List<EMMessage>> held = new HashMap<String, List<EMMessage>>();
    private final List<EMNotifierEvent> pendingEvents = new ArrayList<EMNotifierEvent>();
    private final EMChatOptions chatOptions = new EMChatOptions();
    private String currentUser;
    private boolean connected;
    private Handler mainHandler;

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    // region listeners

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void registerEventListener(EMEventListener listener) {
        if (listener != null && !eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    // endregion

    // region login

    /**
     * Logs in on the main thread, as the SDK reports asynchronously. The first login of a user
     * opens the account with that password; later logins must give the same password.
     */
    public void login(final String userName, final String password, final EMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                doLogin(userName, password, callback);
            }
        });
    }

    private void doLogin(String userName, String password, EMCallBack callback) {
        List<EMMessage> offline = new ArrayList<EMMessage>();
        String error = null;
        synchronized (this) {
            if (userName == null || userName.length() == 0 || password == null) {
                error = "用户名不能为空";
            } else if (accounts.get(userName) != null && !accounts.get(userName).equals(password)) {
                error = "用户名或密码错误";
            } else {
                accounts.put(userName, password);
                currentUser = userName;
                connected = true;
                for (String key : new String[] {userName, ANY_USER}) {
                    List<EMMessage> list = held.remove(key);
                    if (list != null) {
                        offline.addAll(list);
                    }
                }
                for (EMMessage message : offline) {
                    store(message);
                }
            }
        }
        if (error != null) {
            if (callback != null) {
                callback.onError(INVALID_PASSWORD_USERNAME, error);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        if (!offline.isEmpty()) {
            deliver(new EMNotifierEvent(EMNotifierEvent.Event.EventOfflineMessage, offline));
        }
    }

    public void logout() {
        logout(null);
    }

    public void logout(EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
            connected = false;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The server closes the connection with errorCode (e.g. CONNECTION_CONFLICT). */
    public void dropConnection(int errorCode) {
        synchronized (this) {
            if (!connected) {
                return;
            }
            connected = false;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(errorCode);
        }
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    // endregion

    // region messages

    /** Sends as the current user: stored with status SUCCESS, or FAIL when not connected. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        boolean sent;
        synchronized (this) {
            sent = connected;
            message.setFrom(currentUser);
            message.setUnread(false);
            message.setStatus(sent ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
            if (currentUser != null) {
                store(message);
            }
        }
        if (callback != null) {
            if (sent) {
                callback.onSuccess();
            } else {
                callback.onError(NETWORK_ERROR, "未连接到聊天服务器");
            }
        }
    }

    /**
     * A message arrives from message.getFrom() for message.getTo() (a user, or a group). The
     * logged-in receiver gets it now; otherwise it is held for the receiver's next login.
     */
    public void receiveMessage(EMMessage message) {
        synchronized (this) {
            boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
            boolean forCurrent = connected && (group || (currentUser != null && currentUser.equals(message.getTo())));
            if (!forCurrent) {
                String key = group ? ANY_USER : message.getTo();
                List<EMMessage> list = held.get(key);
                if (list == null) {
                    list = new ArrayList<EMMessage>();
                    held.put(key, list);
                }
                list.add(message);
                return;
            }
            store(message);
        }
        deliver(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
    }

    private void store(EMMessage message) {
        String id = message.getConversationId();
        EMConversation conversation = userConversations().get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, message.getChatType() == EMMessage.ChatType.GroupChat);
            userConversations().put(id, conversation);
        }
        conversation.addMessage(message);
    }

    private LinkedHashMap<String, EMConversation> userConversations() {
        String user = currentUser == null ? ANY_USER : currentUser;
        LinkedHashMap<String, EMConversation> map = conversations.get(user);
        if (map == null) {
            map = new LinkedHashMap<String, EMConversation>();
            conversations.put(user, map);
        }
        return map;
    }

    private void deliver(EMNotifierEvent event) {
        if (!EMChat.getInstance().isAppInited()) {
            synchronized (pendingEvents) {
                pendingEvents.add(event);
            }
            return;
        }
        for (EMEventListener listener : eventListeners) {
            listener.onEvent(event);
        }
    }

    /** Sends the events held until the app said it was ready (EMChat.setAppInited). */
    void flushEvents() {
        List<EMNotifierEvent> events;
        synchronized (pendingEvents) {
            events = new ArrayList<EMNotifierEvent>(pendingEvents);
            pendingEvents.clear();
        }
        for (EMNotifierEvent event : events) {
            deliver(event);
        }
    }

    // endregion

    // region conversations

    /** Makes the current user's conversations ready; they are kept in memory already. */
    public synchronized void loadAllConversations() {
        userConversations();
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<String, EMConversation>(userConversations());
    }

    /** The conversation with a user or group, made when there is none yet. */
    public synchronized EMConversation getConversation(String userName) {
        EMConversation conversation = userConversations().get(userName);
        if (conversation == null) {
            conversation = new EMConversation(userName, false);
            userConversations().put(userName, conversation);
        }
        return conversation;
    }

    public synchronized boolean deleteConversation(String userName) {
        return userConversations().remove(userName) != null;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : userConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    // endregion

    private void post(Runnable runnable) {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }
}
