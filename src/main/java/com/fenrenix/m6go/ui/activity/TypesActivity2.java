/*
 * Shows a two-level category browser whose data comes from one HTTP request. On create, getTypes
 * fetches the category tree with Ion, parses its "catalog" array into Catalog objects with Gson
 * and fills the first-level list. Tapping a first-level row opens the sliding menu, whose
 * second-level list is filled from that row view's tag. Tapping a second-level entry that has
 * third-level children starts TypesActivity2_3 with those children. The menu's scroll, open and
 * close callbacks share the xx and isOpen fields to adjust first-level text padding and the
 * selection marker, and swiping is allowed only while the menu is open.
 */
package com.fenrenix.m6go.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.library.koushikdutta.async.future.FutureCallback;
import com.library.koushikdutta.ion.Ion;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.NumberUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Catalog;
import com.fenrenix.m6go.entity.Catalog2;
import com.fenrenix.m6go.entity.Type1;
import com.fenrenix.m6go.entity.Type2;
import com.fenrenix.m6go.entity.Type3;
import com.fenrenix.m6go.ui.adapter.Type1Adapter;
import com.fenrenix.m6go.ui.adapter.Type2Adapter;
import com.fenrenix.m6go.ui.util.UiHelper;
import com.slidingmenu.lib.CustomViewAbove;
import com.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 二级侧滑分类
 */
public class TypesActivity2 extends BaseActivity {

    /**
     * Passed to the adapters as the selected position when no first-level row should be marked,
     * both after loading and when the menu closes.
     */
    public static final int NO_TRIANGLE = -1;

    private ListView lv_type1 = null;
    private ListView lv_type2 = null;
    private Type1Adapter adapter1 = null;
    private Type2Adapter adapter2 = null;

    private int index1 = NO_TRIANGLE;

