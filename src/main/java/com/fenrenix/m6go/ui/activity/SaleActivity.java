/*
 * Shows the sale-area screen with a fold-down category grid. onCreate runs initTitle, initView and
 * initListener in that order, because initListener uses the views that initView looks up. The
 * toggle bar, the arrow and the close button all open or close the panel through one onClick,
 * which shares the panelHidden flag. Picking a grid cell clicks the tab child with the same index
 * in tagGroup, then folds the panel. The back key is passed on to the parent activity.
 */
package com.fenrenix.m6go.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Sale;
import com.fenrenix.m6go.entity.SaleTypes;
import com.fenrenix.m6go.ui.adapter.SaleTypeAdapter;

import java.util.ArrayList;

/**
 * 特卖场页面
 */
public class SaleActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = SaleActivity.class.getSimpleName();

    private ImageView closeButton;

    /**
     * 加载框布局
     */
    LinearLayout loadingLayout;

    /**
     * 加载进度
     */
    ProgressBar loadingProgress;

    /**
     * 加载文字
     */
    TextView loadingText;


    /**
     * 栏目HorizontalScrollView控件
     */
    HorizontalScrollView tagScroll;

    /**
     * 栏目RadioGroup控件
     */
    RadioGroup tagGroup;
    /**
     * 下部滑条
     */
    LinearLayout indicator;

    /**
     * 特卖分类面板
     */
    private LinearLayout filterPanel;

    /**
     * 特卖分类列表
     */
    private GridView saleTypeGrid;

    /**
     * 过滤按钮
     */
    private ImageView toggleArrow;

    private LinearLayout toggleBar;

    /**
     * 特卖分类面板数据适配器
     */
    private SaleTypeAdapter saleTypeAdapter;

    /**
     * 特卖分类物品
     */
    ArrayList<SaleTypes> saleTypes = new ArrayList<SaleTypes>();

    /**
     * 特卖物品
     */
    private ArrayList<Sale> saleList = new ArrayList<Sale>();

    /**
     * 特卖物品Cache
     */
    private ArrayList<Sale> cachedSaleList = new ArrayList<Sale>();

    /**
     * Starts true, so the first toggle click flips it to false and runs the show branch.
     */
    private boolean panelHidden = true;
    int selectedTag = 0;
    int pageIndex;
    boolean isLoading;
    float widthScale;

    private final int pageSize = 20;

    /**
     * Built during construction, before onCreate runs, with a reference to this activity.
     */
    private View.OnClickListener tagClickListener = new SaleTabClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale);
        initTitle();
        initView();
        initListener();
    }

    @Override
    public void initTitle() {
        setTitleText("特卖场");
    }

    @Override
    public void initView() {
        filterPanel = (LinearLayout) findViewById(R.id.filter_container);

        // An alpha of 240 out of 255 leaves the panel background about 94% opaque.
        filterPanel.getBackground().setAlpha(240);
        saleTypeGrid = (GridView) findViewById(R.id.sale_type_grid);
        // A ColorDrawable with color 0 is fully transparent, so tapping a grid cell shows no
        // selector highlight.
        saleTypeGrid.setSelector(new ColorDrawable(0));
        toggleBar = (LinearLayout) findViewById(R.id.toggle_bar);
        toggleArrow = (ImageView) findViewById(R.id.toggle_arrow);

        indicator = (LinearLayout) findViewById(R.id.indicator);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        loadingText = (TextView) findViewById(R.id.loading_text);
        closeButton = (ImageView) findViewById(R.id.close_button);
    }

    @Override
    public void initListener() {
        //1.设置分类面板适配器
        saleTypeAdapter = new SaleTypeAdapter(SaleActivity.this);
        saleTypeGrid.setAdapter(saleTypeAdapter);

        //2.设置分类面板的监听事件
        closeButton.setOnClickListener(this);
        toggleArrow.setOnClickListener(this);
        toggleBar.setOnClickListener(this);
        toggleBar.getBackground().setAlpha(240);
        saleTypeGrid.setOnItemClickListener(this);
    }

    // 监听器
    @Override
    public void onClick(View v) {

        // The bar and the arrow share one case: flip the flag first, then hide or show to match
        // the new value. When hiding, the panel plays top_out, the arrow points up and the close
        // button goes away; when showing, the reverse happens.
        switch (v.getId()) {
            case R.id.toggle_bar:
            case R.id.toggle_arrow:
                panelHidden = !panelHidden;
                if (panelHidden) {
                    Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.top_out);
                    // The animation is attached before the visibility changes, so the panel
                    // animates as it becomes GONE.
                    filterPanel.setAnimation(outAnim);
                    filterPanel.setVisibility(View.GONE);
                    toggleArrow.setBackgroundResource(R.drawable.up_arrow);
                    closeButton.setVisibility(View.GONE);
                } else {
                    Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.top_in);
                    filterPanel.setAnimation(inAnim);
                    filterPanel.setVisibility(View.VISIBLE);
                    toggleArrow.setBackgroundResource(R.drawable.down_arrow);
                    closeButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.close_button:
                // The close button is made visible only in the show branch, where panelHidden is
                // false, so flipping it here sets it back to true.
                panelHidden = !panelHidden;
                Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.top_out);
                filterPanel.setAnimation(inAnim);
                filterPanel.setVisibility(View.GONE);
                toggleArrow.setBackgroundResource(R.drawable.up_arrow);
                closeButton.setVisibility(View.GONE);
                break;
        }
        // Every click is then handed on to BaseActivity, after the local handling.
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.sale_type_grid:
                // The grid position maps to the tab child at the same index; the null checks cover
                // a tagGroup that is not set and a grid with more cells than tabs.
                if (tagGroup != null && tagGroup.getChildAt(position) != null) {
                    ((LinearLayout) (tagGroup.getChildAt(position))).performClick();
                }
                // This reuses the onClick path to flip the panel, which closes it while it is open
                // and showing the grid.
                toggleBar.performClick();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 监听返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handed to the hosting parent activity; the method returns true for every key, so
        // this activity consumes all key-down events.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getParent().onKeyDown(keyCode, event);
        }
        return true;
    }

}
