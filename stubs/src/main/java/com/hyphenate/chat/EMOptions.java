// Stand-in for the Hyphenate chat SDK: client settings; leaving a room drops its messages when
// deleteMessagesAsExitGroup is set.
package com.hyphenate.chat;

public class EMOptions {
    boolean acceptInvitationAlways, requireAck, requireDeliveryAck, autoLogin = true, chatroomOwnerLeave,
            deleteMessagesAsExitGroup = true, autoAcceptGroupInvitation;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setRequireAck(boolean value) {
        requireAck = value;
    }

    public void setRequireDeliveryAck(boolean value) {
        requireDeliveryAck = value;
    }

    /**
     * The stub's init always starts logged out whatever this holds, where the SDK's autoLogin
     * restores the last login.
     */
    public void setAutoLogin(boolean value) {
        autoLogin = value;
    }

    public void allowChatroomOwnerLeave(boolean value) {
        chatroomOwnerLeave = value;
    }

    public void setDeleteMessagesAsExitGroup(boolean value) {
        deleteMessagesAsExitGroup = value;
    }

    public void setAutoAcceptGroupInvitation(boolean value) {
        autoAcceptGroupInvitation = value;
    }
}
