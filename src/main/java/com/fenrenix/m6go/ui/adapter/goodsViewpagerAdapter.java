/*
 * Splits a product list into ViewPager pages of columns items each and shows every page as a
 * RecyclerView grid with columns cells per row. getCount works out the number of pages,
 * instantiateItem builds a page on demand from the slice getPageGoods returns, and destroyItem
 * removes it again. Each grid cell shows the image, selling point, name and price. A tap on a cell
 * logs an analytics event and opens GoodsDetailsActivity for that product.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.BabysMUmBuyGoods;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.util.UiHelper;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class goodsViewpagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<BabysMUmBuyGoods> goods = new ArrayList<>();
    private ArrayList<BabysMUmBuyGoods> pageGoods;
    /**
     * This is both the number of products per page and the grid span count. It must be above zero,
     * because getCount divides by it.
     */
    private int columns = 1;
    /**
     * These fields, together with recyclerView and pageAdapter, hold only the most recently built
     * page; earlier pages stay alive in the container.
     */
    private View pageView;
    private RecyclerView recyclerView;
    private GoodsRecyclerAdapter pageAdapter;       // 每个页面的Adapter

    /**
     * Refreshed by each getCount call and read by the cell click listener to build the analytics
     * label.
     */
    int pageCount = 0;

    public goodsViewpagerAdapter(Context context, int columns) {

        this.context = context;
        this.columns = columns;
    }

    public goodsViewpagerAdapter(Context context, ArrayList<BabysMUmBuyGoods> goods, int columns) {
        this.context = context;
        this.goods = goods;
        this.columns = columns;
    }

    @Override
    public int getCount() {
        //页数 = 商品总数/每页的个数，有余数时再加一页
        pageCount = goods.size() / columns;
        // Rounds the division up: 7 products at 3 per page gives 7 / 3 = 2 with remainder 1, so 3
        // pages. An empty list gives 0 pages.
        pageCount = goods.size() % columns == 0 ? pageCount : pageCount + 1;

        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        //设置页面视图
        pageView = View.inflate(context, R.layout.item_recycle_viewpager_goods, null);

        recyclerView = (RecyclerView) pageView.findViewById(R.id.recycle);

        GridLayoutManager manager = new GridLayoutManager(context, columns);
        manager.setAutoMeasureEnabled(true);

        recyclerView.setLayoutManager(manager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The page adapter copies the slice into its own list. This matters because getPageGoods
        // reuses and clears one shared list on every call.
        pageAdapter = new GoodsRecyclerAdapter(context, getPageGoods(position));
        recyclerView.setAdapter(pageAdapter);

        container.addView(pageView);

        return pageView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 返回第 position 页的商品
     */
    public ArrayList<BabysMUmBuyGoods> getPageGoods(int position) {

        if (pageGoods == null) {
            pageGoods = new ArrayList<>();
        }
        // Page position covers indices position × columns through (position + 1) × columns − 1.
        // With 7 products at 3 per page, page 2 asks for indices 6 to 8, and the bounds check
        // keeps only index 6.
        pageGoods.clear();
        //position代表页数
        for (int i = position * columns; i < (position + 1) * columns; i++) {
            if (goods.size() > i) {
                pageGoods.add(goods.get(i));
            }
        }
        return pageGoods;
    }

    public class GoodsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private ArrayList<BabysMUmBuyGoods> goods = new ArrayList<>();

        public GoodsRecyclerAdapter(Context context, ArrayList<BabysMUmBuyGoods> goods) {
            this.context = context;

            // Copying keeps this page's items fixed after getPageGoods clears its shared list for
            // the next page.
            this.goods.clear();
            this.goods.addAll(goods);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((GoodsViewHolder) holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so RecyclerView never hands a holder built for
            // one cell to another position.
            return position;
        }

        @Override
        public int getItemCount() {
            return goods.size();
        }


        //创建商品条目
        public GoodsViewHolder createHolder(ViewGroup parent, int viewType) {

            View root = View.inflate(context, R.layout.item_person_center, null);

            ViewScaler.scaleView(root,M6go.screenWidthScale);
            return new GoodsViewHolder(root);
        }

        /**
         * 绑定商品数据，点击进入商品详情
         *
         * @param holder
         * @param position
         */
        public void bindHolder(GoodsViewHolder holder, final int position) {

            final BabysMUmBuyGoods indexGoods = goods.get(position);
            //imageView
            if (indexGoods.photoUrl != null) {
                holder.imageView.setImageURI(Uri.parse(indexGoods.photoUrl));
            } else {
                // A null photoUrl is replaced by an empty string, because Uri.parse throws on
                // null.
                holder.imageView.setImageURI(Uri.parse(""));
            }
            //sellPoint
            holder.sellPointView.setText(UiHelper.toHalfWidth(TextUtils.isEmpty(indexGoods.sellingPiont) ? "" : indexGoods.sellingPiont));

            //名称     全角转半角
            holder.nameView.setText(UiHelper.toHalfWidth(TextUtils.isEmpty(indexGoods.goodsName) ? "" : indexGoods.goodsName));
            //价格
            holder.priceView.setText(indexGoods.price);

            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);

                    HashMap<String, String> map = new HashMap<>();
                    // The label combines the total page count, not the page this cell is on, with
                    // the cell's index within its page. For example, with three pages the second
                    // cell gives "点击商品3_1".
                    map.put("center_goods", "点击商品" + pageCount + "_" + position);
                    MobclickAgent.onEvent(context, "SELF_personal_center", map);


                    Intent toDetailsIntent = new Intent(context, GoodsDetailsActivity.class);

                    // 商品 id
                    toDetailsIntent.putExtra("goodsId", goods.get(position).goodsId);

                    context.startActivity(toDetailsIntent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        /**
         * 商品条目的视图
         */
        class GoodsViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView imageView;
            public TextView nameView;
            public TextView sellPointView;
            public TextView priceView;
            public TextView marketPriceView;
            public LinearLayout contentLayout;

            public GoodsViewHolder(View itemView) {
                super(itemView);

                imageView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_home_hot_recommend_image);
                nameView = (TextView) itemView.findViewById(R.id.tv_home_hot_recommend_name);
                sellPointView = (TextView) itemView.findViewById(R.id.sellPoint);
                priceView = (TextView) itemView.findViewById(R.id.tv_home_hot_recommend_price);
                marketPriceView = (TextView) itemView.findViewById(R.id.tv_home_hot_recommend_marketPrice);
                contentLayout = (LinearLayout) itemView.findViewById(R.id.rl_home_hot_recommend_content);
            }
        }
    }
}
