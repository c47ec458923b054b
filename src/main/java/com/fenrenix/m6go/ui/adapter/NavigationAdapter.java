/*
 * Shows home-page navigation entries as image tiles in a RecyclerView. onCreateViewHolder and
 * onBindViewHolder hand off to the public createHolder and bindHolder, which inflate and scale one
 * tile layout and bind its image and click. A click records an analytics event carrying the tile's
 * position, then passes the entry's dataType, dataValue and id to ActivityRouter.openTarget.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Main.Navigations;
import com.fenrenix.m6go.ui.util.ActivityRouter;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * The adapter uses the raw RecyclerView.Adapter type, so binding has to cast the holder itself.
 */
public class NavigationAdapter extends RecyclerView.Adapter {

    private Context context;

    private ArrayList<Navigations> navigations;

    public NavigationAdapter(Context context, ArrayList<Navigations> navigations) {
        this.context = context;
        this.navigations = navigations;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is passed along but ignored: every tile uses the same layout.
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast matches because createHolder is the only place holders are made.
        bindHolder((NavigationViewHolder) holder, position);
    }

    public NavigationViewHolder createHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_main_fragment_recommend,
                parent, false);
        ViewScaler.scaleView(layout, M6go.screenWidthScale);
        return new NavigationViewHolder(layout);
    }

    @Override
    public int getItemCount() {
        return navigations.size();
    }

    public void bindHolder(NavigationViewHolder holder, final int position) {
        final Navigations navigation = navigations.get(position);

        // The image address in imgesUrl is parsed into a Uri, and the drawee view loads the
        // picture from it.
        holder.image.setImageURI(Uri.parse(navigation.imgesUrl));

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The position captured at bind time goes out as the event value, for example "0"
                // for the first tile.
                MobclickAgent.onEvent(context, "shouye_daohang_dianji", String.valueOf(position));
                // The id is turned into a string, and the other arguments are passed as fixed
                // values.
                ActivityRouter.openTarget(context,navigation.dataType,navigation.dataValue,String.valueOf(navigation.id),2,1,"MainActivity");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Holds the tile's single image view, found once when the holder is built.
     */
    class NavigationViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;

        public NavigationViewHolder(View itemView) {
            super(itemView);
            image=(SimpleDraweeView)itemView.findViewById(R.id.iv_home_header_recommend);
        }
    }


}
