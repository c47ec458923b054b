/*
 * Renders the home page's best-seller block. It has a header with a title picture or title text, a
 * "more" button, and a swipeable pager that never reaches an end. Each page shows up to four goods
 * in a two-column grid, and a row of dots marks the current page. setData inflates the layout
 * once, computes goodsCount and pageCount from the goods list, rebuilds the dots and installs a
 * new HotPagerAdapter. That adapter creates one RecyclerView per page backed by a HotGoodsAdapter,
 * and both read the outer fields dataList, goodsCount and pageCount. When the number of goods is
 * not a multiple of four, one extra cell at the very end opens the full best-seller list instead
 * of a single product.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Main.RecommendGoods;
import com.fenrenix.m6go.entity.Main.RecommendGoodsDataList;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.activity.HotGoodsActivity;
import com.fenrenix.m6go.ui.listener.GridSpacingItemDecoration;
import com.fenrenix.m6go.ui.listener.OnItemPositionClickListener;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 首页模块样式：爆款推荐模块
 * file MainHotModules.java
 */
public class MainHotModules extends LinearLayout {
    private Context context;
    private View itemView;

    private RelativeLayout titleContainer;
    private TextView titleText;
    private SimpleDraweeView headerImage;

    private ViewPager viewPager;
    private LinearLayout moreButton;
    private HotPagerAdapter pagerAdapter;
    private LinearLayout indicatorContainer;

    /**
     * Number of real pages at four cells per page, counting the extra "more" cell.
     */
    private int pageCount;
    /**
     * Number of grid cells: the goods count, plus one for the "more" cell when the goods do not
     * exactly fill the last page.
     */
    private int goodsCount;

    /**
     * Goods from the latest setData call, read by the cell adapter when binding and by the page
     * adapter when a cell is tapped.
     */
    private ArrayList<RecommendGoodsDataList> dataList;

    public MainHotModules(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public MainHotModules(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
    }

    /******************************************************************************************
     * 首页-爆款推荐具体内容Inflate
     ******************************************************************************************/
    private void inflateViews() {
        // Clears earlier children so that the layout is never added twice.
        removeAllViews();
        itemView = View.inflate(context, R.layout.main_item_hot_modules, null);
        ViewScaler.scaleView(itemView, M6go.screenWidthScale);

        headerImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_recommend_hotTitle);
        titleContainer = (RelativeLayout) itemView.findViewById(R.id.rl_recommend_hotTitle_text);
        titleText = (TextView) itemView.findViewById(R.id.tv_recommend_hotTitle_text);
        moreButton = (LinearLayout) itemView.findViewById(R.id.tv_recommend_hotMore);

        // The header button opens HotGoodsActivity with the same extras as the "more" cell at the
        // end of the grid.
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                com.umeng.analytics.MobclickAgent.onEvent(context, "shouye_rexiaobaokuan_gengduo_dianji");
                Intent intent = new Intent(context, HotGoodsActivity.class);
                intent.putExtra("activityId", 1);
                intent.putExtra("activityName", "爆款推荐");
                intent.putExtra("position", 0);
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        viewPager = (ViewPager) itemView.findViewById(R.id.vp_recommend_hotViewPager);
        indicatorContainer = (LinearLayout) itemView.findViewById(R.id.ll_recommend_hotContainer);

        addView(itemView);
    }

