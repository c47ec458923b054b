/*
 * Wraps the Hyphenate EMClient in one lazily created instance. init configures and initializes the
 * SDK, and every other method forwards login, logout, message sending, listener registration or
 * chat-room calls to EMClient.getInstance(). The only state kept here is the context given to
 * init. Text and command sends tag each message with "type" and "name" attributes before handing
 * it to the chat manager. loginAndJoinChatRoom and logoutAndFinish chain a follow-up step inside
 * the login or logout callback.
 */
package com.fenrenix.m6go.ui.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

/**
 * Wraps EMClient as one lazily created instance. init must run before the other methods, since
 * this is the only place EMClient is initialized.
 */
public class ChatClient {

    private Context context;
    /**
     * Created by getInstance on first use and never cleared.
     */
    private static ChatClient instance;

    private ChatClient() {
    }

    public static ChatClient getInstance() {
        // The lock is taken on every call, so threads racing on first use still end up with the
        // same instance.
        synchronized (ChatClient.class) {
            if (instance == null) {
                instance = new ChatClient();
            }
        }
        return instance;
    }

    /**
     * 初始化环信聊天
     *
     * @param context 上下文
     */
    public void init(Context context) {

        // Stored in the field, but no method shown here reads it again.
        this.context = context;

        EMOptions options = buildOptions();
        // The SDK starts with the options built below. Every other method reaches EMClient through
        // getInstance(), so they depend on this call having run.
        EMClient.getInstance().init(context, options);
        //关闭debug模式
        EMClient.getInstance().setDebugMode(false);
    }

    /*
     * 初始化环信相关配置
     */
    private EMOptions buildOptions() {
        EMOptions options = new EMOptions();

        // Contact and group invitations are accepted automatically. Read acks are requested,
        // delivery acks are off and auto login is on. A chat room owner may leave, and a group's
        // messages are deleted when leaving it.
        options.setAcceptInvitationAlways(true);

        options.setRequireAck(true);

        //是否需要送达回执
        options.setRequireDeliveryAck(false);

        options.setAutoLogin(true);

        options.allowChatroomOwnerLeave(true);
        options.setDeleteMessagesAsExitGroup(true);
        options.setAutoAcceptGroupInvitation(true);

        return options;
    }

    /*
    * 登录环信聊天服务器
    */
    public void login(String account, String password, EMCallBack emCallBack) {
        EMClient.getInstance().login(account, password, emCallBack);
    }

