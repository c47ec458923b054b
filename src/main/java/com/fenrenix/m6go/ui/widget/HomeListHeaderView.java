/*
 * Builds the home-list header. It inflates the header layout, rescales it through RelayoutViewTool
 * by the global screen-width factor, and looks up an advert Gallery, a dot container and two item
 * rows. These are stored in public fields so the screen that owns the header can bind adapters,
 * images and text.
 */
package com.fenrenix.m6go.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.ui.util.RelayoutViewTool;

public class HomeListHeaderView extends LinearLayout {

    public Gallery gl_advert; // 广告轮播
    /**
     * Found next to the Gallery by its own id; the header only looks it up.
     */
    public LinearLayout layout_dotes;

    public LinearLayout layout_item1_home;
    public ImageView img_item1_home;
    public TextView txt_item1_home;

    public LinearLayout layout_item2_home;
    public ImageView img_item2_home;
    public TextView txt_item2_home;

    private Context context;

    public HomeListHeaderView(Context context) {
        super(context);
        this.context = context;
        View view = View.inflate(this.context, R.layout.activity_home_header, null);
        RelayoutViewTool.relayoutViewWithScale(view, M6go.screenWidthScale);

        gl_advert = (Gallery) view.findViewById(R.id.gl_advert_home);
        layout_dotes = (LinearLayout) view.findViewById(R.id.layout_dotes_home);

        layout_item1_home = (LinearLayout) view.findViewById(R.id.layout_item1_home);
        img_item1_home = (ImageView) view.findViewById(R.id.img_item1_home);
        txt_item1_home = (TextView) view.findViewById(R.id.txt_item1_home);

        layout_item2_home = (LinearLayout) view.findViewById(R.id.layout_item2_home);
        img_item2_home = (ImageView) view.findViewById(R.id.img_item2_home);
        txt_item2_home = (TextView) view.findViewById(R.id.txt_item2_home);

        // The tree was inflated with no parent, so it is attached here as this layout's only
        // child; findViewById returns null for any id the layout lacks.
        this.addView(view);
    }
}
