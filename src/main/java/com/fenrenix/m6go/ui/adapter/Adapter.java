/*
 * Binds a list of sale entries into home-screen rows. Each row shows either a static picture or an
 * inline video player, along with a logo, a title, a share button and a horizontal strip of goods.
 * At most one row plays at a time: playingHolder and playingPosition record it, startPlaying sets
 * both, stopVideo clears both and restores the idle look, and getView checks each recycled holder
 * against them. setData must run before the first getView, because every row reads its tag image
 * from the stored sale. Recoverable player errors save the position and let the main-thread
 * handler retry once per second until the network is back. The host can call pauseVideo,
 * resumeVideo and stopVideo.
 */
package com.fenrenix.m6go.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Main.Sale;
import com.fenrenix.m6go.entity.Main.Sales;
import com.fenrenix.m6go.ui.activity.SaleProductListActivity;
import com.fenrenix.m6go.ui.activity.ShareActivity;
import com.fenrenix.m6go.ui.util.ActivityRouter;
import com.fenrenix.m6go.ui.util.VideoViewUtil;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.fenrenix.m6go.ui.widget.videoView.HomeUniversalMediaController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.ArrayList;

public class Adapter extends BaseAdapter {

    /**
     * The rows in display order. setData either appends to this list or replaces it, and getView
     * indexes it directly by position.
     */
    private ArrayList<Sales> salesList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Player options built once in the constructor and applied by startPlaying on every playback.
     * The timeout key is set to 60 * 1000 = 60000.
     */
    private AVOptions avOptions;

    /**
     * Set to -1 when nothing plays; otherwise it is the salesList index of the playing row. The
     * retry handler uses it to look up the video URL again.
     */
    public int playingPosition = -1;
    /**
     * The recycled holder that currently hosts the player, or null when idle. Views are reused, so
     * getView matches playback by holder identity and not only by position.
     */
    public ViewHolder playingHolder;

    /**
     * The most recent page passed to setData. Its saleImgTagUrl supplies the same tag image for
     * every row, and stopVideo reads it as well.
     */
    public Sale sale;
    /**
     * The player position saved by the error listener. The handler seeks back to it after
     * reloading the video.
     */
    private long resumePosition;

    public Adapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;

