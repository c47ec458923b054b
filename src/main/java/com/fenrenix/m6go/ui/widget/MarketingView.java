/*
 * Builds a marketing block on demand: the layout is inflated once, kept detached, and added to
 * this vertical LinearLayout only when setData receives a Marketing with at least one data item.
 * Both constructors store the context, set vertical orientation and run initView, which inflates
 * and scales the content, finds the title, more and list views and wires a MarketingAdapter. Each
 * setData call first removes all children, so null or empty input leaves the view blank; otherwise
 * it fills the title, title image and the more link or image, hands the list to the adapter and
 * attaches the content last.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Marketing;
import com.fenrenix.m6go.ui.adapter.MarketingAdapter;
import com.fenrenix.m6go.ui.util.ActivityRouter;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MarketingView extends LinearLayout {
    private Context context;
    private View contentView;


    private SimpleDraweeView titleImage;
    private LinearLayout titleLayout;
    private TextView titleText;


    private RecyclerView recyclerView;
    private MarketingAdapter adapter;

    //更多
    private SimpleDraweeView moreImage;
    private LinearLayout moreLayout;
    private TextView moreText;

    public MarketingView(Context context) {
        // Delegates with null attributes so both paths share the same setup.
        this(context, null);
    }

    public MarketingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    public void initView() {
        // Inflated without a parent so that setData can attach and detach it; nothing shows until
        // the first successful setData.
        contentView = View.inflate(context, R.layout.main_marketing, null);
        // Scaled once by the screen width factor here, so later setData calls reuse the already
        // sized views.
        ViewScaler.scaleView(contentView, M6go.screenWidthScale);

        //标题
        titleLayout = (LinearLayout) contentView.findViewById(R.id.ll_img_title);
        titleText = (TextView) contentView.findViewById(R.id.tv_img_title);
        titleImage = (SimpleDraweeView) contentView.findViewById(R.id.img_title);

        //更多
        moreImage = (SimpleDraweeView) contentView.findViewById(R.id.img_title_more);
        moreLayout = (LinearLayout) contentView.findViewById(R.id.ll_more);
        moreText = (TextView) contentView.findViewById(R.id.tv_more);

        //列表
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycle);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerGridItem(context));

        adapter = new MarketingAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void setData(final Marketing marketing) {

        // contentView is added again at the end, and adding a view that still has a parent throws
        // IllegalStateException, so a second call works only because this detaches it first.
        removeAllViews();

        // Returns with no children, so a null marketing, a null list or an empty list all leave
        // the block empty rather than showing a bare title.
        if (marketing == null || marketing.dataList == null || marketing.dataList.size() <= 0) {
            return;
        }

        //设置标题图片
        if (TextUtils.isEmpty(marketing.titlePic)) {
            titleImage.setVisibility(View.GONE);
        } else {
            titleImage.setVisibility(View.VISIBLE);
            titleImage.setImageURI(Uri.parse(marketing.titlePic));
        }

        //设置标题
        if (TextUtils.isEmpty(marketing.title)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            titleText.setText(String.valueOf(marketing.title));
        }

        //设置更多文字
        if (TextUtils.isEmpty(marketing.moreLinkFont)) {
            moreLayout.setVisibility(View.GONE);
        } else {
            moreLayout.setVisibility(View.VISIBLE);
            moreText.setText(marketing.moreLinkFont);
            // The listener is set only when link text exists; a later call without text hides the
            // layout but leaves the earlier listener on it.
            moreLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // moreLinkDataValue is passed both as the value and as the id argument.
                    ActivityRouter.openTarget(context, marketing.moreLinkDataType, marketing.moreLinkDataValue, marketing.moreLinkDataValue, 2, 2, "MainActivity");
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }


        //设置更多图片
        if (!TextUtils.isEmpty(marketing.morePic)) {
            // A more picture takes precedence: the text link is hidden even if moreLinkFont made
            // it visible above, and the image opens the same target.
            moreImage.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);
            moreImage.setImageURI(Uri.parse(marketing.morePic));
            moreImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    ActivityRouter.openTarget(context, marketing.moreLinkDataType, marketing.moreLinkDataValue, marketing.moreLinkDataValue, 2, 2, "MainActivity");
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            moreImage.setVisibility(View.GONE);
        }

        // Reached only after the early return, so the adapter receives a list with at least one
        // item.
        adapter.setData(marketing.dataList);

        //最后添加
        addView(contentView);
    }

}
