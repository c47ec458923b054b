// Stand-in for the Hyphenate chat SDK: a message with its body and string attributes. The status
// callback hears the send result even when it is set after sendMessage.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    /**
     * Only text and command messages exist here; the SDK also has image, voice, video, location
     * and file types.
     */
    public enum Type { TXT, CMD }

    /**
     * The SDK's group chat type is absent here.
     */
    public enum ChatType { Chat, ChatRoom }

    final Type type;
    ChatType chatType = ChatType.Chat;
    String from, to;
    private EMMessageBody body;
    /**
     * Attributes hold strings only here, where the SDK also stores int, long, boolean and JSON
     * values.
     */
    private final Map<String, String> attributes = new HashMap<>();
    private EMCallBack callback;
    private int error = -1;
    private String errorMsg;
    private boolean reported;

    private EMMessage(Type type) {
        this.type = type;
        from = EMClient.getInstance().currentUser;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(Type.TXT);
        message.to = username;
        message.addBody(new EMTextMessageBody(content));
        return message;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public synchronized void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public synchronized String getStringAttribute(String key) throws HyphenateException {
        if (!attributes.containsKey(key)) throw new HyphenateException(EMClient.GENERAL_ERROR, "attribute " + key + " not found");
        return attributes.get(key);
    }

    public synchronized String getStringAttribute(String key, String defaultValue) {
        return attributes.containsKey(key) ? attributes.get(key) : defaultValue;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        synchronized (this) {
            this.callback = callback;
        }
        report();
    }

    void sent(int error, String errorMsg) {
        synchronized (this) {
            this.error = error;
            this.errorMsg = errorMsg;
        }
        report();
    }

    private void report() {
        final EMCallBack cb;
        synchronized (this) {
            if (callback == null || error < 0 || reported) return;
            reported = true;
            cb = callback;
        }
        EMClient.getInstance().post("status " + error, () -> {
            if (error == 0) cb.onSuccess();
            else cb.onError(error, errorMsg);
        });
    }
}
