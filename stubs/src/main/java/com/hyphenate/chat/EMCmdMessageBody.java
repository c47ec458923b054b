// Stand-in for the Hyphenate chat SDK: body of a command message, naming its action.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }
}
