/*
 * Turns a list of orders into rows for the orders screen, each showing either one order's block or
 * a stack of views for its child orders. `getView` recycles row views through a `ViewHolder`. A
 * row with child orders is rebuilt by `addOrderViews`, and goods lines by `addGoodsViews`. The
 * numeric order state decides which action buttons appear, and those buttons call into the hosting
 * `OrdersActivity` or start chains of network calls. Cancel runs reasons, then dialog, then save
 * reason, then cancel. Delete and receipt each confirm first and then make one request, and every
 * successful chain ends by asking the activity to reload. `orderItems` is replaced only through
 * `setOrders`, and `cancelReasons` is written by `loadCancelReasons` before `showCancelDialog`
 * reads it.
 */
package com.fenrenix.m6go.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.CancelOrderReason;
import com.fenrenix.m6go.entity.OrderItem;
import com.fenrenix.m6go.ui.activity.OrdersActivity;
import com.fenrenix.m6go.ui.activity.ShareActivity;
import com.fenrenix.m6go.ui.fragment.PersonOrderFragment;
import com.fenrenix.m6go.ui.util.DialogUtil;
import com.fenrenix.m6go.ui.util.UiHelper;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.fenrenix.m6go.ui.util.event.RedPaperEvent;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    /**
     * Used for inflating views, reading colours, toasts and dialogs; it is the same object as
     * `activity`.
     */
    private Context context;
    /**
     * Backing list for `getCount` and `getItem`; `setOrders` refills this same instance rather
     * than replacing it, so it is never null.
     */
    private ArrayList<OrderItem> orderItems = new ArrayList<OrderItem>();
    private PersonOrderFragment fragment;
    /**
     * Passed through to pay, cancel, receipt and delete, and handed back to the activity's
     * `loadOrders` after a successful cancel or delete to choose which list to reload.
     */
    private int orderType = 0;
    /**
     * The constructor's cast makes this non-null, but it throws ClassCastException if the adapter
     * is built with any context other than an `OrdersActivity`; its `auth` and `userId` fill every
     * request.
     */
    private OrdersActivity activity;
    /**
     * Null until the first successful reason load, then overwritten by each later load;
     * `showCancelDialog` reads whatever the latest load stored.
     */
    private List<CancelOrderReason> cancelReasons = null;

    /**
     * The third argument becomes `orderType`, and the context must be an `OrdersActivity` because
     * it is cast and kept as `activity`.
     */
    public OrderListAdapter(Context context, PersonOrderFragment fragment, int tatus) {
        this.context = context;
        this.fragment = fragment;
        this.orderType = tatus;
        this.activity = (OrdersActivity) context;
    }

    @Override
    public int getCount() {
        return orderItems.size();
    }

    @Override
    public Object getItem(int position) {
        return orderItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across `setOrders` calls.
        return position;
    }


    /**
     * A new row is inflated only when no recycled view is offered, and its looked-up children are
     * cached in a `ViewHolder` stored as the view's tag. Because a recycled row still carries the
     * previous order's visibilities and listeners, each branch below sets the visibility of every
     * view it controls, in both the show and hide cases.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_order_list,
                    null);
            // Scaling happens only at inflation, so a recycled row keeps the scale it got when
            // first created and is not scaled again.
            ViewScaler.applyScale(convertView, M6go.screenWidthScale);
            holder.topDivider = convertView.findViewById(R.id.view_top_devide);
            holder.contentView = convertView.findViewById(R.id.imclude_item);
            holder.explainText = (TextView) convertView.findViewById(R.id.tv_order_explain);
            holder.explainDivider = convertView.findViewById(R.id.view_order_explain);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_order_time);
            holder.iconImage = (SimpleDraweeView) convertView.findViewById(R.id.img_icon);
            holder.divideDescText = (TextView) convertView.findViewById(R.id.tv_divide_order_desc);
            holder.stateText = (TextView) convertView.findViewById(R.id.tv_order_state);
            holder.deliveryLayout = (RelativeLayout) convertView.findViewById(R.id.rl_delivery);
            holder.deliveryDescText = (TextView) convertView.findViewById(R.id.tv_delivery_desc);
            holder.deliveryTimeText = (TextView) convertView.findViewById(R.id.tv_delivery_time);
            holder.deliveryLine = convertView.findViewById(R.id.line_delivery);
            holder.goodsListLayout = (LinearLayout) convertView.findViewById(R.id.ll_goods_list);
            holder.goodsNumberText = (TextView) convertView.findViewById(R.id.tv_goods_number);
            holder.goodsCostText = (TextView) convertView.findViewById(R.id.tv_goods_cost);
            holder.redPacketLayout = (LinearLayout) convertView.findViewById(R.id.ll_order_redpacket);
            holder.cancelText = (TextView) convertView.findViewById(R.id.tv_order_cancle);
            holder.deleteText = (TextView) convertView.findViewById(R.id.tv_order_delete);
            holder.getGoodsText = (TextView) convertView.findViewById(R.id.tv_order_getgoods);
            holder.commentText = (TextView) convertView.findViewById(R.id.tv_order_comment);
            holder.buyText = (TextView) convertView.findViewById(R.id.tv_order_buy);
            holder.payText = (TextView) convertView.findViewById(R.id.tv_order_topay);

            holder.orderItemsLayout = (LinearLayout) convertView.findViewById(R.id.ll_order_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so the click listeners below refer to the order bound at this time.
        final OrderItem item = orderItems.get(position);

        // Re-set on every bind so a recycled row never opens the detail of the order it showed
        // before.
        holder.contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                activity.openOrderDetail(item.orderId);
            }
        });
        // The first row hides its top divider; every other row shows it, so rows are separated
        // only between one another.
        if (position == 0) {
            holder.topDivider.setVisibility(View.GONE);
        } else {
            holder.topDivider.setVisibility(View.VISIBLE);
        }
        // A null `childOrderList` means a single order shown through the holder's own views; any
        // non-null list, even an empty one, switches to the child-order stack.
        if (item.childOrderList == null) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.orderItemsLayout.setVisibility(View.GONE);
            // In single-order mode the explanation, its divider and the split description are
            // always hidden, whereas `addOrderViews` shows them based on `orderTips` and
            // `orderName`.
            holder.explainText.setVisibility(View.GONE);
            holder.explainDivider.setVisibility(View.GONE);

            holder.divideDescText.setVisibility(View.GONE);
            if (item.isShowTagIcon) {
                holder.iconImage.setVisibility(View.VISIBLE);
                holder.iconImage.setImageURI(Uri.parse(item.tagIconUrl));
            } else {
                holder.iconImage.setVisibility(View.GONE);
            }
            holder.timeText.setText(item.createTime);
            holder.stateText.setText(item.stateName);
            // States 0 to 30 inclusive get the red text colour and everything else the title
            // colour; for example state 23 is red while 40 and -1 are not.
            if (item.state >= 0 && item.state <= 30) {
                holder.stateText.setTextColor(context.getResources().getColor(R.color.text_red));
            } else {
                holder.stateText.setTextColor(context.getResources().getColor(R.color.center_title_color));
            }
            // The delivery strip needs both a non-empty `logisticsMsg` and a state of 20, 21, 22,
            // 23, 26 or 30. For example, state 25 with a message stays hidden, and so does state
            // 23 with an empty message.
            if (!TextUtils.isEmpty(item.logisticsMsg) && (item.state == 23 || item.state == 26 || item.state == 30 || item.state == 20 || item.state == 21 || item.state == 22)) {
                holder.deliveryLayout.setVisibility(View.VISIBLE);
                holder.deliveryLine.setVisibility(View.VISIBLE);
                holder.deliveryDescText.setText(item.logisticsMsg);
                holder.deliveryTimeText.setText(item.logisticsTime);
                holder.deliveryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks the order up by position when clicked rather than using the
                        // captured item, so it reads whatever order sits at that position at click
                        // time.
                        activity.openLogistics(orderItems.get(position).logisticsUrl);
                    }
                });
            } else {
                holder.deliveryLayout.setVisibility(View.GONE);
                holder.deliveryLine.setVisibility(View.GONE);
            }

            // The goods container is rebuilt on every bind; `addGoodsViews` clears it first, so a
            // recycled row does not pile up goods lines from earlier orders.
            if (orderItems.get(position).goodsList != null && orderItems.get(position).goodsList.size() > 0) {
                holder.goodsListLayout.setVisibility(View.VISIBLE);
                addGoodsViews(holder.goodsListLayout, orderItems.get(position).goodsList);
            } else {
                holder.goodsListLayout.setVisibility(View.GONE);
            }
            // Count and total are shown with `String.valueOf`, so they appear as the raw numbers
            // held in the item, without formatting.
            holder.goodsNumberText.setText(String.valueOf(item.goodsTotalCount));
            holder.goodsCostText.setText(String.valueOf(item.total));

            // The red-packet entry needs state 40 and `isShowRedPaper` both set.
            if (item.state == 40 && item.isShowRedPaper) {
                holder.redPacketLayout.setVisibility(View.VISIBLE);
                holder.redPacketLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRedPaperShare(item);
                    }
                });
            } else {
                holder.redPacketLayout.setVisibility(View.GONE);
            }

            // Pay and cancel appear together only for state 0 when `isNotNeedToPayOrder` is
            // anything other than 1, including its default 0.
            if (item.state == 0 && item.isNotNeedToPayOrder != 1) {
                holder.payText.setVisibility(View.VISIBLE);
                holder.payText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        activity.payOrder(item.orderId, orderType);
                    }
                });
                holder.cancelText.setVisibility(View.VISIBLE);
                holder.cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Cancelling first fetches the reasons from the server; the order is
                        // cancelled only at the end of the reason dialog chain.
                        loadCancelReasons(item.orderId, orderType);
                    }
                });
            } else {
                holder.payText.setVisibility(View.GONE);
                holder.cancelText.setVisibility(View.GONE);
            }

            // Delete and buy-again share the same condition: state 40, -1, -4 or -10.
            if (item.state == 40 || item.state == -1 || item.state == -4 || item.state == -10) {
                holder.deleteText.setVisibility(View.VISIBLE);
                holder.deleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // A top-level order passes no child list and child index 0, with its own
                        // row position as the parent position.
                        confirmDelete(item.orderId, null, position, 0);
                    }
                });
                holder.buyText.setVisibility(View.VISIBLE);
                holder.buyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        activity.buyAgain(orderItems.get(position).goodsList);
                    }
                });
            } else {
                holder.deleteText.setVisibility(View.GONE);
                holder.buyText.setVisibility(View.GONE);
            }
            // The receipt button uses only states 23 and 30, which are both among the states that
            // can show the delivery strip.
            if (item.state == 23 || item.state == 30) {
                holder.getGoodsText.setVisibility(View.VISIBLE);
                holder.getGoodsText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The adapter's `orderType` is passed as the second argument, which
                        // `showReceiptConfirm` forwards as the status to reload.
                        showReceiptConfirm(item, orderType);
                    }
                });
            } else {
                holder.getGoodsText.setVisibility(View.GONE);
            }
            // The comment button needs state 40 and `isShowCommentButton` both set.
            if (item.state == 40 && item.isShowCommentButton) {
                holder.commentText.setVisibility(View.VISIBLE);
                holder.commentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        activity.openCommentPage(item.orderId);
                    }
                });
            } else {
                holder.commentText.setVisibility(View.GONE);
            }


        } else {
            // Child-order mode hides the single-order block and rebuilds the stack from scratch;
            // `addOrderViews` clears the container again itself.
            holder.contentView.setVisibility(View.GONE);
            holder.orderItemsLayout.setVisibility(View.VISIBLE);
            holder.orderItemsLayout.removeAllViews();
            addOrderViews(holder.orderItemsLayout, orderItems.get(position).childOrderList, position);
        }
        return convertView;
    }


    /**
     * Inflates a fresh `item_order` view for every child on every call, with no reuse, so binding
     * cost grows with the number of children. Its state rules match the single-order path in
     * `getView`. It differs in four ways: it shows `orderTips` and `orderName` when non-empty,
     * makes the whole child view open the detail, shows the option line only under the last child,
     * and hands delete the child list and both indices.
     */
    public void addOrderViews(LinearLayout parentLayout, final ArrayList<OrderItem> orderItemList, final int parentPosition) {

        parentLayout.removeAllViews();
        // An empty child list adds nothing, leaving the container cleared and the row showing no
        // order content.
        if (orderItems != null && orderItemList.size() > 0) {
            for (int i = 0; i < orderItemList.size(); i++) {
                View view1 = View.inflate(context, R.layout.item_order, null);
                ViewScaler.applyScale(view1, M6go.screenWidthScale);
                // Copied into a final local so each delete listener keeps its own child index
                // rather than the loop's final value.
                final int index = i;
                TextView explainText = (TextView) view1.findViewById(R.id.tv_order_explain);
                View explainDivider = view1.findViewById(R.id.view_order_explain);
                TextView devideDescText = (TextView) view1.findViewById(R.id.tv_divide_order_desc);
                SimpleDraweeView iconImage = (SimpleDraweeView) view1.findViewById(R.id.img_icon);
                TextView timeText = (TextView) view1.findViewById(R.id.tv_order_time);
                TextView stateText = (TextView) view1.findViewById(R.id.tv_order_state);
                RelativeLayout deliveryLayout = (RelativeLayout) view1.findViewById(R.id.rl_delivery);
                View deliveryLine = view1.findViewById(R.id.line_delivery);
                TextView deliveryDescText = (TextView) view1.findViewById(R.id.tv_delivery_desc);
                TextView deliveryTimeText = (TextView) view1.findViewById(R.id.tv_delivery_time);
                LinearLayout goodsListLayout = (LinearLayout) view1.findViewById(R.id.ll_goods_list);
                TextView goodsNumberText = (TextView) view1.findViewById(R.id.tv_goods_number);
                TextView goodsCostText = (TextView) view1.findViewById(R.id.tv_goods_cost);

                TextView deleteText = (TextView) view1.findViewById(R.id.tv_order_delete);
                LinearLayout redPacketLayout = (LinearLayout) view1.findViewById(R.id.ll_order_redpacket);
                TextView cancelText = (TextView) view1.findViewById(R.id.tv_order_cancle);
                TextView getGoodsText = (TextView) view1.findViewById(R.id.tv_order_getgoods);
                TextView commentText = (TextView) view1.findViewById(R.id.tv_order_comment);
                TextView buyText = (TextView) view1.findViewById(R.id.tv_order_buy);
                TextView payText = (TextView) view1.findViewById(R.id.tv_order_topay);

                View opLine = view1.findViewById(R.id.line_option);

                // Captured per iteration so every listener added below acts on its own child
                // order.
                final OrderItem item = orderItemList.get(i);

                view1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        activity.openOrderDetail(item.orderId);
                    }
                });


                if (!TextUtils.isEmpty(item.orderTips)) {
                    explainText.setVisibility(View.VISIBLE);
                    explainText.setText(item.orderTips);
                    explainDivider.setVisibility(View.VISIBLE);
                } else {
                    explainText.setVisibility(View.GONE);
                    explainDivider.setVisibility(View.GONE);
                }

                // This is overridden further down: the description's final visibility depends only
                // on whether `orderName` is empty.
                devideDescText.setVisibility(View.VISIBLE);

                if (item.isShowTagIcon) {
                    iconImage.setVisibility(View.VISIBLE);
                    iconImage.setImageURI(Uri.parse(item.tagIconUrl));
                } else {
                    iconImage.setVisibility(View.GONE);
                }

                timeText.setText(item.createTime);
                stateText.setText(item.stateName);
                // Uses the same 0-to-30 red colour rule as the single-order path.
                if (item.state >= 0 && item.state <= 30) {
                    stateText.setTextColor(context.getResources().getColor(R.color.text_red));
                } else {
                    stateText.setTextColor(context.getResources().getColor(R.color.center_title_color));
                }
                if (!TextUtils.isEmpty(item.orderName)) {
                    devideDescText.setVisibility(View.VISIBLE);
                    devideDescText.setText(item.orderName);
                } else {
                    devideDescText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.logisticsMsg) && (item.state == 23 || item.state == 26 || item.state == 30 || item.state == 20 || item.state == 21 || item.state == 22)) {
                    deliveryLayout.setVisibility(View.VISIBLE);
                    deliveryLine.setVisibility(View.VISIBLE);
                    deliveryDescText.setText(item.logisticsMsg);
                    deliveryTimeText.setText(item.logisticsTime);
                    deliveryLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike the single-order path, this reads the URL from the captured
                            // child item, not from the adapter list.
                            activity.openLogistics(item.logisticsUrl);
                        }
                    });
                } else {
                    deliveryLine.setVisibility(View.GONE);
                    deliveryLayout.setVisibility(View.GONE);
                }

                // Child goods go through the same `addGoodsViews` used for single orders, and it
                // clears the container before adding.
                if (orderItemList.get(i).goodsList != null && orderItemList.get(i).goodsList.size() > 0) {
                    goodsListLayout.setVisibility(View.VISIBLE);
                    addGoodsViews(goodsListLayout, orderItemList.get(i).goodsList);
                } else {
                    goodsListLayout.setVisibility(View.GONE);
                }
                goodsNumberText.setText(String.valueOf(item.goodsTotalCount));
                goodsCostText.setText(String.valueOf(item.total));

                if (item.state == 40 && item.isShowRedPaper) {
                    redPacketLayout.setVisibility(View.VISIBLE);
                    redPacketLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRedPaperShare(item);
                        }
                    });
                } else {
                    redPacketLayout.setVisibility(View.GONE);
                }

                // The pay and cancel rule matches the single-order path, so both are only offered
                // for state 0 when `isNotNeedToPayOrder` is not 1.
                if (item.state == 0 && item.isNotNeedToPayOrder != 1) {
                    payText.setVisibility(View.VISIBLE);
                    payText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            activity.payOrder(item.orderId, orderType);
                        }
                    });
                    cancelText.setVisibility(View.VISIBLE);
                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            loadCancelReasons(item.orderId, orderType);
                        }
                    });

                } else {
                    payText.setVisibility(View.GONE);
                    cancelText.setVisibility(View.GONE);
                }

                if (item.state == 40 || item.state == -1 || item.state == -4 || item.state == -10) {
                    deleteText.setVisibility(View.VISIBLE);
                    deleteText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Passes the child list, the parent row position and this child's
                            // index.
                            confirmDelete(item.orderId, orderItemList, parentPosition, index);
                        }
                    });
                    buyText.setVisibility(View.VISIBLE);
                    buyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Re-buying uses the captured child's own goods list.
                            activity.buyAgain(item.goodsList);
                        }
                    });

                } else {
                    deleteText.setVisibility(View.GONE);
                    buyText.setVisibility(View.GONE);
                }
                if (item.state == 23 || item.state == 30) {
                    getGoodsText.setVisibility(View.VISIBLE);
                    getGoodsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            showReceiptConfirm(item, orderType);
                        }
                    });

                } else {
                    getGoodsText.setVisibility(View.GONE);
                }
                if (item.state == 40 && item.isShowCommentButton) {
                    commentText.setVisibility(View.VISIBLE);
                    commentText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            activity.openCommentPage(item.orderId);
                        }
                    });
                } else {
                    commentText.setVisibility(View.GONE);
                }


                // Only the last child shows the option line; for example, with three children,
                // indices 0 and 1 hide it and index 2 shows it.
                if (i != orderItemList.size() - 1) {
                    opLine.setVisibility(View.GONE);
                } else {
                    opLine.setVisibility(View.VISIBLE);
                }

                parentLayout.addView(view1);
            }

        }
    }

    /**
     * Copies the given orders into the existing backing list, which throws if `orders` is null,
     * and then makes the list view rebind all rows. The caller's list object is not kept, so later
     * changes to it are not seen.
     */
    public void setOrders(ArrayList<OrderItem> orders) {
        orderItems.clear();
        orderItems.addAll(orders);
        notifyDataSetChanged();
    }

    /**
     * Clears the container, then inflates one `item_orders_product` view per goods entry in list
     * order. Each shows image, name, price and count, with price and count as raw numbers. An
     * empty list leaves the container empty, though both callers only pass non-empty lists.
     */
    public void addGoodsViews(LinearLayout parentLayout, ArrayList<OrderItem.GoodsList> goodsList) {
        parentLayout.removeAllViews();
        for (int i = 0; i < goodsList.size(); i++) {

            View view = View.inflate(context, R.layout.item_orders_product, null);
            ViewScaler.applyScale(view, M6go.screenWidthScale);
            SimpleDraweeView goodsImg = (SimpleDraweeView) view.findViewById(R.id.iv_list_item_orderdetail_goods_img);


            TextView goodsNameText = (TextView) view.findViewById(R.id.txt_good_name_ip);
            TextView goodsPriceText = (TextView) view.findViewById(R.id.txt_good_price_ip);
            TextView goodsAmountText = (TextView) view.findViewById(R.id.txt_good_amount_ip);

            OrderItem.GoodsList goodsItem = goodsList.get(i);
            goodsImg.setImageURI(Uri.parse(goodsItem.goodsImg));
            goodsNameText.setText(goodsItem.goodsName);
            goodsPriceText.setText(String.valueOf(goodsItem.price));
            goodsAmountText.setText(String.valueOf(goodsItem.goodsCount));
            parentLayout.addView(view);
        }
    }

    /**
     * The first step of cancelling. With no network it shows an alert and makes no request.
     * Otherwise it asks the server for cancel reasons; a network failure is ignored without any
     * message, and only a "200" code leads on to the dialog. The `status` argument is carried
     * through to the later steps.
     */
    public void loadCancelReasons(final String orderId, final int status) {
        JsonObject params = new JsonObject();
        params.addProperty("auth", activity.auth);
        params.addProperty("userId", activity.userId);
        params.addProperty("orderId", orderId);
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            DialogUtil.showSystemAlert(context, "请检查网络设置！");
        } else {
            OkHttpExecutor.query("/orderV2/GetCancelOrderReason.do", true, params, new OkHttpExecutor.HttpCallback() {
                @Override
                public void onFailure(Request request, Throwable e) {

                }

                @Override
                public void onSuccess(JsonObject jsonObject) {
                    // The response must carry a `code` field, since `get` returns null for a
                    // missing key and the string conversion would then throw.
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        // The anonymous `TypeToken` subclass keeps the generic element type, which
                        // erasure would otherwise lose, so Gson builds `CancelOrderReason` objects
                        // from the `msg` array.
                        cancelReasons = gson.fromJson(jsonObject.get("msg"), new TypeToken<List<CancelOrderReason>>(){}.getType());
                        // A null parse result, such as a JSON null in `msg`, skips the dialog, and
                        // the user sees nothing.
                        if (cancelReasons != null) showCancelDialog(orderId, status);
                    }
                }
            });
        }
    }

    /**
     * Builds the reason-picker dialog around the latest `cancelReasons`. When the user picks a
     * reason, the `CancelReasonAdapter` callback makes the OK button clickable, enabled and black.
     * OK dismisses the dialog and passes the adapter's selected reason number on to
     * `saveCancelReason`. The cancel button only dismisses.
     */
    private void showCancelDialog(final String orderId, final int orderType) {
        final AlertDialog cancleDialog = new AlertDialog.Builder(context).create();

        final View cancleDialogView = View.inflate(context,
                R.layout.dialog_orderdetail_ordercancle, null);
        ListView cancelReasonListview = (ListView) cancleDialogView.findViewById(R.id.lv_orderdetail_dialog_cancelreason);
        // Scaling is applied after one lookup, but it acts on the whole inflated tree, so all
        // children are still scaled.
        ViewScaler.applyScale(cancleDialogView, M6go.screenWidthScale);
        Button cancle = (Button) cancleDialogView
                .findViewById(R.id.btn_orderdetail_cancle);
        final Button ok = (Button) cancleDialogView
                .findViewById(R.id.btn_orderdetail_ok);
        final CancelReasonAdapter adapter = new CancelReasonAdapter(context, cancelReasons, new CancelReasonAdapter.CancelReasonCallback() {
            @Override
            public void callback() {
                ok.setClickable(true);
                ok.setEnabled(true);
                ok.setTextColor(Color.rgb(0, 0, 0));
            }
        });
        cancelReasonListview.setAdapter(adapter);
        // Touching outside does not close the dialog, so the user must leave through one of its
        // buttons or the back key.
        cancleDialog.setCanceledOnTouchOutside(false);
        cancleDialog.show();
        // `setContentView` follows `show()` because an `AlertDialog` installs its own content
        // while it is being shown, which would replace a view set earlier.
        cancleDialog.setContentView(cancleDialogView);
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancleDialog.dismiss();

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancleDialog.dismiss();
                // The dialog closes before the request, so a later failure leaves no dialog open.
                saveCancelReason(adapter.getSelectedReasonNum(), orderId, orderType);

            }
        });


    }

    /**
     * The second step of cancelling. It records the chosen reason number along with auth, user,
     * order and an `appType` of 2. Only a "200" reply goes on to `cancelOrder`; a network failure
     * or any other code ends the chain without a message.
     */
    private void saveCancelReason(int reasonNum, final String orderId, final int orderType) {
        JsonObject params = new JsonObject();
        params.addProperty("auth", activity.auth);
        params.addProperty("userId", activity.userId);
        params.addProperty("orderId", orderId);
        params.addProperty("reasonNum", reasonNum);
        params.addProperty("appType", 2);
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            DialogUtil.showSystemAlert(context, "请检查网络设置！");
        } else {
            OkHttpExecutor.query("/orderV2/SaveCancelOrderReson.do", true, params, new OkHttpExecutor.HttpCallback() {
                @Override
                public void onFailure(Request request, Throwable e) {

                }

                @Override
                public void onSuccess(JsonObject jsonObject) {
                    String code = jsonObject.get("code").getAsString();
                    if (code.equals("200")) {
                        cancelOrder(orderId, orderType);
                    }
                }
            });
        }
    }


    /**
     * 取消订单
     */
    private void cancelOrder(String orderId, final int orderType) {
        // The last step of cancelling. A network failure shows a failure toast. A "200" code shows
        // success and then calls `reloadOrders` and `loadOrders` on the activity, in that order,
        // with the type carried through the chain. Any other code shows the server's `msg` if
        // there is one.
        JsonObject params = new JsonObject();
        params.addProperty("auth", activity.auth);
        params.addProperty("userId", activity.userId);
        params.addProperty("orderId", orderId);


        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            DialogUtil.showSystemAlert(context, "请检查网络设置！");
        } else {
            OkHttpExecutor.query("/order/CancelOrder.do",
                    true, params, new OkHttpExecutor.HttpCallback() {
                        @Override
                        public void onFailure(Request request, Throwable e) {
                            Toast.makeText(context, "取消订单失败",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(JsonObject jsonObject) {

                            String code = jsonObject.get("code").getAsString();
                            // Defaults to empty so a reply without `msg` produces no toast in the
                            // error branch.
                            String msg = "";
                            if (jsonObject.has("msg"))
                                msg = jsonObject.get("msg").getAsString();
                            if (code.equals("200")) {// 调用成功
                                Toast.makeText(context, "取消订单成功",
                                        Toast.LENGTH_SHORT).show();
                                activity.reloadOrders();
                                activity.loadOrders(orderType);
                            } else {
                                if (!TextUtils.isEmpty(msg)) {
                                    Toast.makeText(context, "" + msg,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }

    }

    /**
     * 删除订单
     */
    public void confirmDelete(final String orderId, final ArrayList<OrderItem> items, final int parentPosition, final int position) {
        // `eventParams` is a map shared on the activity, and it is cleared first so this analytics
        // event carries only the delete key. Of the arguments, only `orderId` is used: confirming
        // calls `deleteOrder`, and cancelling does nothing.
        activity.eventParams.clear();
        activity.eventParams.put("orders_todelete", "点击操作区-删除");
        MobclickAgent.onEvent(context, "SELF_order_list", activity.eventParams);
        UiHelper.showDialog(context, "确定要删除该订单吗", "确定", "取消", null, new UiHelper.DialogClickListener() {
            @Override
            public void onConfirmClick() {
                deleteOrder(orderId);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }


    /**
     * Sends the delete request directly, without the `networkCanUse` check the other requests make
     * first. A network failure shows a failure toast. Success reloads through the activity using
     * the adapter's `orderType`.
     */
    public void deleteOrder(String orderId) {
        JsonObject param = new JsonObject();
        param.addProperty("auth", activity.auth);
        param.addProperty("userId", activity.userId);
        param.addProperty("orderId", orderId);


        OkHttpExecutor.query("/orderv2/DeleteOrder.do", true,
                param, new OkHttpExecutor.HttpCallback() {
                    @Override
                    public void onFailure(Request request, Throwable e) {
                        Toast.makeText(context, "删除订单失败",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        String code = jsonObject.get("code").getAsString();
                        String msg = "";
                        if (jsonObject.has("msg"))
                            msg = jsonObject.get("msg").getAsString();
                        // This endpoint counts "1200" as success, so a "200" reply here falls into
                        // the else branch and only shows `msg` if present.
                        if (code.equals("1200")) {// 调用成功
                            Toast.makeText(context, "删除成功",
                                    Toast.LENGTH_SHORT).show();
                            activity.reloadOrders();
                            activity.loadOrders(orderType);

                        } else {
                            if (!TextUtils.isEmpty(msg)) {
                                Toast.makeText(context, "" + msg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
    }

    /**
     * 确认收货
     */
    public void showReceiptConfirm(final OrderItem item, final int position) {
        // Logs the receipt analytics event in the same clear-then-put way as delete, then asks for
        // confirmation. The second argument, which both callers fill with `orderType`, becomes the
        // status passed to `confirmReceipt`.
        activity.eventParams.clear();
        activity.eventParams.put("orders_toreceiver", "点击操作区-确认收货");
        MobclickAgent.onEvent(context, "SELF_order_list", activity.eventParams);
        UiHelper.showDialog(context, "您是否确认收货", "确定", "取消", null, new UiHelper.DialogClickListener() {
            @Override
            public void onConfirmClick() {
                confirmReceipt(item, position);
            }

            @Override
            public void onCancelClick() {

            }
        });

    }

    /**
     * Returns early, with an alert, when there is no network, and returns silently when the order
     * has no id. Otherwise it posts the receipt request. On "200" it shows a toast, raises the
     * red-packet event if the order is marked `isShare`, and then has the activity reload with
     * `status`.
     */
    public void confirmReceipt(final OrderItem item, final int status) {

        // 判断网络
        boolean isNetworkAccess = NetWorkUtil.networkCanUse(M6go.context);
        if (!isNetworkAccess) {
            DialogUtil.showSystemAlert(context, "当前网络不可用，请检查网络！");
            return;
        }

        // 判断参数
        if (TextUtils.isEmpty(item.orderId)) {
            return;
        } else {
            JsonObject params = new JsonObject();
            params.addProperty("auth", activity.auth);
            params.addProperty("orderId", item.orderId);
            params.addProperty("userId", activity.userId);
            OkHttpExecutor.query("/user/OrderConfirmtTheGoods.do", true, params, new OkHttpExecutor.HttpCallback() {
                @Override
                public void onFailure(Request request, Throwable e) {
                    Toast.makeText(context, "确认收货失败",
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(JsonObject jsonObject) {
                    String code = jsonObject.get("code").getAsString();
                    String msg = "";
                    if (jsonObject.has("msg"))
                        msg = jsonObject.get("msg").getAsString();
                    if (code.equals("200")) {// 调用成功
                        Toast.makeText(context, "收货成功",
                                Toast.LENGTH_SHORT).show();
                        // The event is posted before the reload calls, and it carries the same
                        // item object the row was bound to.
                        if (item.isShare) {
                            postRedPaperEvent(item);
                        }
                        activity.reloadOrders();
                        activity.loadOrders(status);
                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(context, "" + msg,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts to the default EventBus, so only subscribers registered there, if any, receive the
     * order.
     */
    private void postRedPaperEvent(OrderItem item) {
        RedPaperEvent redPaperEvent = new RedPaperEvent(item);
        EventBus.getDefault().post(redPaperEvent);
    }


    //进入分享红包界面
    private void openRedPaperShare(OrderItem item) {
        // Sets the shared `isSwitchOn` flag and saves the order id and activity id under fixed
        // preference keys before launching the share screen.
        M6go.isSwitchOn = true;
        PreferencesUtil.putPreferences("redPaperOrderId", item.orderId);
        PreferencesUtil.putPreferences("redPaperActivityId", item.activityId);
        Intent intent = new Intent(context, ShareActivity.class);
        // The open type tells `ShareActivity` where it was opened from. Both share targets receive
        // the same description, link and image from the item.
        intent.putExtra("openType", "OrderList");
        intent.putExtra("mTitle", item.shareRedPaperTitle);
        intent.putExtra("mWiXinShareFont", item.shareRedPaperDescription);
        intent.putExtra("mPengYouQuanShareFont", item.shareRedPaperDescription);
        intent.putExtra("mWiXinShareLink", item.shareRedPaperUrl);
        intent.putExtra("mPengYouQuanShareLink", item.shareRedPaperUrl);
        intent.putExtra("mWiXinShareImgUrl", item.shareRedPaperImg);
        intent.putExtra("mPengYouQuanShareImgUrl", item.shareRedPaperImg);
        context.startActivity(intent);
        ((OrdersActivity) context).overridePendingTransition(R.anim.share_popup_bottom_in, 0);
    }


    /**
     * Caches the child views of one inflated `item_order_list` row so `getView` finds them once
     * per inflation; it is kept as the row view's tag.
     */
    static class ViewHolder {
        View topDivider;
        View contentView;
        LinearLayout orderItemsLayout;
        TextView explainText;
        View explainDivider;
        TextView timeText;
        SimpleDraweeView iconImage;
        TextView divideDescText;
        TextView stateText;
        RelativeLayout deliveryLayout;
        TextView deliveryDescText;
        TextView deliveryTimeText;
        View deliveryLine;
        LinearLayout goodsListLayout;
        TextView goodsNumberText;
        TextView goodsCostText;
        LinearLayout redPacketLayout;
        TextView cancelText;
        TextView deleteText;
        TextView getGoodsText;
        TextView commentText;
        TextView buyText;
        TextView payText;

    }
}
