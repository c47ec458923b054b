package com.fenrenix.m6go.ui.activity.guides;

import android.support.v4.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 主要是设置fragment可见时，进行播放guide
 */
@NBSInstrumented
public abstract class BaseGuideFragment extends Fragment {
    /**
     * 记录可见状态，可见时调用 {@link #showGuide()}
     *
     * @param isVisibleToUser true if this fragment's UI is currently visible to the user,
     *                        false if it is not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Subclasses that call getView() in showGuide need the view to exist before this is called
        // with true.
        System.out.println("guide1:setUserVisibleHint:" + isVisibleToUser);
        // showGuide runs before super.setUserVisibleHint, so getUserVisibleHint() still returns
        // the previous value inside it.
        if (isVisibleToUser) {
            showGuide();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 获取引导视图 id
     */
    protected abstract int[] getGuideIds();

    /**
     * fragment可见时调用
     */
    protected abstract void showGuide();

    /**
     * 获取Fragment layout id
     */
    protected abstract int getLayoutId();

    /** 引导页 id：即其 layout id */
    public int getFragmentId() { return getLayoutId(); }

    /** 引导页数据：其引导视图 id */
    public int[] getFragmentInfo() { return getGuideIds(); }

}
