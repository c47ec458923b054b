// Stand-in for the Hyphenate chat SDK: chat rooms of the in-process server; any id names a room,
// which counts the users that joined it.
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoomManager {
    private final EMClient client;
    private final Map<String, EMChatRoom> rooms = new ConcurrentHashMap<>();
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager(EMClient client) {
        this.client = client;
    }

    /**
     * Any id yields a room here, created empty on first use, where the SDK's server rejects an id
     * with no room behind it.
     */
    EMChatRoom room(String id) {
        return rooms.computeIfAbsent(id, k -> new EMChatRoom());
    }

    public EMChatRoom fetchChatRoomFromServer(String roomId, boolean fetchMembers) throws HyphenateException {
        if (client.currentUser == null) throw new HyphenateException(EMClient.USER_NOT_LOGIN, "User is not logged in");
        return room(roomId);
    }

    public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callback) {
        client.post("join " + roomId, () -> {
            String user = client.currentUser;
            if (user == null) {
                callback.onError(EMClient.USER_NOT_LOGIN, "User is not logged in");
                return;
            }
            EMChatRoom room = room(roomId);
            if (room.members.add(user)) {
                for (EMChatRoomChangeListener l : listeners) l.onMemberJoined(roomId, user);
            }
            callback.onSuccess(room);
        });
    }

    public void leaveChatRoom(String roomId) {
        String user = client.currentUser;
        if (user != null) leave(roomId, user);
    }

    void leaveAll(String user) {
        for (String roomId : rooms.keySet()) leave(roomId, user);
    }

    private void leave(final String roomId, final String user) {
        if (!room(roomId).members.remove(user)) return;
        if (client.options.deleteMessagesAsExitGroup) client.chatManager().getConversation(roomId).clear();
        client.post("leave " + roomId, () -> {
            // The room id is passed as the room name too, where the SDK gives the room's own name.
            for (EMChatRoomChangeListener l : listeners) l.onMemberExited(roomId, roomId, user);
        });
    }

    void restart() {
        listeners.clear();
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }
}