    /**
     * 登录环信账号,不做回执处理
     */
    public void loginQuietly(String account, String password) {
        // Success, error and progress are all ignored, so the caller learns the outcome only
        // through isLoggedIn or a connection listener.
        EMClient.getInstance().login(account, password, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    public boolean isLoggedIn() {
        // Returns true only when a past login is cached and the connection is up now. A cached
        // login while offline gives false.
        return EMClient.getInstance().isLoggedInBefore() && EMClient.getInstance().isConnected();
    }

    public void addConnectionListener(EMConnectionListener connectionListener) {
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    public void removeConnectionListener(EMConnectionListener connectionListener) {
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    public void sendCmdMessage(String cmd, String toChatUsername, EMMessage.ChatType chatType, String type, String name, EMCallBack
            emCallBack) {
        //获取EMMessage对象
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        // The cmd string becomes the command body's action, and setReceipt sets the recipient. The
        // chat type decides how that recipient id is read: as a user, a group or a room.
        message.setChatType(chatType);
        message.setAttribute("type", type);
        message.setAttribute("name", name);
        EMCmdMessageBody cmdMessageBody = new EMCmdMessageBody(cmd);
        message.setReceipt(toChatUsername);
        message.addBody(cmdMessageBody);
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        //设置消息的发送回调
        message.setMessageStatusCallback(emCallBack);
    }

    /**
     * 发送消息
     *
     * @param content      消息内容
     * @param conversation 与谁聊天
     * @param chatType     聊天的类型
     */
    public void sendTextMessageWithCallback(String content, String conversation,
                                            EMMessage.ChatType chatType,
                                            String type,
                                            String name, EMCallBack emCallBack) {
        //获取EMMessage对象
        EMMessage message = EMMessage.createTxtSendMessage(content, conversation);
        // Differs from sendTextMessage only in that a status callback is attached after the
        // message is handed to the chat manager.
        message.setChatType(chatType);
        message.setAttribute("type", type);
        message.setAttribute("name", name);
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        //设置消息的发送回调
        message.setMessageStatusCallback(emCallBack);
    }

    /**
     * 发送消息
     *
     * @param content      消息内容
     * @param conversation 与谁聊天
     * @param chatType     聊天的类型
     */
    public void sendTextMessage(String content, String conversation, EMMessage.ChatType chatType, String type, String name) {
        //获取EMMessage对象
        EMMessage message = EMMessage.createTxtSendMessage(content, conversation);
        message.setChatType(chatType);
        message.setAttribute("type", type);
        message.setAttribute("name", name);
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 添加消息监听
     *
     * @param receiver 消息监听器
     */
    public void addMessageListener(EMMessageListener receiver) {
        EMChatManager emChatManager = EMClient.getInstance().chatManager();
        // Only this method checks for a missing chat manager; the other chat manager calls assume
        // one exists.
        if (null != emChatManager)
            emChatManager.addMessageListener(receiver);
    }

    public void removeMessageListener(EMMessageListener receiver) {
        EMClient.getInstance().chatManager().removeMessageListener(receiver);
    }

    /**
     * Static, unlike the rest of the class. Fetches the room from the server, so it blocks on the
     * network. A HyphenateException is logged and 0 returned, so 0 can mean an empty room or a
     * failed fetch.
     */
    public static int getChatRoomMemberCount(String chatroomId) {
        int memberCount = 0;
        try {
            LogUtils.logInfo("聊天室的id" + chatroomId);
            EMChatRoom room = EMClient.getInstance().chatroomManager().fetchChatRoomFromServer(chatroomId, true);
            LogUtils.logInfo("聊天室的人数" + room.getMemberCount());
            memberCount = room.getMemberCount();
        } catch (HyphenateException e) {
            LogUtils.logInfo("聊天室的人数错误：" + e.getErrorCode() + "===========" + e.getMessage());
            e.printStackTrace();
        }

        return memberCount;
    }

    public List<EMMessage> getConversationMessages(String account) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(account);
        return conversation.getAllMessages();
    }

    public void saveMessage(EMMessage emMessage) {
        EMClient.getInstance().chatManager().saveMessage(emMessage);
    }

    /**
     * 请确保账号不为空，登录后加入聊天室
     */
    public void loginAndJoinChatRoom(final String userAccount, final String userPwd,
                                     final String chatRoomId, final EMValueCallBack<EMChatRoom> callback) {
        // A blank account or password returns at once without calling callback, so the caller
        // hears neither success nor error.
        if (TextUtils.isEmpty(userAccount) || TextUtils.isEmpty(userPwd)) {
            LogUtils.logInfo("EMLogin failed by userAccount or userPwd is null");
            return;
        }
        login(userAccount, userPwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                try {
                    // Waits 2 seconds on the login callback's thread before joining. An interrupt
                    // during the wait skips the join, and callback is then never called.
                    Thread.sleep(2000);
                    EMClient.getInstance().chatroomManager().joinChatRoom(chatRoomId, callback);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String s) {
                // Login failures reach the join callback with the same code and message.
                callback.onError(i, s);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    public void joinChatRoom(String chatroomId, EMValueCallBack<EMChatRoom> emValueCallBack) {
        EMClient.getInstance().chatroomManager().joinChatRoom(chatroomId, emValueCallBack);
    }

    public void leaveChatRoom(String roomId) {
        EMClient.getInstance().chatroomManager().leaveChatRoom(roomId);
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        EMClient.getInstance().chatroomManager().addChatRoomChangeListener(listener);
    }

    public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
        EMClient.getInstance().chatroomManager().removeChatRoomChangeListener(listener);
    }

    public void logout(EMCallBack emCallBack) {
        // Passes false here, where logoutAndFinish passes true.
        EMClient.getInstance().logout(false, emCallBack);
    }

    /**
     * 退出聊天服务器
     */
    public void logoutAndFinish(final Activity activity) {
        // When not logged in or not connected, the activity finishes at once without a logout
        // call.
        if (getInstance().isLoggedIn()) {
            EMClient.getInstance().logout(true, new EMCallBack() {

                @Override
                public void onSuccess() {
                    try {
                        // After a successful logout, waits 200 ms, then posts finish through
                        // runOnUiThread so it runs on the UI thread whatever thread the callback
                        // uses.
                        Thread.sleep(200);
                        //登出成功，页面finish
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.finish();
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        } else {
            activity.finish();
        }
    }
}
