// Stand-in for the Hyphenate chat SDK: members joining and leaving a chat room.
package com.hyphenate;

public interface EMChatRoomChangeListener {
    void onMemberJoined(String roomId, String participant);

    void onMemberExited(String roomId, String roomName, String participant);
}