    /******************************************************************************************
     * 首页-爆款推荐初始化数据和监听器
     ******************************************************************************************/
    public void setData(RecommendGoods goods) {

        // A null block or an empty list hides the view and leaves the pager untouched.
        if (goods == null || goods.dataList == null || goods.dataList.size() <= 0) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        // Inflation runs only on the first call or while any header view is still unset, so later
        // calls rebind the same views.
        if (itemView == null || viewPager == null || headerImage == null
                || titleContainer == null || titleText == null || moreButton == null) {
            inflateViews();
        }
        // The "more" button starts hidden and is shown only when a title picture or title text is
        // present.
        moreButton.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(goods.titlePic)) {
            headerImage.setVisibility(View.VISIBLE);
            headerImage.setImageURI(Uri.parse(goods.titlePic));
            moreButton.setVisibility(View.VISIBLE);
        } else {
            headerImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(goods.title)) {
            titleContainer.setVisibility(View.VISIBLE);
            titleText.setText(goods.title);
            moreButton.setVisibility(View.VISIBLE);
        } else {
            titleContainer.setVisibility(View.GONE);
        }

        dataList = goods.dataList;
        //求出页码数与总商品数、商品列表长度的关系
        goodsCount = dataList.size() % 4 == 0 ? dataList.size() : dataList.size() + 1;
        // Using goodsCount from the line above: 6 goods give goodsCount 7 (one "more" cell) and
        // pageCount 2, with 3 cells on the last page. 8 goods give goodsCount 8, no extra cell,
        // and pageCount 2. A single good gives goodsCount 2 and pageCount 1.
        pageCount = goodsCount % 4 == 0 ? goodsCount / 4 : goodsCount / 4 + 1;

        //容器中生成页码点
        indicatorContainer.removeAllViews();
        // The old dots were removed on the line above, so each call leaves exactly pageCount dots.
        // Each dot is a 14 by 14 pixel view placed 16 pixels after the previous one, and only the
        // first starts enabled, since the enabled state marks the current page.
        for (int i = 0; i < pageCount; i++) {
            View pagerIndicator = new View(context);
            pagerIndicator.setBackgroundResource(R.drawable.selector_pointer_indicator);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
            if (i != 0) {
                params.leftMargin = 16;
            }
            pagerIndicator.setLayoutParams(params);
            pagerIndicator.setEnabled(i == 0);
            indicatorContainer.addView(pagerIndicator);
        }

        //pager设置相应的adapter，每一页中的Item在此设置
        pagerAdapter = new HotPagerAdapter();
        // A new adapter on each call makes the pager build its pages from the new data.
        viewPager.setAdapter(pagerAdapter);

        // setOnPageChangeListener replaces any listener from an earlier call, so only one listener
        // is active at a time.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // The pager position is a virtual index, and taking it modulo pageCount gives the
                // real page. For example, position 1999999 with 3 pages is page 1, and only that
                // dot is enabled.
                int realpos = position % pageCount;
                for (int i = 0; i < pageCount; i++) {
                    indicatorContainer.getChildAt(i).setEnabled(i == realpos);
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Guards the modulo below against a zero page count.
        if (pageCount != 0) {
            // Starts near the middle of the virtual range at a multiple of pageCount, so page 0
            // shows first and the user can swipe either way. With 3 pages, 2000000 % 3 is 2, which
            // gives item 1999998, and that is page 0.
            viewPager.setCurrentItem(2000000 - 2000000 % pageCount);
        }
    }

