/*
 * A home-page advertising block with an optional title line and title image above a three-column
 * grid of ad images. The constructors only store the context and set vertical orientation. The
 * child views are built by buildViews, which setData calls on its first non-empty data or whenever
 * a cached view is missing. setData switches the title text and title image on or off separately,
 * then passes the list to the inner AdvertiseAdapter. The adapter binds each image with a click
 * that goes through ActivityRouter, and it hides the right divider on every third cell.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.ActiveMeetingPlace;
import com.fenrenix.m6go.ui.util.ActivityRouter;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class MainQuarterAdvertiseModules extends LinearLayout {
    //View
    private Context context;
    /**
     * These view fields stay null until buildViews runs; setData checks them to decide whether to
     * build.
     */
    private View contentView;
    private LinearLayout titleLayout;
    private TextView titleView;
    private SimpleDraweeView titleImage;
    private RecyclerView recyclerView;

    private GridLayoutManager layoutManager;
    private AdvertiseAdapter adapter;

    public MainQuarterAdvertiseModules(Context context) {
        super(context);

        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public MainQuarterAdvertiseModules(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public void buildViews() {
        // Clearing first means each rebuild replaces the content instead of adding a second copy
        // under the old one.
        removeAllViews();
        contentView = View.inflate(context, R.layout.main_quarter_advertise, null);
        // The layout is inflated without a parent and scaled by the app-wide screen width factor
        // before it is attached below.
        ViewScaler.scaleView(contentView, M6go.screenWidthScale);
        titleLayout = (LinearLayout) contentView.findViewById(R.id.ll_img_title_advertise);
        titleView = (TextView) contentView.findViewById(R.id.tv_img_title_advertise);
        titleImage = (SimpleDraweeView) contentView.findViewById(R.id.img_title_advertise);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycle);

        // The span count of 3 matches the rule in bindItem that hides the divider on every third
        // cell.
        layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdvertiseAdapter(context);
        recyclerView.setAdapter(adapter);

        addView(contentView);

    }

    public void setData(ActiveMeetingPlace activeMeetingPlace) {
        // A null or empty list hides the module without building or touching any child view.
        if (activeMeetingPlace.dataList != null && activeMeetingPlace.dataList.size() > 0) {
            setVisibility(View.VISIBLE);
            // Views are built lazily on first real data, so a module that only ever gets empty
            // data never inflates its layout.
            if (contentView == null || titleLayout == null || titleView == null || titleImage == null || recyclerView == null || layoutManager == null) {
                buildViews();
            }
            // The title text and the title image are shown or hidden independently, so either one,
            // both or neither may appear.
            if (TextUtils.isEmpty(activeMeetingPlace.title)) {
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                titleView.setText(activeMeetingPlace.title);
            }
            if (TextUtils.isEmpty(activeMeetingPlace.titlePic)) {
                titleImage.setVisibility(View.GONE);
            } else {
                titleImage.setVisibility(View.VISIBLE);
                titleImage.setImageURI(Uri.parse(activeMeetingPlace.titlePic));
            }
            adapter.setItems(activeMeetingPlace.dataList);
        } else {
            setVisibility(View.GONE);
        }
    }

    public class AdvertiseAdapter extends RecyclerView.Adapter {
        /**
         * The adapter keeps its own context, while the click handler below uses the outer module's
         * context.
         */
        private Context context;
        private ArrayList<ActiveMeetingPlace.ActiveMeetingPlaceList> items = new ArrayList<>();

        AdvertiseAdapter(Context context) {
            this.context = context;
        }

        /**
         * Items are copied into the adapter's own list, so later changes to the caller's list do
         * not reach the grid until setItems is called again.
         */
        public void setItems(ArrayList<ActiveMeetingPlace.ActiveMeetingPlaceList> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((AdvertiseViewHolder) holder, position);
        }


        public AdvertiseViewHolder createItemView(ViewGroup parent, int viewType) {
            View itemView = View.inflate(context, R.layout.item_main_quarter_advertise, null);
            // Each cell is scaled by the same screen width factor as the module layout.
            ViewScaler.scaleView(itemView, M6go.screenWidthScale);
            return new AdvertiseViewHolder(itemView);
        }

        public void bindItem(AdvertiseViewHolder holder, final int position) {

            holder.menuImage.setImageURI(Uri.parse(items.get(position).imgesUrl));
            // The position is captured at bind time, but items are read from the list when the
            // image is tapped.
            holder.menuImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    ActivityRouter.openTarget(MainQuarterAdvertiseModules.this.context, items.get(position).dataType, items.get(position).dataValue,
                            String.valueOf(items.get(position).id), 2,
                            2, "MainActivity");
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // Positions 2, 5, 8 and so on give (position + 1) % 3 == 0, the right-most column, so
            // their divider is hidden. All other cells show it again in case a holder's divider
            // was hidden before.
            if ((position + 1) % 3 == 0) {
                holder.divider.setVisibility(GONE);
            } else {
                holder.divider.setVisibility(VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Returning the position gives every position its own view type, so RecyclerView only
         * reuses a holder for the same position. onCreateViewHolder passes viewType on, and
         * createItemView ignores it.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        class AdvertiseViewHolder extends RecyclerView.ViewHolder {
            LinearLayout menuLayout;
            SimpleDraweeView menuImage;
            View divider;


            public AdvertiseViewHolder(View itemView) {
                super(itemView);
                menuLayout = (LinearLayout) itemView.findViewById(R.id.ll_menu);
                menuImage = (SimpleDraweeView) itemView.findViewById(R.id.simple_menu_img);
                divider = itemView.findViewById(R.id.view_right);
            }
        }
    }
}