        avOptions = new AVOptions();
        avOptions.setInteger("get-av-frame-timeout", 60 * 1000);
    }

    /**
     * When clean is true, any playback is stopped before the list is cleared, so no holder stays
     * marked as playing for a row that is gone. When clean is false, the new entries are appended.
     * In both cases sale is replaced by the latest page, and a null sale.sales makes
     * ArrayList.addAll throw.
     */
    public void setData(Sale sale, boolean clean) {
        if (clean) {
            if (playingHolder != null) stopVideo();
            salesList.clear();
        }
        this.sale = sale;
        salesList.addAll(sale.sales);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return salesList.size();
    }

    @Override
    public Object getItem(int position) {
        return salesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not survive a clean reload.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated and scaled only in this branch. A recycled view reuses its holder
        // from the tag, so scaling happens once per inflated view.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_home_special_sell, parent, false);
            ViewScaler.scale(convertView, M6go.screenWidthScale);

            holder.picture = (SimpleDraweeView) convertView.findViewById(R.id.sdv_home_special_sell_picture);
            holder.tagImage = (SimpleDraweeView) convertView.findViewById(R.id.sdv_home_special_sell_tag);
            holder.moreText = (TextView) convertView.findViewById(R.id.tv_home_special_sell_more);
            holder.videoLayout = (FrameLayout) convertView.findViewById(R.id.video_layout);
            holder.videoView = (PLVideoTextureView) convertView.findViewById(R.id.PLVideoView);
            holder.mediaController = (HomeUniversalMediaController) convertView.findViewById(R.id.mediaComtroller);
            holder.previewImage = (SimpleDraweeView) convertView.findViewById(R.id.previewImg);
            holder.startLayout = (LinearLayout) convertView.findViewById(R.id.ll_start);

            holder.playButton = (ImageView) convertView.findViewById(R.id.play_btn);

            holder.lookInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_look_info);
            holder.totalTime = (TextView) convertView.findViewById(R.id.tv_video_alltime);
            holder.totalTimeRight = (TextView) convertView.findViewById(R.id.tv_video_alltime_right);
            holder.lookCount = (TextView) convertView.findViewById(R.id.tv_look_count);
            holder.bufferingBar = (ProgressBar) convertView.findViewById(R.id.bar);

            holder.logoImage = (SimpleDraweeView) convertView.findViewById(R.id.sim_home_special_sell_logo);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_home_special_sell_title);
            holder.shareButton = (ImageView) convertView.findViewById(R.id.img_home_special_sell_share);
            holder.innerRecycler = (RecyclerView) convertView.findViewById(R.id.rv_home_special_sell_innerRecyclerView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled view that hosts the player is being rebound to another row, so playback is
        // stopped first. Otherwise the video would keep running under a different sale. Example:
        // row 2 plays, the user scrolls, and its view comes back for row 9; stopVideo clears
        // playingHolder, and row 9 is drawn idle below.
        if (holder == playingHolder && position != playingPosition) {
            stopVideo();
        }
        final Sales item = salesList.get(position);

        // The tag comes from the page-level sale, not the item, so every row gets the same one.
        // The playing branch hides it again further down.
        if (!TextUtils.isEmpty(sale.saleImgTagUrl)) {
            holder.tagImage.setVisibility(View.VISIBLE);
            holder.tagImage.setImageURI(Uri.parse(sale.saleImgTagUrl));
        } else {
            holder.tagImage.setVisibility(View.GONE);
        }

        // Rows without a video URL show the picture and the "more" text. The video frame is
        // hidden.
        if (TextUtils.isEmpty(item.videoUrl)) {
            holder.videoLayout.setVisibility(View.GONE);

            if (TextUtils.isEmpty(item.saleImg)) {
                holder.picture.setVisibility(View.GONE);
            } else {
                holder.picture.setVisibility(View.VISIBLE);
                holder.picture.setImageURI(Uri.parse(item.saleImg));
                holder.picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // An analytics event is fired only for a click on the large picture; the
                        // logo and title clicks below do not send it.
                        com.umeng.analytics.MobclickAgent.onEvent(context, "shouye_jinritemai_datu_dianji");
                        openSaleProductList(holder, item.saleId);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }

            holder.moreText.setVisibility(View.VISIBLE);
            // If the item has no full-reduction message, a fixed "view all" label is shown
            // instead.
            if (!TextUtils.isEmpty(item.fullReductionMessage)) {
                holder.moreText.setText(item.fullReductionMessage);
            } else {
                holder.moreText.setText("查看全部 >");
            }
        } else {
            // Video row: the static picture and the more text are hidden, and the duration and
            // view count are shown as raw numbers via String.valueOf.
            holder.picture.setVisibility(View.GONE);
            holder.moreText.setVisibility(View.GONE);

            holder.lookInfoLayout.setVisibility(View.VISIBLE);
            holder.totalTime.setVisibility(View.VISIBLE);
            holder.totalTime.setText(String.valueOf(item.videoTimeLength));
            holder.lookCount.setVisibility(View.VISIBLE);
            holder.lookCount.setText(String.valueOf(item.videoViewCount));

            if (!TextUtils.isEmpty(item.saleImg)) {
                holder.previewImage.setVisibility(View.VISIBLE);
                holder.previewImage.setImageURI(Uri.parse(item.saleImg));
            } else {
                holder.previewImage.setVisibility(View.GONE);
            }
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.bufferingBar.setVisibility(View.GONE);

            // The holder that is playing keeps the player visible and the idle overlay hidden, so
            // notifyDataSetChanged does not reset a running video.
            if (holder == playingHolder) {
                holder.startLayout.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.VISIBLE);
                holder.mediaController.setVisibility(View.VISIBLE);
                holder.previewImage.setVisibility(View.GONE);
                holder.totalTime.setVisibility(View.GONE);
                holder.totalTimeRight.setVisibility(View.GONE);

                holder.tagImage.setVisibility(View.GONE);
            } else {
                holder.startLayout.setVisibility(View.VISIBLE);
                holder.videoView.setVisibility(View.GONE);
                holder.mediaController.setVisibility(View.GONE);
                holder.totalTime.setVisibility(View.VISIBLE);
                holder.totalTimeRight.setVisibility(View.VISIBLE);
            }
            // The controller and buffering bar are rebound on every bind, because the holder may
            // have come from a different row.
            holder.videoView.setMediaController(holder.mediaController);
            holder.videoView.setBufferingIndicator(holder.bufferingBar);

            // The play tap goes through showWifiDialog, which may ask for confirmation before
            // startPlaying runs.
            holder.startLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    showWifiDialog(holder, item, position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }

        // The logo, the title and the goods strip's "more" callback all open the same product list
        // for item.saleId.
        if (!TextUtils.isEmpty(item.saleLogoImageUrl)) {
            holder.logoImage.setVisibility(View.VISIBLE);
            holder.logoImage.setImageURI(item.saleLogoImageUrl);
            holder.logoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    openSaleProductList(holder, item.saleId);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            holder.logoImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.saleTitle)) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(item.saleTitle);
            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    openSaleProductList(holder, item.saleId);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            // INVISIBLE keeps the title's space in the layout, unlike the GONE used for the other
            // empty fields.
            holder.titleText.setVisibility(View.INVISIBLE);
        }


        // This listener is always set. shareSale does nothing when the item has no shareObject.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                shareSale(item);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // On each bind, a new horizontal LinearLayoutManager and a new SpecialSellAdapter are
        // attached, so the strip always shows this item's goods. An empty or null goods list hides
        // the strip.
        if (item.saleGoodsList != null && item.saleGoodsList.size() > 0) {
            holder.innerRecycler.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            linearLayoutManager.setAutoMeasureEnabled(true);
            holder.innerRecycler.setLayoutManager(linearLayoutManager);
            holder.innerRecycler.setHasFixedSize(true);
            holder.innerRecycler.setAdapter(new SpecialSellAdapter(context, item, position, new SpecialSellAdapter.OnMoreClickListener() {
                @Override
                public void onMoreClick() {
                    openSaleProductList(holder, item.saleId);
                }
            }));
        } else {
            holder.innerRecycler.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 开始播放
     */
    private void startPlaying(final ViewHolder holder, final Sales sales, final int position) {
        int saleId = sales.saleId;

        // The view is reported for the saleId before playback setup begins.
        VideoViewUtil.reportVideoView(saleId);

        //播放时保持屏幕常亮
        Intent intentt = new Intent("home_flag_keep_screen_on");
        // Broadcasts the keep-screen-on action. stopVideo sends the matching keep-screen-off
        // action.
        context.sendBroadcast(intentt);

        // Any previous player is stopped, and its row restored, before this holder becomes
        // playingHolder.
        if (playingHolder != null) {
            stopVideo();
        }
        playingPosition = position;
        playingHolder = holder;
        playingHolder.startLayout.setVisibility(View.GONE);
        playingHolder.tagImage.setVisibility(View.GONE);
        // The preview image stays over the texture view while loading. onPrepared hides it once
        // the first frames are ready.
        playingHolder.previewImage.setVisibility(View.VISIBLE);
        playingHolder.totalTime.setVisibility(View.GONE);
        playingHolder.totalTimeRight.setVisibility(View.GONE);

        playingHolder.mediaController.showLoading();
        playingHolder.videoView.setVisibility(View.VISIBLE);
        playingHolder.videoView.setDisplayAspectRatio(3);

        if (avOptions != null) {
            playingHolder.videoView.setAVOptions(avOptions);
        }
        playingHolder.videoView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer plMediaPlayer) {
                // The null check covers a stopVideo call that runs before preparation finishes;
                // playingHolder is null by then.
                if (playingHolder != null) {
                    playingHolder.previewImage.setVisibility(View.GONE);
                    playingHolder.mediaController.hideLoading();
                    playingHolder.mediaController.setVisibility(View.VISIBLE);
                }
            }
        });

        playingHolder.videoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer plMediaPlayer, int i, int i1) {
                return false;
            }
        });

        playingHolder.videoView.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
                // When the video ends, the row goes back to its idle state through the same path
                // as a manual stop.
                stopVideo();
            }
        });

        holder.videoView.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer plMediaPlayer, int what) {
                // 这几种错误记下进度，稍后等网络恢复再续播
                if (what == -110 ||
                        what == -11 ||
                        what == -5) {
                    // Example: the error arrives at 42000 ms with one of the listed codes.
                    // resumePosition becomes 42000, the loading view is shown, and message 0 fires
                    // after 1000 ms. The handler then reloads and seeks to 42000. Any other code
                    // shows a toast and stops.
                    resumePosition = plMediaPlayer.getCurrentPosition();
                    playingHolder.mediaController.showLoading();
                    handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    stopVideo();
                }
                return true;
            }
        });
        // The path is set before start() is called. The same URL is reloaded later by the handler.
        playingHolder.videoView.setVideoPath(sales.videoUrl);
        playingHolder.videoView.start();
    }

    /**
     * 停止播放
     */
    public void stopVideo() {
        // The position is reset and pending retries are cancelled before the null check. This lets
        // the method be called at any time, and it keeps the handler from reloading a video that
        // was just stopped.
        playingPosition = -1;
        handler.removeMessages(0);
        //停止播放后，支持息屏
        Intent intentStop = new Intent("home_flag_keep_screen_off");
        context.sendBroadcast(intentStop);
        if (playingHolder != null) {
            // Restores the tag image that startPlaying hid, using the same rule as getView.
            if (!TextUtils.isEmpty(sale.saleImgTagUrl)) {
                playingHolder.tagImage.setVisibility(View.VISIBLE);
                playingHolder.tagImage.setImageURI(Uri.parse(sale.saleImgTagUrl));
            } else {
                playingHolder.tagImage.setVisibility(View.GONE);
            }
            handler.sendEmptyMessage(1);

            playingHolder.previewImage.setVisibility(View.VISIBLE);
            playingHolder.startLayout.setVisibility(View.VISIBLE);
            playingHolder.lookInfoLayout.setVisibility(View.VISIBLE);
            playingHolder.mediaController.setVisibility(View.GONE);
            playingHolder.totalTime.setVisibility(View.VISIBLE);
            playingHolder.totalTimeRight.setVisibility(View.VISIBLE);
            // The player is stopped after the overlay is restored. Clearing playingHolder last
            // makes later pause, resume and stop calls skip the view work.
            playingHolder.videoView.stopPlayback();

            playingHolder = null;
        }
    }

    //恢复播放
    public void resumeVideo() {
        // Only the current holder's video is restarted. Nothing happens if no row was started.
        if (playingHolder != null) {
            playingHolder.videoView.start();
        }
    }

    //暂停播放
    public void pauseVideo() {
        // pause is called only while the video is actually playing.
        if (playingHolder != null && playingHolder.videoView.isPlaying()) {
            playingHolder.videoView.pause();
        }
    }

    private void shareSale(Sales sales) {
        // Entries without a shareObject are ignored. Otherwise, any playing video is paused, the
        // homeSalesVideoPasue preference is set to true, and the same content, link and image are
        // put under each share target's key.
        if (sales.shareObject != null) {
            if (playingHolder != null && playingHolder.videoView.isPlaying()) {
                playingHolder.videoView.pause();
            }
            PreferencesUtil.putPreferences("homeSalesVideoPasue", true);
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("mWiXinShareFont", sales.shareObject.shareContent);
            intent.putExtra("mPengYouQuanShareFont", sales.shareObject.shareContent);
            intent.putExtra("mWeiBoShareFont", sales.shareObject.shareContent);
            intent.putExtra("mWiXinShareLink", sales.shareObject.shareUrl);                   //分享链接
            intent.putExtra("mPengYouQuanShareLink", sales.shareObject.shareUrl);
            intent.putExtra("mWeiBoShareLink", sales.shareObject.shareUrl);
            intent.putExtra("mWiXinShareImgUrl", sales.shareObject.shareImg);
            intent.putExtra("mPengYouQuanShareImgUrl", sales.shareObject.shareImg);
            intent.putExtra("mWeiBoImgUrl", sales.shareObject.shareImg);
            intent.putExtra("qqShareTitle", sales.shareObject.shareTitle);                    //QQ标题
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.share_popup_bottom_in, 0);
        }
    }


    private void showWifiDialog(final ViewHolder holder, final Sales sales, final int position) {
        // When isWifiConnected returns true, playback starts at once. Otherwise, a dialog must be
        // confirmed first.
        if (ActivityRouter.isWifiConnected(context)) {
            startPlaying(holder, sales, position);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setMessage("非Wifi网络下会产生流量消耗哦");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startPlaying(holder, sales, position);
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            // The dialog cannot be cancelled, so only its buttons close it. The negative button
            // does nothing.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    private void openSaleProductList(ViewHolder holder, int saleId) {
        Intent intent = new Intent(context, SaleProductListActivity.class);
        intent.putExtra("saleId", saleId);
        // Passes the clicked row's current player position so the product list screen receives it
        // along with the saleId.
        intent.putExtra("videoCurrentPosition", holder.videoView.getCurrentPosition());

        context.startActivity(intent);
    }

    /**
     * Bound to the main looper, so the retry work touches views on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Message 0 is the resume loop. While isNetworkAvailable is false, it reposts
                // itself every 1000 ms; stopVideo removes it, which ends the loop.
                if (ActivityRouter.isNetworkAvailable(context)) {
                    if (playingHolder != null) {
                        playingHolder.mediaController.hideLoading();
                        // The URL is looked up again by playingPosition, then the player seeks to
                        // the saved resumePosition before starting.
                        playingHolder.videoView.setVideoPath(salesList.get(playingPosition).videoUrl);
                        playingHolder.videoView.seekTo(resumePosition);
                        playingHolder.videoView.start();
                    }
                } else {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    /**
     * Plain view references, filled once when a row is inflated and then reused through the view's
     * tag.
     */
    public static class ViewHolder {
        SimpleDraweeView picture;
        SimpleDraweeView tagImage;
        TextView moreText;
        FrameLayout videoLayout;
        PLVideoTextureView videoView;
        HomeUniversalMediaController mediaController;
        SimpleDraweeView previewImage;
        LinearLayout startLayout;
        ImageView playButton;
        LinearLayout lookInfoLayout;
        TextView totalTime;
        TextView totalTimeRight;
        TextView lookCount;
        ProgressBar bufferingBar;

        SimpleDraweeView logoImage;
        TextView titleText;
        ImageView shareButton;
        RecyclerView innerRecycler;

        ViewHolder() {}
    }
}
