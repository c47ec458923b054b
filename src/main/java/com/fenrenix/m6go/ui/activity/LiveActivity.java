/*
 * Drives the live-show page from one program response (VideoAndOtherMsg plus liveGoodsList),
 * cached in static fields so the page can be rebuilt without a network call. loadLive fetches the
 * program and showLive lays it out by isStart: 1 plays the RTMP stream, 2 plays the replay when
 * allowed, and 0 shows a countdown that reloads the program at start time. showLive also loads
 * local chat history and joins the chat room. Incoming messages arrive on the chat thread and are
 * posted to the UI. Tapping a product while live hands the stream to FloatViewService, and
 * onResume stops that service so playback continues here.
 */
package com.fenrenix.m6go.ui.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMMessage;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.db.CartDao;
import com.fenrenix.m6go.entity.AlarmLive;
import com.fenrenix.m6go.entity.LiveGoods;
import com.fenrenix.m6go.entity.VideoAndOtherMsg;
import com.fenrenix.m6go.receiver.AlarmReceiver;
import com.fenrenix.m6go.service.FloatViewService;
import com.fenrenix.m6go.ui.adapter.ChatAdapter;
import com.fenrenix.m6go.ui.adapter.LiveRecommendGoodsAdapter;
import com.fenrenix.m6go.ui.listener.OnItemClickListener;
import com.fenrenix.m6go.ui.util.ChatClient;
import com.fenrenix.m6go.ui.util.DateUtil;
import com.fenrenix.m6go.ui.util.RecyclerItemClickSupport;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.widget.LiveMediaController;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.squareup.okhttp.Request;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播页：直播中播放直播流，未开始时倒计时并可预约开播提醒，结束后播放回放；进入聊天室收发消息；展示推荐商品。
 * 点推荐商品时直播转到悬浮窗继续播放，悬浮窗点回本页时带 isNeedLoadNewData=false，沿用上次加载的节目。
 */
public class LiveActivity extends BaseActivity implements EMMessageListener {
    // 上次加载的节目，悬浮窗回到本页时沿用
    static String liveProgramId;
    /**
     * Parsed program, or null before the first successful load. Most methods dereference it and
     * its talkMsgModule, so they assume showLive has already run.
     */
    static VideoAndOtherMsg liveMsg;
    /**
     * Replaced as a whole on each load, and may become null if liveGoodsList is absent from the
     * response.
     */
    static ArrayList<LiveGoods> liveGoods = new ArrayList<LiveGoods>();

