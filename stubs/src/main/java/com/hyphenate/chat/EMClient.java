// Stand-in for the Hyphenate chat SDK: the client of a small in-process chat server (accounts, rooms,
// messages live in this process). Callbacks and listeners run on one SDK thread, never the main thread.
package com.hyphenate.chat;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMClient {
    static final int GENERAL_ERROR = 1, USER_ALREADY_LOGIN = 200, USER_NOT_LOGIN = 201,
            USER_AUTHENTICATION_FAILED = 202, CHATROOM_NOT_JOINED = 702;
    private static final EMClient instance = new EMClient();

    private final ExecutorService sdkThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "EMClient");
        t.setDaemon(true);
        return t;
    });
    // the server's accounts: the first login registers one, later logins check its password
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager(this);
    EMOptions options = new EMOptions();
    volatile String currentUser;
    private volatile boolean connected;
    private boolean debug;

    public static EMClient getInstance() {
        return instance;
    }

    // init runs once per app process: a new process starts the SDK afresh (its old connection is gone,
    // so the server drops that user from its rooms; no listeners, no local conversations)
    public void init(Context context, EMOptions options) {
        this.options = options;
        if (currentUser != null) chatroomManager.leaveAll(currentUser);
        currentUser = null;
        connected = false;
        connectionListeners.clear();
        chatManager.restart();
        chatroomManager.restart();
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    void post(final String what, Runnable task) {
        if (debug) Log.d("EMClient", what);
        sdkThread.execute(task);
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        post("login " + username, () -> {
            if (currentUser != null) {
                callback.onError(USER_ALREADY_LOGIN, "User is already login");
                return;
            }
            String known = accounts.putIfAbsent(username, password);
            if (known != null && !known.equals(password)) {
                callback.onError(USER_AUTHENTICATION_FAILED, "Invalid username or password");
                return;
            }
            currentUser = username;
            connected = true;
            for (EMConnectionListener l : connectionListeners) l.onConnected();
            callback.onSuccess();
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        post("logout", () -> {
            if (currentUser != null) chatroomManager.leaveAll(currentUser);
            currentUser = null;
            connected = false;
            callback.onSuccess();
        });
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return connected;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }
}
