/*
 * Rotates a list of headline texts in one line, sliding the current line up and out while the next
 * one slides in from below, and opens the shown headline's target when it is tapped. setData loads
 * the list and shows item 0; when there is more than one item, it queues a handler message that
 * calls showNext every 3000 ms while rollUpEnabled stays true. showNext writes the current item
 * into nameOneView and the next into nameTwoView, so after a roll currentIndex names the headline
 * in nameTwoView. showTitle colours the title part of each line with the item's own colour.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Main.HeadLines;
import com.fenrenix.m6go.entity.Main.HeadLinesDataList;
import com.fenrenix.m6go.ui.util.ActivityRouter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 头条滚动
 */
public class MainRollUpModules extends LinearLayout
{
    private SimpleDraweeView  imageView;
    private LinearLayout      rootLayout;
    private RelativeLayout    nameContainer;
    private TextView          nameOneView;
    private TextView          nameTwoView;
    private Context           context;

    /**
     * Loaded on the first roll and reused for every later one.
     */
    public Animation          slideInAnimation;
    public Animation          slideOutAnimation;

    /**
     * Index of the headline most recently rolled in; wraps to 0 after the last item.
     */
    private int               currentIndex = 0;
    public ArrayList<HeadLinesDataList> headLines = new ArrayList<>();
    /**
     * When false, the handler queues no further roll, so at most the one roll already queued still
     * runs.
     */
    public boolean            rollUpEnabled = true;

    public MainRollUpModules(Context context)
    {
        super(context);
        this.context = context;
        initView(context);
    }

    public MainRollUpModules(Context context, AttributeSet attr)
    {
        super(context, attr);
        this.context = context;
        initView(context);
    }

    public void initView(final Context context)
    {
        rootLayout = (LinearLayout)View.inflate(context,R.layout.main_rollup,null);
        imageView = (SimpleDraweeView)rootLayout.findViewById(R.id.img_rollup);
        nameContainer = (RelativeLayout)rootLayout.findViewById(R.id.rl_rollup);
        nameOneView = (TextView)rootLayout.findViewById(R.id.txt_rollup_name_one);
        nameTwoView = (TextView)rootLayout.findViewById(R.id.txt_rollup_name_two);
        // Clicks land on nameTwoView, which shows headLines[currentIndex] after a roll, and open
        // that headline's target through ActivityRouter.
        nameTwoView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HeadLinesDataList headLinesDataList = headLines.get(currentIndex);
                MobclickAgent.onEvent(context, "shouye_toutiao_dianji", String.valueOf(currentIndex));
                ActivityRouter.openTarget(MainRollUpModules.this.context,headLinesDataList.dataType,headLinesDataList.dataValue,String.valueOf(headLinesDataList.id), 2, 2,"MainActivity");
            }
        });
        addView(rootLayout);
    }

    /**
     * The outgoing text is written before currentIndex advances and the incoming text after, so
     * the two views always hold consecutive headlines.
     */
    public void showNext()
    {
        //轮播当前显示
        showTitle(headLines.get(currentIndex).activityTitle, headLines.get(currentIndex).activityPrompt,
                nameOneView, headLines.get(currentIndex).colorValue);

        if(slideOutAnimation == null)
            slideOutAnimation = AnimationUtils.loadAnimation(M6go.context, R.anim.slide_out_to_top);//当前动画

        //改变索引，显示最新的内容
        currentIndex++;
        // Wraps around: with 3 headlines the index runs 0, 1, 2, 0.
        if(currentIndex == headLines.size())
            currentIndex = 0;

        //显示最新轮播内容
        showTitle(headLines.get(currentIndex).activityTitle, headLines.get(currentIndex).activityPrompt,
                nameTwoView, headLines.get(currentIndex).colorValue);

        if(slideInAnimation == null)
            slideInAnimation = AnimationUtils.loadAnimation(M6go.context, R.anim.slide_in_from_bottom);//最新动画

        nameOneView.startAnimation(slideOutAnimation);
        // nameTwoView is hidden while the old line slides out and is shown when its slide-in ends;
        // nameOneView is hidden at the end, so only the new line remains visible.
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                nameOneView.setVisibility(VISIBLE);
                nameTwoView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                nameOneView.setVisibility(GONE);
            }
        });

        nameTwoView.startAnimation(slideInAnimation);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                nameTwoView.setVisibility(VISIBLE);
            }
        });
    }


    public void setData(HeadLines data)
    {
        // Drops any queued roll first, so replacing the data never leaves two timers running.
        handler.removeMessages(0);
        if (data != null)
        {
            setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(data.titlePic))
                 imageView.setImageURI(Uri.parse(data.titlePic));
            if (data.dataList != null && data.dataList.size() > 0)
            {
                headLines = data.dataList;
                currentIndex = 0;
                // A single headline is shown without queuing a roll, so setData never animates it.
                if (headLines.size() == 1)
                    showTitle(headLines.get(currentIndex).activityTitle, headLines.get(currentIndex).activityPrompt, nameOneView ,headLines.get(currentIndex).colorValue);
                else {
                    showTitle(headLines.get(currentIndex).activityTitle, headLines.get(currentIndex).activityPrompt, nameOneView, headLines.get(currentIndex).colorValue);
                    handler.sendEmptyMessageDelayed(0, 3000);
                }
            }
        }
        else
        {
            setVisibility(GONE);
        }
    }

    //设置是否滚动，开启时立即滚动
    public void setRollUp(Boolean rollUp)
    {
        this.rollUpEnabled = rollUp;
        // Turning rolling on cancels any queued roll and rolls at once; turning it off only clears
        // the flag.
        if (rollUp)
        {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0,0);
        }
    }



    private void showTitle(String rollupName,String time,final TextView txt,String color)
    {
        // Example: title "Sale" and prompt "today" give " Sale  today", and hotLength 7 covers "
        // Sale  ", so only the title part gets the colour and the 14dp size.
        String showText = " " + rollupName + "  ";
        int hotLength = showText.length();
        SpannableStringBuilder sb = new SpannableStringBuilder(showText + time);
        try
        {

            ForegroundColorSpan fcsTitle = new ForegroundColorSpan(Color.parseColor(color));       //前景色
            sb.setSpan(fcsTitle, 0, hotLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14,true);
            sb.setSpan(ass, 0, hotLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        catch (Exception e)
        {
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);         //前景色
            sb.setSpan(fcs, 0, hotLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        txt.setText(sb);
    }

    /**
     * Created on the thread that builds the view, so rolls run on that thread's looper; message 0
     * is the only message used.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            showNext();
            if(rollUpEnabled)
                handler.sendEmptyMessageDelayed(0,3000);
        }
    };
}