    private List<Catalog> catalogs = new ArrayList<>();
    /**
     * Second-level list of the most recently tapped first-level row, read from that row view's
     * tag.
     */
    private List<Catalog2> catalog2s = new ArrayList<>();
    private int pos = -1;
    /**
     * Last horizontal offset reported by the sliding menu's scroll callback, kept so the next
     * callback can tell whether the offset shrank.
     */
    private int xx = 0;
    private boolean isOpen = false;
    private SlidingMenu sliding_menu = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_types2);

        getTypes();
        initHeader();
        initWidget();
        setWidgetState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen always shows the content pane, so the menu and the wide padding
        // set while it was open do not persist.
        sliding_menu.showContent();
        System.out.println("尺寸：" + NumberUtil.convertFloatToInt(13f * M6go.screenWidthScale));
        // Resets first-level text padding to 13 scaled by the screen width factor, the narrow
        // value used while the menu is closed.
        adapter1.setTextLeftPadding(NumberUtil.convertFloatToInt(13f * M6go.screenWidthScale));

    }

    @Override
    public void onClick(View arg0) {
    }

    @Override
    public void initHeader() {
        showTitle("分类");
    }

    @Override
    public void initWidget() {

        sliding_menu = (SlidingMenu) findViewById(R.id.slidingmenulayout);
        // Swiping is off until a first-level tap opens the menu; onOpened turns it on and onClosed
        // turns it off again.
        sliding_menu.setSlidingEnabled(false);
        lv_type1 = (ListView) findViewById(R.id.lv_type1_types);
        lv_type2 = (ListView) findViewById(R.id.lv_type2_types);
        adapter1 = new Type1Adapter(this);
        adapter2 = new Type2Adapter(this);
    }

    @Override
    public void setWidgetState() {

        lv_type1.setAdapter(adapter1);
        lv_type2.setAdapter(adapter2);

        lv_type1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The menu opens on any first-level tap, even when the row turns out to have no
                // second-level entries.
                if (!sliding_menu.isMenuShowing())
                    sliding_menu.showMenu();

                pos = position;
                adapter1.setSelectPosition(position);
                // The adapter is expected to store each row's Catalog2 list as the row view's tag,
                // so no lookup into catalogs is needed here.
                catalog2s = (List<Catalog2>) arg1.getTag();
                // Rows with an empty or missing child list keep the old second-level contents and
                // only get the selection mark.
                if (catalog2s != null && catalog2s.size() > 0) {
                    adapter1.setTextLeftPadding(NumberUtil.convertFloatToInt(408f * M6go.screenWidthScale));
                    // Replaces the second-level list with -1 so no second-level row starts
                    // selected.
                    adapter2.resetData(catalog2s, -1);
                    // Redraws the first-level list with the tapped position so that row shows as
                    // selected.
                    adapter1.resetData(catalogs, position);
                }
            }
        });

        lv_type2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Catalog2 catalog2 = (Catalog2) arg1.getTag();
                // Second-level entries without third-level children do nothing when tapped.
                if (catalog2.catalog3s != null && catalog2.catalog3s.size() > 0) {
                    Intent intent = new Intent(TypesActivity2.this, TypesActivity2_3.class);
                    // TypesActivity2_3 reads this extra back as a Serializable ArrayList under the
                    // same key.
                    intent.putExtra(TypesActivity2_3.INTENT_EXTRA, catalog2.catalog3s);
                    startActivity(intent);
                }
            }
        });

        sliding_menu.setOnAboveViewScrollListener(new CustomViewAbove.OnAboveViewScrollListener() {

            @Override
            public void onAboveViewScroll(int x) {
                // Padding follows the offset only while it shrinks: from 300 to 250 sets padding
                // 250, from 250 to 320 leaves it unchanged.
                if (xx > x) {
                    adapter1.setTextLeftPadding(x);
                }
                xx = x;
            }
        });

        sliding_menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

            @Override
            public void onOpened() {
                // Enabling swipe once fully open lets the user drag the menu closed.
                sliding_menu.setSlidingEnabled(true);
                System.out.println("xx...>" + xx);
                // Applies the same wide padding as the first-level tap, in case scrolling narrowed
                // it.
                adapter1.setTextLeftPadding(NumberUtil.convertFloatToInt(408f * M6go.screenWidthScale));
                isOpen = true;
            }
        });

        sliding_menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

            @Override
            public void onClosed() {
                sliding_menu.setSlidingEnabled(false);
                // Clears the first-level selection mark once the menu is fully closed.
                adapter1.setSelectPosition(NO_TRIANGLE);
                isOpen = false;
            }
        });
    }

    public void getTypes() {
        // Without a usable network only a dialog is shown and no request is made.
        if (!NetWorkUtil.networkCanUse(M6go.context)) {
            String msg = "请检查网络设置！";
            UiHelper.showSystemDialog(this, msg);
        } else {
            startProgressBar("加载数据...", new Thread(), true);
            Ion.with(this,
                    "https://api.shop.example/AndroidApi/System/AllCategory.do")
                    .addHeader("User-Agent", M6go.userAgent)
                    .addHeader("setupChannel", "shop_anzhuo")
                    .addHeader("version", M6go.appVersionName)
                    .addHeader("mobileSN", M6go.deviceId).asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            System.out.println("type.result....>" + result);

                            // The progress bar is closed before any branch, so it goes away on
                            // success, error and bad responses alike.
                            closeProgressBar();
                            if (e != null) {
                                UiHelper.showSystemDialog(TypesActivity2.this, "加载数据失败，请稍后重试！");
                                return;
                            }
                            // Only a response whose "code" is 200 is parsed; other codes are
                            // ignored silently with no dialog.
                            if (result != null
                                    && result.get("code").getAsInt() == 200) {
                                // The category array sits at msg.catalog in the response body.
                                JsonElement je = result.get("msg").getAsJsonObject().get("catalog");

                                Gson gson = new Gson();
                                // The TypeToken keeps the generic List<Catalog> type so Gson
                                // builds Catalog objects rather than untyped maps.
                                Type type = new TypeToken<List<Catalog>>() {
                                }.getType();

                                // Replaces the whole list; later first-level taps pass this list
                                // back to the adapter.
                                catalogs = gson.fromJson(je, type);
                                adapter1.resetData(catalogs, NO_TRIANGLE);
                            }
                        }
                    });
        }
    }

    /**
     * Builds 10 Type1 entries, each with 10 Type2 children, each with 10 Type3 children, 1000
     * leaves in total; names append indices, so i=2, j=3, z=4 gives "菜单234".
     */
    public List<Type1> getTestData() {
        List<Type1> testData = new ArrayList<Type1>();
        for (int i = 0; i < 10; i++) {
            Type1 t1 = new Type1();
            t1.img = "";
            t1.type1_name = "菜单" + i;
            for (int j = 0; j < 10; j++) {
                Type2 t2 = new Type2();
                t2.type2_name = "菜单" + i + j;
                for (int z = 0; z < 10; z++) {
                    Type3 type3 = new Type3("菜单" + i + j + z);
                    t2.type3s.add(type3);
                }
                t1.type2s.add(t2);
            }
            testData.add(t1);
        }
        return testData;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first; only a second press with the menu closed leaves the
        // activity.
        if (sliding_menu.isMenuShowing())
            sliding_menu.showContent();
        else
            super.onBackPressed();
    }

}