    private PLVideoTextureView videoView;
    private LiveMediaController mediaController;
    private ProgressBar loadingBar;
    private TextView titleText;
    private TextView onlineCountText;
    private View stateLayout;
    private TextView tipsText;
    private Button remindButton;
    private RecyclerView chatList;
    private RecyclerView goodsList;
    private View chatLayout;
    private EditText chatInput;
    private ChatAdapter chatAdapter;
    private LiveRecommendGoodsAdapter goodsAdapter;
    /**
     * Backing list shared with chatAdapter. It is changed only on the UI thread, followed by
     * notifyDataSetChanged.
     */
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    private Handler handler = new Handler();
    /**
     * Start time in epoch ms. It is used by the countdown and as the reminder's alarm time.
     */
    private long startMillis;
    /**
     * Path currently played, or null when nothing plays (not started, or ended without a replay).
     * onResume and the goods click both test it.
     */
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        initViews();
        initListeners();
        ChatClient.getInstance().addMessageListener(this);
        // The extra defaults to true, so only an explicit false with a cached program skips the
        // request. Without a cache, a load happens anyway.
        if (getIntent().getBooleanExtra("isNeedLoadNewData", true) || liveMsg == null) {
            liveProgramId = getIntent().getStringExtra("liveProgramId");
            loadLive();
        } else {
            showLive();
        }
    }

    @Override
    public void initViews() {
        videoView = (PLVideoTextureView) findViewById(R.id.live_video_view);
        mediaController = (LiveMediaController) findViewById(R.id.live_media_controller);
        loadingBar = (ProgressBar) findViewById(R.id.live_loading);
        titleText = (TextView) findViewById(R.id.live_title);
        onlineCountText = (TextView) findViewById(R.id.live_online_count);
        stateLayout = findViewById(R.id.live_state_layout);
        tipsText = (TextView) findViewById(R.id.live_tips);
        remindButton = (Button) findViewById(R.id.live_remind_button);
        chatList = (RecyclerView) findViewById(R.id.live_chat_list);
        goodsList = (RecyclerView) findViewById(R.id.live_goods_list);
        chatLayout = findViewById(R.id.live_chat_layout);
        chatInput = (EditText) findViewById(R.id.live_chat_input);
        // The player shows loadingBar by itself while buffering.
        videoView.setBufferingIndicator(loadingBar);
        chatList.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new ChatAdapter(this);
        chatAdapter.setMessages(messages);
        chatList.setAdapter(chatAdapter);
        goodsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        goodsAdapter = new LiveRecommendGoodsAdapter(this);
        goodsList.setAdapter(goodsAdapter);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.live_back).setOnClickListener(this);
        findViewById(R.id.live_chat_send).setOnClickListener(this);
        remindButton.setOnClickListener(this);
        // A goods tap always opens GoodsDetailsActivity for that position. Only while live
        // (isStart 1 with a path), the stream also moves to FloatViewService, so a replay is not
        // carried over.
        RecyclerItemClickSupport.from(goodsList).setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 直播中看商品时，直播转到悬浮窗继续播放
                if (videoPath != null && liveMsg.talkMsgModule.isStart == 1) {
                    Intent service = new Intent(LiveActivity.this, FloatViewService.class);
                    service.putExtra("videoPath", videoPath);
                    startService(service);
                }
                Intent intent = new Intent(LiveActivity.this, GoodsDetailsActivity.class);
                intent.putExtra("goodsId", liveGoods.get(position).goodsId);
                intent.putExtra("pageSource", "App_Live");
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the spinner, requests the program by liveProgramId with the user's id and auth, then
     * rebuilds the page. It is also called by the countdown when it reaches zero.
     */
    private void loadLive() {
        loadingBar.setVisibility(View.VISIBLE);
        JsonObject param = new JsonObject();
        param.addProperty("userId", userId);
        param.addProperty("auth", authToken);
        param.addProperty("liveProgramId", liveProgramId);
        OkHttpExecutor.query("/SystemV2/GetLiveProgram.do", true, param, new OkHttpExecutor.HttpCallback() {
            @Override
            public void onSuccess(JsonObject result) {
                loadingBar.setVisibility(View.GONE);
                // Only code "200" replaces the cached program. Any other code shows the server msg
                // and keeps the old cache and screen.
                if ("200".equals(result.get("code").getAsString())) {
                    JsonObject msg = result.getAsJsonObject("msg");
                    liveMsg = gson.fromJson(msg, VideoAndOtherMsg.class);
                    liveGoods = gson.fromJson(msg.get("liveGoodsList"), new TypeToken<ArrayList<LiveGoods>>() {}.getType());
                    showLive();
                } else {
                    ToastUtil.show(LiveActivity.this, result.get("msg").getAsString());
                }
            }

            @Override
            public void onFailure(Request request, Throwable e) {
                loadingBar.setVisibility(View.GONE);
                ToastUtil.show(LiveActivity.this, "网络不给力，请稍后重试");
            }
        });
    }

    /**
     * Lays out the page from the cached liveMsg and liveGoods without any network call, so it
     * serves both fresh loads and the return from the floating window.
     */
    private void showLive() {
        VideoAndOtherMsg.TalkMsgModule talk = liveMsg.talkMsgModule;
        titleText.setText(talk.liveVideoTitle);
        goodsAdapter.setGoodsList(liveGoods);
        // The goods row shows only when the program allows shopping goods and at least one product
        // is present.
        goodsList.setVisibility(talk.isShowShoppingGoods && liveGoods != null && !liveGoods.isEmpty() ? View.VISIBLE : View.GONE);
        // startTime is parsed as "yyyy-MM-dd HH:mm:ss" into epoch ms for the countdown and the
        // reminder.
        startMillis = DateUtil.toMillis(talk.startTime, "yyyy-MM-dd HH:mm:ss");
        // Cleared first so a reload (for example after the countdown) cannot keep a path from an
        // earlier state.
        videoPath = null;
        // Chooses the source. isStart 1 uses the live RTMP URL, and isStart 2 uses the replay only
        // when isShowVideoPlayBack is set. Every other case leaves videoPath null.
        if (talk.isStart == 1) {
            videoPath = liveMsg.videoMsgModule.liveRTMPUrl;
        } else if (talk.isStart == 2 && talk.isShowVideoPlayBack) {
            // 回放可拖动进度
            videoPath = talk.videoPlayBackUrl;
            videoView.setMediaController(mediaController);
            mediaController.setVisibility(View.VISIBLE);
        }
        // The state layout (tips and remind button) shows exactly when nothing will play.
        stateLayout.setVisibility(videoPath == null ? View.VISIBLE : View.GONE);
        if (videoPath != null) {
            videoView.setVideoPath(videoPath);
            videoView.start();
        } else if (talk.isStart == 0) {
            remindButton.setVisibility(View.VISIBLE);
            updateRemindButton();
            handler.post(countdown);
        } else {
            tipsText.setText("直播已结束");
            remindButton.setVisibility(View.GONE);
        }
        // Chat is shown only when the room is enabled and not full. A full room hides chat and
        // says so, while a disabled room hides it silently.
        if (talk.isEnable && !talk.isFull) {
            chatLayout.setVisibility(View.VISIBLE);
            messages.clear();
            // Locally stored messages for the room fill the list before joining, so earlier chat
            // is visible at once.
            messages.addAll(ChatClient.getInstance().getConversationMessages(talk.chatRoomID));
            chatAdapter.notifyDataSetChanged();
            joinChatRoom();
        } else {
            chatLayout.setVisibility(View.GONE);
            if (talk.isFull) {
                ToastUtil.show(this, "聊天室已满");
            }
        }
    }

    // 开播倒计时，到点后重新加载节目
    private Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // Whole seconds until start, clamped at 0 so a past start time never shows negative
            // numbers.
            long left = Math.max(0, (startMillis - System.currentTimeMillis()) / 1000);
            // tipsMsg is a MessageFormat pattern filled with days, hours, minutes and seconds. For
            // example, 93784 s left gives 1, 2, 3 and 4 (93784/86400=1; 7384/3600=2; 184/60=3; 4).
            tipsText.setText(MessageFormat.format(liveMsg.talkMsgModule.tipsMsg, left / 86400, left % 86400 / 3600, left % 3600 / 60, left % 60));
            // The countdown re-posts itself every second until zero, then reloads the program to
            // pick up its new state.
            if (left > 0) {
                handler.postDelayed(this, 1000);
            } else {
                loadLive();
            }
        }
    };

    /**
     * Joins talk.chatRoomID and, on success, announces the user. An existing chat login is reused;
     * otherwise it logs in with the program's account and password first.
     */
    private void joinChatRoom() {
        final VideoAndOtherMsg.TalkMsgModule talk = liveMsg.talkMsgModule;
        EMValueCallBack<EMChatRoom> callback = new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom room) {
                // The entry notice is sent as text with type MSG_NEW_ENTER and the user's
                // nickname, so it is distinguishable from typed messages.
                ChatClient.getInstance().sendTextMessage("来了", talk.chatRoomID, EMMessage.ChatType.ChatRoom, "MSG_NEW_ENTER", talk.userNickName);
            }

            @Override
            public void onError(int error, final String errorMsg) {
                // The error toast is posted to the UI thread because this callback can arrive off
                // it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(LiveActivity.this, "进入聊天室失败：" + errorMsg);
                    }
                });
            }
        };
        if (ChatClient.getInstance().isLoggedIn()) {
            ChatClient.getInstance().joinChatRoom(talk.chatRoomID, callback);
        } else {
            ChatClient.getInstance().loginAndJoinChatRoom(talk.userAccount, talk.userPwd, talk.chatRoomID, callback);
        }
    }

    // 聊天室消息（在聊天线程回调）
    @Override
    public void onMessageReceived(final List<EMMessage> list) {
        final VideoAndOtherMsg.TalkMsgModule talk = liveMsg.talkMsgModule;
        // The member count is read here on the chat thread. -1 means the program hides the online
        // count, so the label is left untouched.
        final int count = talk.isShowOnLineCount ? ChatClient.getChatRoomMemberCount(talk.chatRoomID) : -1;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messages.addAll(list);
                chatAdapter.notifyDataSetChanged();
                // The list scrolls to the newest message after each batch.
                chatList.scrollToPosition(messages.size() - 1);
                if (count >= 0) {
                    onlineCountText.setText(count + "人在线");
                }
            }
        });
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        // 直播页只显示文字消息
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.live_back:
                // Back in the title bar and the system back key both leave through
                // ChatClient.logoutAndFinish instead of a plain finish().
                ChatClient.getInstance().logoutAndFinish(this);
                break;
            case R.id.live_chat_send:
                // Input is trimmed, so whitespace-only text is rejected like empty text.
                String content = chatInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(this, "请输入内容");
                    return;
                }
                VideoAndOtherMsg.TalkMsgModule talk = liveMsg.talkMsgModule;
                // Typed messages carry type MSG_NEW_LEAVE_WORD and the nickname. The input is
                // cleared right after the call, whatever the send outcome.
                ChatClient.getInstance().sendTextMessage(content, talk.chatRoomID, EMMessage.ChatType.ChatRoom, "MSG_NEW_LEAVE_WORD", talk.userNickName);
                chatInput.setText("");
                break;
            case R.id.live_remind_button:
                toggleRemind();
                break;
        }
    }

    /**
     * 预约/取消开播提醒：记入数据库，开播前3分钟由 AlarmReceiver 发通知（重启后 BootReceiver 重新设置）
     */
    private void toggleRemind() {
        // The program id is both the database key and the PendingIntent request code, so a later
        // cancel targets the same alarm.
        int liveId = liveMsg.mainUserModule.liveProgramId;
        String liveName = liveMsg.talkMsgModule.liveVideoTitle;
        String liveUrl = liveMsg.talkMsgModule.liveListUrl;
        AlarmLive alarm = new AlarmLive();
        alarm.liveId = liveId;
        alarm.liveName = liveName;
        alarm.liveH5ActivityUrl = liveUrl;
        alarm.remindTime = startMillis;
        Intent intent = new Intent("com.fenrenix.m6go.live.alarm");
        intent.setClass(this, AlarmReceiver.class);
        intent.putExtra("alarm", alarm);
        // FLAG_UPDATE_CURRENT with the same action, class and request code makes later calls
        // return the same PendingIntent with refreshed extras. That is what lets am.cancel match
        // it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, liveId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        try {
            // An existing reminder is removed and its alarm cancelled. Otherwise a row is inserted
            // and the alarm set only when insertLive reports at least one row.
            if (CartDao.hasLive(this, liveId)) {
                CartDao.deleteLive(this, liveId);
                am.cancel(pendingIntent);
                ToastUtil.show(this, "已取消提醒");
            } else if (CartDao.insertLive(this, liveId, liveName, liveUrl, startMillis) > 0) {
                // The alarm fires 3 minutes (180000 ms) before start, e.g. a 20:00 start rings at
                // 19:57. RTC_WAKEUP wakes the device for it.
                am.set(AlarmManager.RTC_WAKEUP, startMillis - 3 * 60 * 1000, pendingIntent);
                ToastUtil.show(this, "设置成功，开播前3分钟提醒");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The label is refreshed from the database even when the toggle threw, so it reflects what
        // was actually stored.
        updateRemindButton();
    }

    private void updateRemindButton() {
        boolean reminded = false;
        try {
            // A database error leaves reminded false, so the button then offers to set a reminder.
            reminded = CartDao.hasLive(this, liveMsg.mainUserModule.liveProgramId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        remindButton.setText(reminded ? "取消提醒" : "开播提醒我");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到直播页时关闭悬浮窗，在本页接着播
        stopService(new Intent(this, FloatViewService.class));
        // Playback resumes only when a stream or replay was chosen in showLive.
        if (videoPath != null) {
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onBackPressed() {
        ChatClient.getInstance().logoutAndFinish(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is removed so it cannot keep posting or call loadLive after the page is
        // gone.
        handler.removeCallbacks(countdown);
        videoView.stopPlayback();
        ChatClient.getInstance().removeMessageListener(this);
    }
}
