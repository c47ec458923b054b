/*
 * A horizontal pager of country pavilion cards for the home page, where the card in the middle is
 * shown at full size and its neighbours shrink. init inflates the layout, creates a
 * RecyclerViewPager with a CountryPavilionAdapter, and then attaches listeners, so the pager and
 * adapter exist before any listener or setData uses them. While scrolling, onScrolled sets each
 * visible card's scale from how far its left edge is from the centred slot. After each layout, a
 * layout-change listener shrinks the side cards. setData fills the adapter, scrolls the pager and
 * installs the item click handler.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Main.NationalPavilion;
import com.fenrenix.m6go.entity.Main.NationalPavilionDataItems;
import com.fenrenix.m6go.entity.Main.NationalPavilionDataList;
import com.fenrenix.m6go.ui.adapter.CountryPavilionAdapter;
import com.fenrenix.m6go.ui.listener.OnItemDataClickListener;
import com.fenrenix.m6go.ui.util.ActivityRouter;

import java.util.List;

/**
 * 首页国家馆模板
 */
public class MainNationPavilionModules extends LinearLayout {
    private Context context;
    private RecyclerViewPager pager;
    private LayoutInflater inflater;
    private CountryPavilionAdapter adapter;

    /**
     * Holds the most recent non-empty list passed to setData, and is used to pick the starting
     * scroll position.
     */
    private List<NationalPavilionDataList> dataList;

    public MainNationPavilionModules(Context context) {
        super(context);
        init(context);
    }

    public MainNationPavilionModules(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Passing true attaches the inflated layout directly to this LinearLayout, so findViewById
        // below can find the pager.
        inflater.inflate(R.layout.main_nation_pavilion, this, true);
        pager = (RecyclerViewPager) findViewById(R.id.recycle_nation_pavilion);
        setupRecycler();

        setupListeners();
    }

    /**
     * 初始化RecycleView
     */
    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        adapter = new CountryPavilionAdapter(context);
        pager.setAdapter(adapter);
        pager.setHasFixedSize(true);
        pager.setLongClickable(true);
    }

    private void setupListeners() {

        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With no children there is no card width to measure, so scaling is skipped.
                int childCount = pager.getChildCount();
                if (childCount == 0) {
                    return;
                }
                int width = pager.getChildAt(0).getWidth();
                // padding is the left-edge x at which a card of the first child's width sits
                // centred. For example, a 1000px pager with 600px cards gives padding 200.
                int padding = (pager.getWidth() - width) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    float rate = 0;
                    // Cards whose left edge is at or left of the centre slot shrink as they move
                    // left. With padding 200 and width 600, left -100 gives rate 300/600 = 0.5 and
                    // scale 0.875. A card entirely past the slot, left below -400, gets rate 1 and
                    // scale 0.75.
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        // setScaleX and setScaleY exist only from Honeycomb on, so older systems
                        // skip scaling.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            v.setScaleX(1 - rate * 0.25f);
                            v.setScaleY(1 - rate * 0.25f);
                        }
                    } else {
                        // Cards to the right grow as they approach the centre slot. With a 1000px
                        // pager, left 500 gives rate (1000-200-500)/600 = 0.5 and scale 0.875.
                        // Left 800 or beyond leaves rate 0 and scale 0.75.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            v.setScaleY(0.75f + 0.25f * rate);
                            v.setScaleX(0.75f + 0.25f * rate);
                        }

                    }
                }

            }
        });

        pager.setOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(int oldPosition, int newPosition) {
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pager.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // With fewer than three children there is at most one neighbour: child 1 is
                    // shrunk when the pager is at position 0, and otherwise child 0 is. Child 1
                    // keeps its scale in this case, and only the side card is changed.
                    if (pager.getChildCount() < 3) {
                        if (pager.getChildAt(1) != null) {
                            if (pager.getCurrentPosition() == 0) {
                                View v1 = pager.getChildAt(1);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    v1.setScaleY(0.75f);
                                    v1.setScaleX(0.75f);
                                }
                            } else {
                                View v1 = pager.getChildAt(0);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    v1.setScaleY(0.75f);
                                    v1.setScaleX(0.75f);
                                }
                            }
                        }
                    } else {
                        // With three or more children, children 0 and 2 are set to 0.75 and child
                        // 1 keeps its scale, so the middle card stands out after layout.
                        if (pager.getChildAt(0) != null) {
                            View v1 = pager.getChildAt(0);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                v1.setScaleY(0.75f);
                                v1.setScaleX(0.75f);
                            }
                        }
                        if (pager.getChildAt(2) != null) {
                            View v1 = pager.getChildAt(2);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                v1.setScaleY(0.75f);
                                v1.setScaleX(0.75f);
                            }
                        }
                    }
                }
            });
        }
    }

    public void setData(NationalPavilion nationPavilion,boolean clear) {

        // A null pavilion hides the whole module, and a non-null one makes it visible again.
        if(nationPavilion == null) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            // Without clear, the new list is appended to what the adapter already holds.
            if(clear) {
                adapter.clearData();
            }
            if (nationPavilion.dataList.size() > 0) {
                dataList = nationPavilion.dataList;
                adapter.addData(dataList);
                pager.requestLayout();
                if (dataList != null && dataList.size() >= 3) {
                    // This picks a multiple of the list size near 500000. For example, with 7
                    // items 500000 % 7 = 4, which gives position 499996 = 7 × 71428. Lists of
                    // fewer than three items skip this.
                    pager.scrollToPosition(500000 - 500000 % dataList.size());
                }

                adapter.setListener(new OnItemDataClickListener<NationalPavilionDataItems>() {
                    @Override
                    public void onItemDataClick(View view, NationalPavilionDataItems data, int effectId) {
                        // The effectId is sent as the analytics label before the item is routed.
                        com.umeng.analytics.MobclickAgent.onEvent(context, "shouye_guojiaguan_dianji", String.valueOf(effectId));
                        ActivityRouter.openTarget(context, data.dataType, data.dataValue, String.valueOf(data.id), 2, 2, "MainActivity");

                    }
                });
            }

            // This runs for every non-null pavilion, after the scroll above, so it is the last
            // scroll request that setData issues.
            pager.scrollToPosition(0 + 1);
        }
    }

}
