// Stand-in for the Hyphenate chat SDK: sends messages through the in-process server. A room message
// reaches the message listeners when the user is in the room, a single-chat message when it is sent
// to the user; text messages are kept in their conversation, command messages are not.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, EMConversation> conversations = new ConcurrentHashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void sendMessage(final EMMessage message) {
        client.post("send to " + message.to, () -> {
            String user = client.currentUser;
            if (user == null) {
                message.sent(EMClient.USER_NOT_LOGIN, "User is not logged in");
                return;
            }
            boolean toUser = user.equals(message.to);
            if (message.chatType == EMMessage.ChatType.ChatRoom) {
                toUser = client.chatroomManager().room(message.to).members.contains(user);
                if (!toUser) {
                    message.sent(EMClient.CHATROOM_NOT_JOINED, "User is not in the chat room");
                    return;
                }
            }
            message.from = user;
            if (message.type != EMMessage.Type.CMD) saveMessage(message);
            message.sent(0, null);
            // Unlike the Hyphenate SDK, whose listeners hear messages from other users via its
            // server, this stub passes the sender's own message to its listeners: in a room
            // whenever the sender is a member, in single chat only when sent to itself.
            if (!toUser) return;
            List<EMMessage> received = Collections.singletonList(message);
            for (EMMessageListener l : listeners) {
                if (message.type == EMMessage.Type.CMD) l.onCmdMessageReceived(received);
                else l.onMessageReceived(received);
            }
        });
    }

    void restart() {
        listeners.clear();
        conversations.clear();
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public EMConversation getConversation(String id) {
        return conversations.computeIfAbsent(id, k -> new EMConversation());
    }

    public void saveMessage(EMMessage message) {
        String id = message.chatType == EMMessage.ChatType.ChatRoom || message.from == null
                || message.from.equals(client.currentUser) ? message.to : message.from;
        getConversation(id).add(message);
    }
}
