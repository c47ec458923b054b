/*
 * Fills a RecyclerView grid of menu entries from UserHelpModule items given through setModules.
 * Each entry shows an icon and title. A tap logs an analytics event, then routes through
 * ActivityRouter with the module's dataType and dataValue. Type 9 instead reads a saved service
 * phone number and asks for confirmation in a dialog before routing it.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.library.library_m6go.util.PreferencesUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.UserInfo_251;
import com.fenrenix.m6go.ui.util.ActivityRouter;
import com.fenrenix.m6go.ui.util.UiHelper;
import com.fenrenix.m6go.ui.util.ViewScaler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人中心的九宫格菜单
 */
public class PersonMenuAdapter extends RecyclerView.Adapter
{

    /**
     * Holds the tappable layout, icon and label of one menu entry.
     */
    class MenuViewHolder extends RecyclerView.ViewHolder  {
        public LinearLayout menuLayout;
        public SimpleDraweeView menuIcon;
        public TextView menuDesc;

        public MenuViewHolder(View v) {
            super(v);
            menuLayout = (LinearLayout) v.findViewById(R.id.ll_menu);
            menuIcon = (SimpleDraweeView) v.findViewById(R.id.simple_menu_img);
            menuDesc = (TextView) v.findViewById(R.id.tv_menu_desc);
        }
    }

    private ArrayList<UserInfo_251.UserHelpModule> modules = new ArrayList<>();
    private Context context;

    public PersonMenuAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((MenuViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Every position is its own view type, so RecyclerView only reuses a holder for the same
        // position, and each entry in effect keeps its own inflated view.
        return position;
    }

    public MenuViewHolder createHolder(ViewGroup parent, int viewType)
    {
        // Inflated without a parent, then scaled by the screen-width factor.
        View view = View.inflate(this.context, R.layout.item_menu_person, null);
        ViewScaler.scaleView(view, M6go.screenWidthScale);
        MenuViewHolder holder = new MenuViewHolder(view);
        return holder;
    }

    /**
     * Copies the modules into the adapter's own list, replacing earlier ones, and redraws the
     * whole grid.
     */
    public void setModules(ArrayList<UserInfo_251.UserHelpModule> modules)
    {
        this.modules.clear();
        this.modules.addAll(modules);
        notifyDataSetChanged();
    }

    public void bindHolder(MenuViewHolder holder, final int position)
    {
        UserInfo_251.UserHelpModule module = modules.get(position);
        holder.menuIcon.setImageURI(Uri.parse(module.imgesUrl));
        // Appending an empty string hands setText a String; a null title would show as the text
        // null.
        holder.menuDesc.setText(module.title + "");

        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                HashMap<String , String> statsParams = new HashMap<>();
                statsParams.put("center_jiugongge", "点击宫格" + position);
                // Reports only the label text with the position appended, e.g. position 3 sends
                // 点击宫格3; the map just holds that string.
                com.umeng.analytics.MobclickAgent.onEvent(context, "SELF_personal_center", statsParams.get("center_jiugongge"));

                // 9：拨打客服电话
                if (modules.get(position).dataType == 9) {
                    // The number comes from preferences under serviceTel. When it is empty, the
                    // tap does nothing beyond the analytics event.
                    final String phone = PreferencesUtil.getPreferences("serviceTel", "");
                    if (!TextUtils.isEmpty(phone)) {
                        UiHelper.showDialog(context, "是否拨打" + phone, "确定", "取消", null, new UiHelper.DialogClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // The phone number fills both value slots that other entries fill
                                // with dataValue.
                                ActivityRouter.openTarget(context, modules.get(position).dataType, phone+"", phone + "", 2, 4, "PersonalCenterActivity");
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                    }
                } else {
                    // Every type other than 9 routes directly, without a dialog.
                    ActivityRouter.openTarget(context, modules.get(position).dataType, modules.get(position).dataValue, modules.get(position).dataValue, 2, 4, "PersonalCenterActivity");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return modules.size();
    }
}