    /**********************************************************************************
     * ViewPager的PagerAdapter，每页一个RecyclerView，每页最多显示四个热门商品
     **********************************************************************************/
    public class HotPagerAdapter extends PagerAdapter {
        /**
         * A very large virtual count makes the pager seem endless, and each position maps to a
         * real page by position % pageCount.
         */
        @Override
        public int getCount() {
            return 4000000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each virtual position gets a new two-column RecyclerView whose adapter shows real page
         * position % pageCount.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            recyclerView.setHasFixedSize(true);
            HotGoodsAdapter adapter = new HotGoodsAdapter(position % pageCount);
            adapter.setOnItemClickListener(new OnItemPositionClickListener() {
                @Override
                public void onItemClick(View v, final int pageIndex, final int itemIndex) {
                    // This condition picks out the "more" cell. An extra cell must exist
                    // (goodsCount exceeds the list size by one), and the tap must be on the last
                    // slot of the last page. With 6 goods that is page 1, item 2, and it opens the
                    // full list instead of a product.
                    if (goodsCount - dataList.size() == 1 && pageIndex == pageCount - 1 && itemIndex == goodsCount - (pageCount - 1) * 4 - 1) {
                        com.umeng.analytics.MobclickAgent.onEvent(context, "shouye_rexiaobaokuan_mowei_gengduo_dianji");
                        Intent intent = new Intent(context, HotGoodsActivity.class);
                        intent.putExtra("activityId", 1);
                        intent.putExtra("activityName", "爆款推荐");
                        intent.putExtra("position", 0);
                        context.startActivity(intent);
                    } else {
                        // Every other cell maps back to the list at four cells per page, so page
                        // 1, item 0 is goods index 4.
                        int pos = pageIndex * 4 + itemIndex;
                        RecommendGoodsDataList data = dataList.get(pos);

                        Intent intent = new Intent(context, GoodsDetailsActivity.class);
                        intent.putExtra("goodsId", data.goodsId);
                        context.startActivity(intent);

                        com.umeng.analytics.MobclickAgent.onEvent(context, "shouye_rexiaobaokuan_dianji", pageIndex + "_" + itemIndex);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            // Spacing of 20 scaled by the screen width factor, for a grid of two columns.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(ViewScaler.toPixelSize(20 * M6go.screenWidthScale), 2));
            container.addView(recyclerView);
            return recyclerView;
        }

        /**
         * Removes the page view created in instantiateItem. This works because instantiateItem
         * returns the view itself as the key that isViewFromObject compares.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /*******************************************************************************
     * HotPagerAdapter 的"Adapter"实现类，其中itemView具体显示爆款推荐模块中的单个商品
     *******************************************************************************/
    public class HotGoodsAdapter extends RecyclerView.Adapter<HotGoodsAdapter.GoodsViewHolder> {
        /**
         * Receives taps with this adapter's page index and the cell position; it is set by
         * HotPagerAdapter.
         */
        private OnItemPositionClickListener itemClickListener;

        /**
         * Real page index, from 0 to pageCount - 1, already reduced from the virtual pager
         * position.
         */
        public int pageIndex;

        public HotGoodsAdapter(int pos) {
            pageIndex = pos;
        }

        @Override
        public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_hot_recommend, parent, false);
            ViewScaler.scaleView(itemView, M6go.screenWidthScale);
            return new GoodsViewHolder(itemView);
        }

        /**
         * Full pages hold four cells and the last page holds the remainder. For example,
         * goodsCount 7 over 2 pages leaves 7 - 4 = 3 cells on the last page.
         */
        @Override
        public int getItemCount() {
            return pageIndex == pageCount - 1 ? goodsCount - (pageCount - 1) * 4 : 4;
        }

        @Override
        public void onBindViewHolder(final GoodsViewHolder holder, final int position) {
            // The listener is set on every bind because a holder can be rebound to a different
            // position.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, pageIndex, position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Same test as in the page tap handler: the last slot of the last page is the "more"
            // cell when goodsCount exceeds the list size by one, so the product content of that
            // cell is hidden.
            if (goodsCount - dataList.size() == 1 && pageIndex == pageCount - 1 && position == goodsCount - (pageCount - 1) * 4 - 1) {
                holder.moreText.setVisibility(View.VISIBLE);
                holder.contentLayout.setVisibility(View.GONE);
            } else {
                // The cell position maps to goods index pageIndex * 4 + position.
                RecommendGoodsDataList data = dataList.get(pageIndex * 4 + position);
                holder.moreText.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.photoView.setImageURI(Uri.parse(data.photoUrl));
                holder.sellPointText.setText(data.sellingPiont);
                holder.priceText.setText(data.price);
                holder.marketPriceText.getPaint().setAntiAlias(true);
                // With a SKU count, the name is rendered as HTML with the count in red in front of
                // it. The second price line then shows the single-SKU price in red, or the new
                // market price in grey. Without a SKU count, the plain name and the grey market
                // price are used.
                if (!TextUtils.isEmpty(data.skuCountStr)) {
                    String skuCountAndName = "<font color=#ff4035>" + data.skuCountStr + "</font> <font color=#333333>" + data.goodsName + "</font>";
                    holder.nameText.setText(Html.fromHtml(skuCountAndName));
                    if (data.isSignalSku) {
                        holder.marketPriceText.setTextColor(Color.parseColor("#ff4035"));
                        holder.marketPriceText.setText(data.signalPrice);
                    } else {
                        holder.marketPriceText.setTextColor(Color.parseColor("#777777"));
                        holder.marketPriceText.setText(data.marketPriceNew);
                    }
                } else {
                    holder.nameText.setText(data.goodsName);
                    holder.marketPriceText.setText(data.marketPriceNew);
                    holder.marketPriceText.setTextColor(Color.parseColor("#777777"));
                }
                // Each optional element is set to either visible or gone in every branch, because
                // a reused holder may still show the state of an earlier goods item.
                if (!TextUtils.isEmpty(data.activityGoodsImgUrl)) {
                    holder.activityImage.setVisibility(View.VISIBLE);
                    holder.activityImage.setImageURI(data.activityGoodsImgUrl);
                } else {
                    holder.activityImage.setVisibility(View.GONE);
                }
                //标签显示
                if (data.saleTags == RecommendGoodsDataList.SALE_TAG_NEW) {
                    holder.saleTagText.setVisibility(View.VISIBLE);
                    holder.saleTagText.setText("新品");
                } else if (data.saleTags == RecommendGoodsDataList.SALE_TAG_PRESELL) {
                    holder.saleTagText.setVisibility(View.VISIBLE);
                    holder.saleTagText.setText("预售");
                } else {
                    holder.saleTagText.setVisibility(View.GONE);
                }
                if (data.goodsProperty == RecommendGoodsDataList.PROPERTY_ZHIYOU) {
                    holder.propertyText.setVisibility(View.VISIBLE);
                    holder.propertyText.setText("直邮");
                } else {
                    holder.propertyText.setVisibility(View.GONE);
                }
                if (data.canBuyType == 2) {
                    holder.typeIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.typeIcon.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Holds the child views of one grid cell, looked up once when the cell is created.
         */
        public class GoodsViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView photoView, activityImage;
            public TextView nameText, sellPointText, priceText, marketPriceText, saleTagText, propertyText, moreText;
            public ImageView typeIcon;
            public RelativeLayout contentLayout;

            public GoodsViewHolder(View itemView) {
                super(itemView);
                photoView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_home_hot_recommend_image);
                nameText = (TextView) itemView.findViewById(R.id.tv_home_hot_recommend_name);
                sellPointText = (TextView) itemView.findViewById(R.id.sellPoint);
                priceText = (TextView) itemView.findViewById(R.id.tv_home_hot_recommend_price);
                marketPriceText = (TextView) itemView.findViewById(R.id.tv_home_hot_recommend_marketPrice);
                activityImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_home_hot_recommend_activity);
                saleTagText = (TextView) itemView.findViewById(R.id.iv_home_hot_recommend_saletag);
                propertyText = (TextView) itemView.findViewById(R.id.iv_home_hot_recommend_property);
                typeIcon = (ImageView) itemView.findViewById(R.id.iv_home_hot_recommend_type);
                moreText = (TextView) itemView.findViewById(R.id.tv_home_hot_recommend_more);
                contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_home_hot_recommend_content);
            }
        }

        /**
         * If this is never set, taps on cells do nothing, because the click handler checks the
         * listener for null.
         */
        public void setOnItemClickListener(OnItemPositionClickListener listener) {
            this.itemClickListener = listener;
        }
    }
}
