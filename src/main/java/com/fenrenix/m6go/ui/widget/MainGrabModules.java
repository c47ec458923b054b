/*
 * Runs the home-page flash-sale section: a horizontal list of the current hour's sale goods with a
 * countdown, plus a strip that rotates through recent purchase records. getSnappingGoods fetches
 * the hour's data and setData fills the countdown and the list; when HourCountDownTimer finishes
 * it fetches again. A Handler drives the record strip as a cycle of messages: load history, show a
 * record, slide it out, repeat, and after the last record clear the list and load again. The
 * two-argument constructor builds the views and starts that cycle, and onDetachedFromWindow drops
 * pending messages and cancels the timer. Taps on the more area, the arrow or the see-more item,
 * or a pull past the list end, open SnappingActivity.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.BuyRecordList;
import com.fenrenix.m6go.entity.Main.BuyingGoodsList;
import com.fenrenix.m6go.entity.Main.HourBuying;
import com.fenrenix.m6go.ui.activity.SnappingActivity;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 首页抢购模块
 * */
public class MainGrabModules extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * Replaced as a whole by setData; the adapter reads it directly and always shows one extra
     * see-more item after it.
     */
    private ArrayList<BuyingGoodsList> goodsList = new ArrayList<BuyingGoodsList>();
    private HourCountDownTimer countDownTimer;
    private HourBuying hourBuying;
    private ArrayList<BuyRecordList> buyRecordList = new ArrayList<BuyRecordList>(); //抢购记录
    /**
     * Points at the next record to show: showNextRecord increments it after each show, and it is
     * reset to 0 when the list runs out.
     */
    private int buyRecordIndex = 0;// 抢购记录的下标，用于滑动显示
    private Animation slideInAnimation;// 滚动条的滑动进入
    private Animation slideOutAnimation;// 滚动条滑动出去

    private LinearLayout snappingLayout;// 整个layout
    private LinearLayout historyLayout;//抢购历史
    private SimpleDraweeView historyImage;// 购买记录图片
    private TextView buyHistoryName;//抢购历史名称
    private RecyclerView recyclerView;//抢购商品列表
    private RelativeLayout moreLayout;
    private ImageView arrowImage;
    private TextView moreText;
    private TextView snappingTimeText;// 抢购时间
    private TextView hourText, minuteText, secondText;// 计时器时分秒
    /**
     * Message codes for the handler below; each step of the carousel posts the next code with a
     * delay.
     */
    private final int msgSlideOut = 0;
    private final int msgShowNext = 1;// 显示下一条
    private final int msgLoadHistory = 2;// 加载购买记录

    /**
     * While false, the handler still runs the step it receives but schedules no further step;
     * showNextRecord sets it back to true.
     */
    private boolean rolling = true;

    /**
     * Recorded on ACTION_DOWN, so the pull-to-more gesture works only if the touch began with the
     * last item already visible.
     */
    private boolean atEnd = false; //按下时列表是否已显示到最后一项
    private LinearLayoutManager layoutManager;
    private SnappingAdapter snappingAdapter = null;

    /**
     * Touch positions and pull length in pixels, shared between the events of one gesture in the
     * touch listener.
     */
    int downX = 0;
    int moveX = 0;
    int scrollDistance = 0;

    Random random = new Random();
    /**
     * 购买记录的轮播显示
     */
    Handler handler = new Handler() {
        // Cycle with records loaded: show a record, slide it out 5 s later, then show the next
        // after a random 1–6 s. nextInt(6) gives 0..5, so for example 2 becomes (2 + 1) * 1000 =
        // 3000 ms.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == msgShowNext) {
                // 显示下一条
                moreText.setVisibility(View.GONE);
                showNextRecord();
                if (rolling)
                    handler.sendEmptyMessageDelayed(msgSlideOut, 5000);
            } else if (msg.what == msgSlideOut) {
                // 滑出
                hideRecord();
                moreText.setVisibility(View.VISIBLE);
                if (rolling) {
                    // showNextRecord has already incremented the index, so with 3 records it is 3
                    // after showing the last one, 3 < 3 is false, and the else branch reloads.
                    if (buyRecordIndex < buyRecordList.size()) {
                        int s = (random.nextInt(6) + 1) * 1000;
                        handler.sendEmptyMessageDelayed(msgShowNext, s);
                    } else {
                        // Pauses rolling while the list is empty; the load posted below leads to
                        // msgShowNext, and showNextRecord turns rolling back on.
                        rolling = false;
                        buyRecordList.clear();
                        buyRecordIndex = 0;
                        handler.sendEmptyMessageDelayed(msgLoadHistory, 5000);
                    }
                }

            } else if (msg.what == msgLoadHistory) {
                // 调用接口加载抢购记录
                getBuyHistory();
            }
        }

    };

    public MainGrabModules(Context context) {
        super(context);
        this.context = context;
    }

    public MainGrabModules(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        // This constructor builds the views and schedules the first history load five seconds
        // after creation.
        handler.sendEmptyMessageDelayed(msgLoadHistory, 5000);
    }

    public void initView() {
        // With a non-null root the inflated layout is attached to this view and the root is
        // returned, so snappingLayout refers to this view itself.
        snappingLayout = (LinearLayout) View.inflate(M6go.context, R.layout.main_grab, this);
        historyLayout = (LinearLayout) snappingLayout.findViewById(R.id.shopHistoty);
        historyImage = (SimpleDraweeView) snappingLayout.findViewById(R.id.buyHistoryImg);
        buyHistoryName = (TextView) snappingLayout.findViewById(R.id.buyHistoryName);
        moreLayout = (RelativeLayout) snappingLayout.findViewById(R.id.snappingMore);
        arrowImage = (ImageView) snappingLayout.findViewById(R.id.snapping_arrwo);
        moreText = (TextView) snappingLayout.findViewById(R.id.snapping_more_text);
        snappingTimeText = (TextView) snappingLayout.findViewById(R.id.snappingTime);// 抢购时间
        hourText = (TextView) snappingLayout.findViewById(R.id.tv_home_header_snapping_shop_hour);
        minuteText = (TextView) snappingLayout.findViewById(R.id.tv_home_header_snapping_shop_mintues);
        secondText = (TextView) snappingLayout.findViewById(R.id.tv_home_header_snapping_shop_seconds);
        recyclerView = (RecyclerView) snappingLayout.findViewById(R.id.recyclerview);
        initRecycler();
    }

    /**
     * 初始化 - RecyclerView
     */
    public void initRecycler() {
        layoutManager = new LinearLayoutManager(M6go.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        snappingAdapter = new SnappingAdapter();
        recyclerView.setAdapter(snappingAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Turning off padding clipping makes the right padding added during a pull show as an
        // empty strip after the last item instead of cutting items off.
        recyclerView.setClipToPadding(false);
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                switch (arg1.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) arg1.getX();
                        // The last adapter position is the see-more item, so atEnd means the list
                        // was scrolled fully to the end when the finger went down.
                        if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                            atEnd = true;
                        } else {
                            atEnd = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = (int) arg1.getX();
                        scrollDistance = downX - moveX;
                        // Padding grows only for a leftward drag from the end and is capped at 200
                        // px; dragging from x=500 to x=250 gives 250, which is clamped to 200.
                        if (moveX < downX && atEnd) {
                            if (scrollDistance > 200) {
                                scrollDistance = 200;
                            }
                            recyclerView.setPadding(0, 0, scrollDistance, 0);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        recyclerView.setPadding(0, 0, 0, 0);
                        // scrollDistance keeps the value from the last move event, so a pull of
                        // more than 180 px (181–200 after the cap) opens the full sale screen on
                        // release.
                        if (atEnd && scrollDistance > 180) {
                            openSnappingMore();
                        }
                        downX = 0;
                        scrollDistance = 0;
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the RecyclerView, so normal horizontal
                // scrolling still works alongside this tracking.
                return false;
            }
        });
    }

    public void setData(HourBuying buying) {
        if (buying != null) {
            snappingTimeText.setText(" · " + buying.buyingNowHour + "点场");
            // The old timer is cancelled first; otherwise two timers would both write to the same
            // hour, minute and second views.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // countdown is in seconds and is converted to milliseconds, with one tick per second;
            // for example 90 gives 90000 ms and about 90 ticks.
            countDownTimer = new HourCountDownTimer(buying.countdown * 1000, 1000);
            countDownTimer.start();
            // A null or empty goods list keeps the goods already shown, while the countdown still
            // restarts.
            if (buying.buyingGoodsList != null && buying.buyingGoodsList.size() > 0) {
                goodsList = buying.buyingGoodsList;
                snappingAdapter.notifyDataSetChanged();
            }
            // The more area and arrow become clickable only once data has arrived through this
            // method.
            moreLayout.setOnClickListener(this);
            arrowImage.setOnClickListener(this);
        }
    }

    /**
     * Requires buyRecordIndex < buyRecordList.size(); the handler checks this before it posts
     * msgShowNext again, and getBuyHistory posts it only for a non-empty list.
     */
    public void showNextRecord() {
        rolling = true;
        historyImage.setImageURI(Uri.parse(buyRecordList.get(buyRecordIndex).imageUrl));
        buyHistoryName.setText(buyRecordList.get(buyRecordIndex).userGoodsBuyMsg);
        // Each animation is loaded once on first use and reused on every later show or hide.
        if (slideInAnimation == null) {
            slideInAnimation = AnimationUtils.loadAnimation(M6go.context, R.anim.slide_in_from_bottom);
        }
        historyLayout.startAnimation(slideInAnimation);
        historyLayout.setVisibility(View.VISIBLE);

        buyRecordIndex++;

    }

    public void hideRecord() {
        if (slideOutAnimation == null) {
            slideOutAnimation = AnimationUtils.loadAnimation(M6go.context, R.anim.slide_out_to_top);
        }
        historyLayout.startAnimation(slideOutAnimation);
        historyLayout.setVisibility(View.GONE);
    }

    /**
     * false pauses the carousel after its current step. true posts a slide-out after 30 s in place
     * of any step already pending, which resumes the cycle.
     */
    public void setRollUp(Boolean b) {
        rolling = b;
        if (b) {
            // Clearing the handler removes every pending step, including a scheduled history load;
            // if the list is empty at that point, the slide-out 30 s later finds 0 < 0 false and
            // goes back to loading.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(msgSlideOut, 30000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The screen is gone: the carousel's messages and the countdown go with it.
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The more area and the arrow share one action.
        switch (view.getId()) {
            case R.id.snappingMore:
            case R.id.snapping_arrwo:
                openSnappingMore();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 跳转至抢购
     */
    public void jumpToSnapping(int saleId, int index) {
        // The tapped item's sale id and index travel as the "snappingId" and "index" extras.
        Intent intent = new Intent(context, SnappingActivity.class);
        intent.putExtra("snappingId", saleId);
        intent.putExtra("index", index);
        context.startActivity(intent);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("click", "点击商品");
        com.umeng.analytics.MobclickAgent.onEvent(context, "HomeQiangGou", map);
    }

    private void openSnappingMore() {
        Intent intent = new Intent(context, SnappingActivity.class);
        context.startActivity(intent);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("click", "点击或者滑动进入更多");
        com.umeng.analytics.MobclickAgent.onEvent(context, "HomeQiangGou", map);
    }

    /**
     * 获取购买历史
     */
    private void getBuyHistory() {
        // Null data, a failed request or an empty record list retries in 30 s, and a non-empty
        // list starts the display after 5 s. A response whose code is not "200", or that lacks the
        // msg or BuyRecordList keys, posts no further message.
        OkHttpExecutor.query("/GoodsV2/HourBuyingPurchaseHistory.do", new OkHttpExecutor.HttpCallback() {

            @Override
            public void onSuccess(JsonObject data) {
                if (data == null || data.isJsonNull()) {
                    handler.sendEmptyMessageDelayed(msgLoadHistory, 30000);
                } else if (data.get("code").getAsString().equals("200")) {
                    if (data.has("msg")) {
                        JsonObject dataObj = data.getAsJsonObject("msg");
                        if (dataObj.has("BuyRecordList")) {
                            JsonElement recordElement = dataObj.get("BuyRecordList");
                            if (recordElement != null && recordElement.isJsonArray()) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<BuyRecordList>>() {
                                }.getType();
                                // The list is replaced as a whole; the index it is read with was
                                // set to 0 at startup or when the previous list ran out.
                                buyRecordList = (ArrayList<BuyRecordList>) NBSGsonInstrumentation.fromJson(gson, recordElement, type);
                                if (buyRecordList != null && buyRecordList.size() > 0) {
                                    handler.sendEmptyMessageDelayed(msgShowNext, 5000);
                                } else {
                                    handler.sendEmptyMessageDelayed(msgLoadHistory, 30000);
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(Request request, Throwable thr) {
                handler.sendEmptyMessageDelayed(msgLoadHistory, 30000);
            }
        });
    }

    /**
     * 获取抢购场次
     */
    public void getSnappingGoods() {
        OkHttpExecutor.query("/GoodsV2/HourBuyingIndex.do", new OkHttpExecutor.HttpCallback() {
            @Override
            public void onSuccess(JsonObject data) {
                // The code field is checked before it is read; a failed request is ignored, so the
                // section keeps whatever it last showed.
                if (data != null && !data.isJsonNull() && data.has("code")) {
                    String code = data.get("code").getAsString();
                    if (code.equals("200") && data.has("msg")) {
                        JsonObject msg = data.getAsJsonObject("msg");
                        Gson gson = new Gson();
                        Type type = new TypeToken<HourBuying>() {
                        }.getType();
                        hourBuying = (HourBuying) NBSGsonInstrumentation.fromJson(gson, msg, type);
                        if (hourBuying != null) {
                            // setData restarts the countdown, so each successful fetch also resets
                            // the timer to the new countdown.
                            setData(hourBuying);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Request request, Throwable thr) {
            }
        });
    }

    class SnappingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // View type 1 is a goods item and any other type is the trailing see-more item,
            // matching getItemViewType.
            if (viewType == 1) {
                View snappingGoodsView = M6go.applicationInflater.inflate(R.layout.list_item_main_snapping_goods, parent,
                        false);
                // Each new item view is scaled by the app's screen-width factor before it is
                // wrapped in a holder.
                ViewScaler.scale(snappingGoodsView, M6go.screenWidthScale);
                holder = new SnappingViewHolder(snappingGoodsView);
            } else {
                View seeMoreView = M6go.applicationInflater.inflate(R.layout.snapping_see_more_main, parent, false);
                ViewScaler.scale(seeMoreView, M6go.screenWidthScale);
                holder = new SeeMoreViewHolder(seeMoreView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // With an empty goods list the adapter still reports one item (the see-more), but
            // nothing is bound to it.
            if (goodsList != null && goodsList.size() > 0) {
                // Position equal to the list size is the extra item that getItemCount adds after
                // the goods.
                if (position == goodsList.size()) {
                    ((SeeMoreViewHolder) holder).moreLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            NBSEventTraceEngine.onClickEventEnter(arg0, this);
                            openSnappingMore();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                } else {
                    BuyingGoodsList bgl = goodsList.get(position);
                    MainGrabModules.SnappingAdapter.SnappingViewHolder snappingHolder = (MainGrabModules.SnappingAdapter.SnappingViewHolder) holder;
                    // The first item never shows an hour header; a later item shows one when its
                    // curHour is non-empty, which marks the start of a new hour group.
                    if (position == 0) {
                        snappingHolder.hourLayout.setVisibility(View.GONE);
                    } else if (TextUtils.isEmpty(goodsList.get(position).curHour)) {
                        snappingHolder.hourLayout.setVisibility(View.GONE);
                    } else {
                        snappingHolder.hourLayout.setVisibility(View.VISIBLE);
                        snappingHolder.hourText.setText(bgl.curHour);
                    }
                    snappingHolder.lineView.setVisibility(View.VISIBLE);
                    // The divider is hidden before an item that starts a new hour. For items [A, B
                    // with curHour "14", C], A's line is invisible while B's and C's stay visible.
                    if (position < goodsList.size() - 1) {
                        if (!TextUtils.isEmpty(goodsList.get(position + 1).curHour)) {
                            snappingHolder.lineView.setVisibility(View.INVISIBLE);
                        }
                    }

                    snappingHolder.goodsImage.setImageURI(Uri.parse(goodsList.get(position).goodsPicture));
                    snappingHolder.goodsImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            // The click reads goodsList at click time through the captured
                            // position, so it uses whatever list setData last assigned.
                            jumpToSnapping(goodsList.get(position).salesId, goodsList.get(position).index);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    snappingHolder.goodsNameText.setText(bgl.title);
                    snappingHolder.priceText.setText(formatPrice(bgl.price));
                }
            }
        }

        /**
         * 格式化 - 如果是以 .00 结尾，需要去除。
         */
        private String formatPrice(String price) {
            // Removes only a literal ".00" ending: "39.00" becomes "39", while "39.50" and null
            // come back unchanged.
            if (price == null) {
                return price;
            }
            if (price.endsWith(".00")) {
                return price.substring(0, price.length() - 3);
            } else {
                return price;
            }
        }

        @Override
        public int getItemCount() {
            // One more than the goods count, to make room for the trailing see-more item.
            return goodsList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == goodsList.size() ? 2 : 1;
        }

        class SeeMoreViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout moreLayout;

            public SeeMoreViewHolder(View viewItem) {
                super(viewItem);
                moreLayout = (LinearLayout) viewItem.findViewById(R.id.ll_main_more);
            }
        }

        class SnappingViewHolder extends RecyclerView.ViewHolder {
            private View lineView;
            private LinearLayout hourLayout;
            private TextView hourText;
            private SimpleDraweeView goodsImage;
            private TextView goodsNameText;
            private TextView priceText;
            private TextView marketPriceText;
            private TextView rmbText;

            public SnappingViewHolder(View viewItem) {
                super(viewItem);
                hourLayout = (LinearLayout) viewItem.findViewById(R.id.hourLayout);
                hourText = (TextView) viewItem.findViewById(R.id.hour);
                goodsImage = (SimpleDraweeView) viewItem.findViewById(R.id.snapping_img);
                lineView = viewItem.findViewById(R.id.img_line);
                goodsNameText = (TextView) viewItem.findViewById(R.id.snapping_goods_name);
                rmbText = (TextView) viewItem.findViewById(R.id.rmb1);
                priceText = (TextView) viewItem.findViewById(R.id.snapping_Price);
                marketPriceText = (TextView) viewItem.findViewById(R.id.snapping_marketPrice);
            }
        }
    }

    class HourCountDownTimer extends CountDownTimer {
        /**
         * Unit sizes in milliseconds; dayMs is 86,400,000, which fits in an int.
         */
        int secondMs = 1 * 1000;
        int minuteMs = 60 * secondMs;
        int hourMs = 60 * minuteMs;
        int dayMs = 24 * hourMs;

        public HourCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // A finished countdown fetches the next sale, and a successful fetch starts a new
            // timer through setData.
            getSnappingGoods();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Breaks the remaining time into units. For 3,725,000 ms this gives 0 days, 1 hour
            // (3,600,000), 2 minutes (120,000) and 5 seconds, shown as "01", "02", "05". Days are
            // not displayed, so the hour field stays within 0–23.
            long days = millisUntilFinished / dayMs;
            long hours = (millisUntilFinished - dayMs * days) / hourMs;
            long minites = (millisUntilFinished - dayMs * days - hourMs * hours) / minuteMs;
            long seconds = (millisUntilFinished - dayMs * days - hourMs * hours - minuteMs * minites) / secondMs;

            hourText.setText(hours < 10 ? "0" + hours : hours + "");
            minuteText.setText(minites < 10 ? "0" + minites : minites + "");
            secondText.setText(seconds < 10 ? "0" + seconds : seconds + "");
        }

    }
}
