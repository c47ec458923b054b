/*
 * Shows a submitted order, read from the launching Intent, as a tree of inflated views: a group
 * block for each selected-goods entry, a goods row for each good and a sub row for each sub good,
 * followed for cycle orders by a frequency row and one row per delivery period, and finally the
 * goods total. onCreate fixes the call order: the extras are read first, then setupViews sets the
 * layout, bindViews looks up the container and total views, and fillOrderGoods fills them.
 * fillOrderGoods depends on both earlier steps. Most view fields are scratch references that each
 * loop pass overwrites with the view it just inflated.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.OrderNewCommit;
import com.fenrenix.m6go.ui.util.DialogUtil;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;

public class OrderShowActivity extends BaseActivity
{
    /**
     * Stays null when there is no Intent or no "csc" extra, and fillOrderGoods then adds no rows
     * and leaves the total untouched.
     */
    private OrderNewCommit order;
    /**
     * Defaults to false, so without the extra the counts are not multiplied by cycle count and no
     * delivery-period rows are built.
     */
    private boolean isCycle;

    private LinearLayout container;
    private TextView totalAmount;

    /**
     * This field and the view fields below only hold the most recently inflated group, goods, sub
     * goods, frequency or express view. They are reassigned on every loop pass, so after filling
     * they point at the last row built.
     */
    private View groupView;
    private LinearLayout goodsContainer;

    private TextView deliveryTip;
    private TextView subTotal;

    private View goodsView;
    private LinearLayout subGoodsContainer;
    private TextView groupTag;
    private SimpleDraweeView goodsPicture;
    private ImageView stateIcon;
    private TextView pictureWatermark;
    private TextView stockTips;
    private TextView goodsName;
    private TextView goodsNorm;
    private TextView price;
    private TextView goodsCount;
    private TextView priceTag;

    private View subGoodsView;
    private SimpleDraweeView subGoodsPicture;
    private TextView subGoodsName;
    private TextView subGoodsNorm;
    private TextView subGoodsCount;
    private TextView subGoodsPrice;

    private View frequencyView;
    private TextView frequencyLabel;
    private TextView frequencyValue;

    private View expressView;
    private TextView periodLabel;
    private TextView deliveryDate;
    private TextView periodCount;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        if (data != null)
        {
            // The cast throws ClassCastException if the extra holds some other Serializable; a
            // missing extra yields null.
            order = (OrderNewCommit) data.getSerializableExtra("csc");
            isCycle = data.getBooleanExtra("isCycle", false);
        }
        // setupViews must run before bindViews because findViewById only finds views after
        // setContentView, and fillOrderGoods needs the container and total view that bindViews
        // assigns.
        setupViews();
        bindViews();
        fillOrderGoods();
    }

    @Override public void setupViews()
    {
        setContentView(R.layout.activity_order_show);
        setTitleText("订单信息");
        setBackButton("", new BackClickListener(this));
    }

    @Override public void bindViews()
    {
        // Every group, frequency, express and divider view is appended to this container in the
        // order it is built.
        container = (LinearLayout) findViewById(R.id.activity_order_show_container);
        totalAmount = (TextView) findViewById(R.id.activity_order_show_total_amount);
    }

    /**
     * Builds one group view per selected-goods entry, one goods row per good inside it and one sub
     * row per sub good inside that. An absent or empty list adds nothing at that level, but the
     * total at the end is set whenever there is an order.
     */
    @Override public void fillOrderGoods()
    {
        if (order != null && order.getAllSelectedGoods() != null && order.getAllSelectedGoods().size() > 0)
        {
            for (int i = 0; i < order.getAllSelectedGoods().size(); i++)
            {
                OrderNewCommit.AllSelectedGoodsEntity selectedGoods = order.getAllSelectedGoods().get(i);
                // Inflating with a null parent leaves the view without layout params until it is
                // added to a container.
                groupView = LayoutInflater.from(this).inflate(R.layout.template_order_good_group, null);
                ViewScaleUtil.scaleView(groupView, M6go.screenWidthScale);
                goodsContainer = (LinearLayout) groupView.findViewById(R.id.template_order_good_group_container);
                deliveryTip = ((TextView) groupView.findViewById(R.id.template_order_good_group_delivery_tip));
                subTotal = (TextView) groupView.findViewById(R.id.template_order_good_group_subtotal);

                deliveryTip.setText(selectedGoods.getDeliveryTip() + "");
                subTotal.setText("¥" + DialogUtil.formatAmount(selectedGoods.getSubTotalAmount()));

                // The list is read once through the index and once through the local entry, which
                // refer to the same element.
                if (order.getAllSelectedGoods().get(i).getGoodsList() != null && selectedGoods.getGoodsList().size() > 0)
                {
                    for (int k = 0; k < selectedGoods.getGoodsList().size(); k++)
                    {
                        OrderNewCommit.AllSelectedGoodsEntity.GoodsListEntity goodsList = selectedGoods.getGoodsList().get(k);
                        goodsView = LayoutInflater.from(this).inflate(R.layout.template_order_good, null);
                        ViewScaleUtil.scaleView(goodsView, M6go.screenWidthScale);
                        subGoodsContainer = (LinearLayout) goodsView.findViewById(R.id.template_order_good_sub_goods_container);
                        groupTag = (TextView) goodsView.findViewById(R.id.template_order_good_group_tag);
                        goodsPicture = (SimpleDraweeView) goodsView.findViewById(R.id.template_order_good_picture);
                        stateIcon = (ImageView) goodsView.findViewById(R.id.template_order_good_state_icon);
                        pictureWatermark = (TextView) goodsView.findViewById(R.id.template_order_good_picture_watermark);
                        goodsName = (TextView) goodsView.findViewById(R.id.template_order_good_name);
                        goodsNorm = (TextView) goodsView.findViewById(R.id.template_order_good_norm);
                        stockTips = (TextView) goodsView.findViewById(R.id.template_order_good_stock_tips);
                        price = (TextView) goodsView.findViewById(R.id.template_order_good_price);
                        goodsCount = (TextView) goodsView.findViewById(R.id.template_order_good_count);
                        priceTag = (TextView) goodsView.findViewById(R.id.template_order_good_price_tag);

                        // The picture string is parsed into a Uri and handed to the drawee view,
                        // which loads the image from it.
                        goodsPicture.setImageURI(Uri.parse(goodsList.getPicture()));
                        if (goodsList.isGroup())
                        {
                            // leading spaces keep the name clear of the group tag
                            groupTag.setVisibility(View.VISIBLE);
                            goodsName.setText("        " + goodsList.getGoodsName());
                        }
                        else
                        {
                            groupTag.setVisibility(View.GONE);
                            goodsName.setText(goodsList.getGoodsName());
                        }
                        goodsNorm.setText(goodsList.getGoodsNorm() + "");

                        // The state is turned into a string before comparing, so the icon appears
                        // only for states "1" through "5"; any other value, including a null state
                        // that becomes "null", hides it.
                        if (TextUtils.equals("1", goodsList.getState() + "") || TextUtils.equals("2", goodsList.getState() + "") || TextUtils.equals("3", goodsList.getState() + "") || TextUtils.equals("4", goodsList.getState() + "") || TextUtils.equals("5", goodsList.getState() + ""))
                        {
                            stateIcon.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            stateIcon.setVisibility(View.GONE);
                        }
                        if (TextUtils.isEmpty(goodsList.getStockTips()))
                        {
                            stockTips.setVisibility(View.GONE);
                        }
                        else
                        {
                            stockTips.setVisibility(View.VISIBLE);
                            stockTips.setText(goodsList.getStockTips());
                        }
                        if (TextUtils.isEmpty(goodsList.getPictureWatermark()))
                        {
                            pictureWatermark.setVisibility(View.GONE);
                        }
                        else
                        {
                            pictureWatermark.setVisibility(View.VISIBLE);
                            pictureWatermark.setText(goodsList.getPictureWatermark());
                        }
                        // Example: 2 items per delivery with a cycle count of 3 show "x6", and the
                        // same good in a normal order shows "x2".
                        if (isCycle)
                        {
                            // cycle orders show the total over all deliveries
                            int count = goodsList.getGoodsCount() * goodsList.getCycleCount();
                            goodsCount.setText("x" + count);
                        }
                        else
                        {
                            goodsCount.setText("x" + goodsList.getGoodsCount());
                        }

                        if (TextUtils.isEmpty(goodsList.getPriceTag()))
                        {
                            priceTag.setVisibility(View.GONE);
                        }
                        else
                        {
                            priceTag.setVisibility(View.VISIBLE);
                            priceTag.setText(goodsList.getPriceTag());
                        }
                        // The price goes through DialogUtil.formatAmount and gets a yuan sign, the
                        // same formatting used for subtotals and the order total.
                        price.setText("¥" + DialogUtil.formatAmount(goodsList.getPrice()));

                        // Each goods row gets its own listener built with that row's entry, so a
                        // tap acts on the good shown in that row.
                        goodsView.setOnClickListener(new GoodsClickListener(this,goodsList));

                        // The sub goods list is read once per good, and each sub row is added to
                        // the sub container of the goods row being built.
                        if (selectedGoods.getGoodsList().get(k) != null && selectedGoods.getGoodsList().get(k).getSubGoodsList().size() > 0)
                        {
                            for (int g = 0; g < selectedGoods.getGoodsList().get(k).getSubGoodsList().size(); g++)
                            {
                                OrderNewCommit.AllSelectedGoodsEntity.GoodsListEntity.SubGoodsListEntity subGoodsListEntity =
                                        selectedGoods.getGoodsList().get(k).getSubGoodsList().get(g);
                                subGoodsView = LayoutInflater.from(this).inflate(R.layout.template_order_good_sub_goods, null);
                                ViewScaleUtil.scaleView(subGoodsView, M6go.screenWidthScale);

                                subGoodsPicture = (SimpleDraweeView) subGoodsView.findViewById(R.id.template_order_good_sub_goods_picture);
                                subGoodsName = (TextView) subGoodsView.findViewById(R.id.template_order_good_sub_goods_name);
                                subGoodsNorm = (TextView) subGoodsView.findViewById(R.id.template_order_good_sub_goods_norm);
                                subGoodsCount = (TextView) subGoodsView.findViewById(R.id.template_order_good_sub_goods_count);
                                subGoodsPrice = (TextView) subGoodsView.findViewById(R.id.template_order_good_sub_goods_price);

                                subGoodsPicture.setImageURI(Uri.parse(subGoodsListEntity.getPicture()));
                                subGoodsName.setText(subGoodsListEntity.getGoodsName());
                                subGoodsNorm.setText(subGoodsListEntity.getGoodsNorm());
                                subGoodsCount.setText("x" + subGoodsListEntity.getGoodsCount());
                                subGoodsPrice.setText("¥" + DialogUtil.formatAmount(subGoodsListEntity.getPrice()));

                                // Sub rows go into the goods row before that row is added to the
                                // group, so the goods view is complete when it is attached.
                                subGoodsContainer.addView(subGoodsView);
                            }
                        }

                        // The row must be attached first, because the LayoutParams read on the
                        // next line are the LinearLayout params that addView gives a view inflated
                        // without a parent; reading them earlier would return null.
                        goodsContainer.addView(goodsView);

                        LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) goodsView.getLayoutParams());
                        // Only the first row in a group gets no top margin, which keeps it flush
                        // with the top of the group. Each later row gets 30 scaled units, so a
                        // height scale of 1.5 gives (int) 45.0 = 45 px.
                        if (k == 0)
                        {
                            params.topMargin = 0;
                        }
                        else
                        {
                            params.topMargin = (int) (30f * M6go.screenHeightScale);
                        }
                        // The left indent scales with screen width; a width scale of 1.0 gives 55
                        // px.
                        params.leftMargin = (int) (55f * M6go.screenWidthScale);
                        goodsView.setLayoutParams(params);

                        // A thin full-width divider follows every goods row, including the last in
                        // a group. Its height is 1 × height scale truncated to int, so a scale of
                        // 1.5 gives 1 px.
                        View view = new View(this);
                        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (1 * M6go.screenHeightScale));
                        dividerParams.topMargin = (int) (30f * M6go.screenHeightScale);
                        view.setLayoutParams(dividerParams);
                        view.setBackgroundColor(getResources().getColor(R.color.divider));
                        goodsContainer.addView(view);
                    }
                }

                // The group is attached only after all its goods rows are filled in.
                container.addView(groupView);
            }

                // This block follows the group loop, so the frequency row and the full list of
                // delivery periods are appended once after all groups.
                if (isCycle)
                {
                    // This runs only inside the outer check for a non-empty selected-goods list,
                    // so a cycle order with no groups shows neither frequency nor delivery rows.
                    frequencyView = LayoutInflater.from(this).inflate(R.layout.template_order_good_frequency, null);
                    ViewScaleUtil.scaleView(frequencyView, M6go.screenWidthScale);
                    frequencyLabel = (TextView) frequencyView.findViewById(R.id.template_order_good_frequency_label);
                    frequencyValue = (TextView) frequencyView.findViewById(R.id.template_order_good_frequency_value);

                    frequencyLabel.setText("配送频率");
                    // Concatenating with an empty string makes the argument a String, so the
                    // CharSequence overload of setText is used rather than the int resource-id
                    // overload.
                    frequencyValue.setText("" + order.getCycleExpress().getFrequency());

                    container.addView(frequencyView);

                    View divider = createDividerView();
                    container.addView(divider);

                    // One express row and one thick divider are appended for each delivery detail.
                    // The period label counts from 1, so index m = 0 shows period 1.
                    for (int m = 0; m < order.getCycleExpress().getExpressDetail().size(); m++)
                    {
                        expressView = LayoutInflater.from(this).inflate(R.layout.template_order_good_express, null);
                        ViewScaleUtil.scaleView(expressView, M6go.screenWidthScale);
                        periodLabel = (TextView) expressView.findViewById(R.id.template_order_good_express_period_label);
                        deliveryDate = (TextView) expressView.findViewById(R.id.template_order_good_express_delivery_date);
                        periodCount = (TextView) expressView.findViewById(R.id.template_order_good_express_period_count);

                        periodLabel.setText("第" + (m + 1) + "期");
                        deliveryDate.setText(order.getCycleExpress().getExpressDetail().get(m).getDeliveryDateText());
                        // The count is concatenated with a unit suffix, giving text such as "3件"
                        // for a count of 3.
                        periodCount.setText(order.getCycleExpress().getExpressDetail().get(m).getCount() + "件");

                        container.addView(expressView);
                        container.addView(createDividerView());
                    }
                }
        }
        if (order != null)
        {
            // The total is formatted the same way as the subtotals and prices.
            totalAmount.setText("¥" + DialogUtil.formatAmount(order.getGoodsTotalAmount()));
        }
    }

    /**
     * Builds a new band on each call, since an Android View can have only one parent and every
     * divider position needs its own view. It is 20 × height scale tall, for example (int) 20.0 =
     * 20 px at scale 1.0, and uses the divide_mass color, unlike the 1-unit divider between goods
     * rows.
     */
    private View createDividerView()
    {
        View divider = new View(this);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (1 * 20f * M6go.screenHeightScale));
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(getResources().getColor(R.color.divide_mass));
        return divider;
    }
}
