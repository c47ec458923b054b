// Stand-in for the Hyphenate chat SDK: a chat room of the in-process server and its members.
package com.hyphenate.chat;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class EMChatRoom {
    final Set<String> members = Collections.synchronizedSet(new LinkedHashSet<String>());

    public int getMemberCount() {
        return members.size();
    }
}
