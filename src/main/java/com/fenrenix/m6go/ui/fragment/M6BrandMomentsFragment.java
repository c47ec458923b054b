/*
 * Shows one brand's article feed in a recycler list, loaded in pages from the community service.
 * onCreate caches the context and stored user id, and onCreateView builds the list and its adapter
 * over the shared articles list. onActivityCreated then reads the brand id from the arguments and
 * asks for the first page from offset 0. loadArticles builds the JSON query and hands the response
 * to ArticleListCallback, together with this fragment and the offset that was sent.
 */
package com.fenrenix.m6go.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Article;
import com.fenrenix.m6go.ui.adapter.ArticleAdapter2;
import com.fenrenix.m6go.ui.util.ToastUtil;
import com.fenrenix.m6go.ui.widget.M6RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class M6BrandMomentsFragment extends Fragment {
    private View rootView;
    Context context;
    private int brandId;
    private String userId;
    Gson gson = new Gson();
    M6RecyclerView recyclerView;
    NestedScrollView scrollView;
    ArticleAdapter2 articleAdapter;
    List<Article> cachedArticles;
    /**
     * The same list instance is handed to ArticleAdapter2 in initViews, so it has to exist before
     * the adapter is built; it starts empty.
     */
    List<Article> articles = new ArrayList<Article>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // A missing stored id comes back as an empty string here, and loadArticles turns that into
        // "0".
        userId = PreferencesUtil.getPreferences("userid", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_brand_moments, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initViews() {

        recyclerView = (M6RecyclerView) rootView.findViewById(R.id.rv_community);

        scrollView = (NestedScrollView) rootView.findViewById(R.id.sv_community);

        recyclerView.setHasFixedSize(true);

        // Pull-to-refresh is turned off, so the loading listener set below is the only list
        // callback this fragment installs.
        recyclerView.setPullRefreshEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The adapter wraps the articles field itself rather than a separate list.
        articleAdapter = new ArticleAdapter2(context, false, -2, articles);
        recyclerView.setAdapter(articleAdapter);

        recyclerView.setLoadingListener(new BrandMomentsLoadingListener(this));
    }

    private void initData() {

        Bundle bundle = getArguments();
        // The arguments bundle must be present here, or this call throws; if the "brandId" key is
        // absent, getInt gives 0.
        brandId = bundle.getInt("brandId");

        int start = 0;
        loadArticles(start);
    }

    /**
     * 加载品牌文章列表
     *
     * @param start 起始位置
     */
    final void loadArticles(final int start) {
        // With no usable network, only a toast is shown and no request is made, so the list keeps
        // whatever it already holds.
        if (!NetWorkUtil.networkCanUse(context)) {
            ToastUtil.show(context, "请检查网络设置！");
            return;
        }

        JsonObject json = new JsonObject();
        // An empty stored user id is sent as "0", for example when nobody is logged in.
        json.addProperty("userId", TextUtils.isEmpty(userId) ? "0" : userId);
        json.addProperty("brandId", brandId);
        json.addProperty("tagId", 0);
        json.addProperty("goodsId", 0);
        json.addProperty("isPraise", false);
        json.addProperty("isUserCenter", false);
        json.addProperty("centerUserId", 0);
        json.addProperty("start", start);
        // Each request asks for 20 rows starting at start, with every other filter fixed at 0 or
        // false.
        json.addProperty("rows", 20);

        // The callback gets this fragment and the same start value that went into the request.
        OkHttpExecutor.queryCommunity("/article/ArticleList", true, json, new ArticleListCallback(this, start));

    }

}
