/*
 * Binds Sale items to rows of a sale list: cover, brand logo, a banner image shared by every row,
 * a remaining-time label, title, discount, status tip, phone-only and full-reduction markers and
 * video info. setSales replaces the items and banner URL together and redraws. The remaining time
 * comes from getTimeDiff on the sale's now and end strings. toHours turns it into whole hours, and
 * toDays is used once it reaches 24 hours.
 */
package com.fenrenix.m6go.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.Sale;
import com.fenrenix.m6go.ui.util.LogUtils;
import com.fenrenix.m6go.ui.util.ViewScaler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 特卖列表的适配器
 */
public class SaleAdapterNew extends BaseAdapter
{
    private List<Sale> sales = new ArrayList<>();
    private Context context;
    /**
     * One URL, used for the activity logo on every row.
     */
    private String bannerUrl;

    public SaleAdapterNew(Context context)
    {
        this.context = context;
        notifyDataSetChanged();
    }

    /**
     * Replaces the items with copies of the references in salesList and sets the banner URL for
     * all rows.
     */
    public void setSales(List<Sale> salesList, String bannerUrl)
    {
        this.sales.clear();
        this.sales.addAll(salesList);
        this.bannerUrl=bannerUrl;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return sales.size();
    }

    @Override
    public Object getItem(int position)
    {
        return sales.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SaleViewHolder holder;

        // Only new rows inflate, scale and look up children; recycled rows get their holder back
        // from the tag.
        if (null == convertView)
        {
            holder = new SaleViewHolder();
            convertView = View.inflate(context, R.layout.item_sale, null);
            ViewScaler.scaleView(convertView, M6go.screenWidthScale);
            // 图片
            holder.image = (SimpleDraweeView)convertView.findViewById(R.id.img_sale);
            // 剩余时间
            holder.timeText = (TextView)convertView.findViewById(R.id.tv_time);
            // 折扣
            holder.discountText = (TextView)convertView.findViewById(R.id.tv_sale_zhekou);
            // 标题
            holder.titleText = (TextView)convertView.findViewById(R.id.tv_sale_title);
            // 提示：即将开始
            holder.tipText = (TextView)convertView.findViewById(R.id.tv_my_alpha);
            // 品牌图标
            holder.brandLogo = (SimpleDraweeView) convertView.findViewById(R.id.iv_item_sale_logo);
            // 手机专享
            holder.phoneExclusiveIcon = (ImageView) convertView.findViewById(R.id.iv_item_sale_moile_enjoy);
            // 满减
            holder.fullReductionText = (TextView) convertView.findViewById(R.id.manjian);
            // 活动专享
            holder.activityLogo=(SimpleDraweeView)convertView.findViewById(R.id.sale_activity_logo);

            // 视频
            holder.lookInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_look_info);
            holder.videoDurationText = (TextView) convertView.findViewById(R.id.tv_video_alltime);
            holder.viewCountText = (TextView) convertView.findViewById(R.id.tv_look_count);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.video_logo);

            convertView.setTag(holder);
        }
        else
        {
            holder = (SaleViewHolder) convertView.getTag();
        }

        Sale sale = sales.get(position);
        // 设置封面
        holder.image.setImageURI(Uri.parse(sale.SaleImg));
        // 品牌图标
        holder.brandLogo.setImageURI(Uri.parse(sale.SaleLogoImageUrl));

        // 活动专享
        holder.activityLogo.setImageURI(Uri.parse(bannerUrl));

        // 计算时间差
        long timeLong = getTimeDiff(sale.NowDateStr, sale.SaleEndDateStr);
        long hours = toHours(timeLong);
        // Presale rows show the booking tag instead of a countdown.
        if(sale.IsSaleing == Sale.SALE_PRE){
            holder.timeText.setText(sale.SaleBookingTag);
        }else {
            // Example: 30 minutes left is 1,800,000 ms; toHours lifts 0 to 1, so the label reads
            // 仅1小时. 50 hours is 180,000,000 ms, which is not under 24 hours, so toDays gives 2 and
            // the label reads 仅2天.
            if(hours < 24){
                LogUtils.logVerboseWithTag("SaleAdapter", "还剩" + hours + "个小时");
                holder.timeText.setText("仅" + hours + "小时");
            }else{
                holder.timeText.setText("仅" + toDays(timeLong) + "天");
            }
        }

        // 设置描述
        holder.titleText.setText(sale.SaleTitle);
        // 设置折扣
        holder.discountText.setText(sale.Zhekou);

        // 正在特卖不显示即将开始
        if (sale.IsSaleing == Sale.SALE_ING) {
            // Only the on-sale and presale states touch the tip: on-sale hides it, presale shows
            // SaleTips.
            holder.tipText.setVisibility(View.GONE);
        } else if (sale.IsSaleing == Sale.SALE_PRE){
            holder.tipText.setText(sale.SaleTips);
            holder.tipText.setVisibility(View.VISIBLE);
        }

        // 手机专属标签
        if (sale.IsPhoneExclusive == Sale.IS_PHONE_EXCLUSIVE) {
            holder.phoneExclusiveIcon.setVisibility(View.VISIBLE);
        } else {
            holder.phoneExclusiveIcon.setVisibility(View.GONE);
        }

        // 显示是否满减
        if (sale.isFullReduction == 0 || "".equals(sale.fullReductionMessage)) {
            // Hidden when the flag is 0 or the message is exactly the empty string.
            holder.fullReductionText.setVisibility(View.GONE);
        } else {
            holder.fullReductionText.setVisibility(View.VISIBLE);
            holder.fullReductionText.setText(sale.fullReductionMessage);
        }

        // 视频
        if (TextUtils.isEmpty(sale.videoUrl)) {
            // Rows without a video URL hide both the icon and the duration and view-count block.
            holder.videoIcon.setVisibility(View.GONE);
            holder.lookInfoLayout.setVisibility(View.GONE);
        }
        else {
            holder.videoIcon.setVisibility(View.VISIBLE);
            holder.lookInfoLayout.setVisibility(View.VISIBLE);
            holder.videoDurationText.setText(sale.videoTimeLength);
            holder.viewCountText.setText(sale.videoViewCount);
        }

        return convertView;
    }

    /**
     * Parses both strings with the pattern yyyy-MM-dd HH:mm:ss and returns end minus now in
     * milliseconds, which is negative once the end has passed. If either string fails to parse,
     * the stack trace is printed and 0 is returned.
     */
    public long getTimeDiff(String mNowDate, String mSaleEndDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timel = 0;
        try {
            timel = sdf.parse(mSaleEndDate).getTime() - sdf.parse(mNowDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timel;
    }

    private long toDays(long time) {
        // Whole days, truncated toward zero, e.g. 47 hours gives 1.
        Long days = time / (1000 * 60 * 60 * 24);
        return days;
    }

    /**
     * Whole hours, truncated toward zero, except that a zero result becomes 1. That makes a diff
     * of 0 from a parse failure show one hour, and so does an end passed by under an hour, e.g.
     * -30 minutes gives hours 0, then 1.
     */
    private long toHours(long time) {
        // 不足一小时按一小时计
        Long days = time / (1000 * 60 * 60 * 24);
        Long hours = time / (1000 * 60 * 60);
        Long mins = (time - hours * (1000 * 60 * 60)) / (1000 * 60);
        if (0 == days && 0 == hours && mins < 60)
            hours = 1L;
        return hours;
    }

    /**
     * Child views of one sale row, looked up once at inflation and kept as the row's tag.
     */
    static class SaleViewHolder
    {
        SimpleDraweeView image;
        SimpleDraweeView activityLogo;
        SimpleDraweeView brandLogo;
        ImageView phoneExclusiveIcon;
        TextView timeText;
        TextView titleText;
        TextView discountText;
        TextView tipText;
        TextView fullReductionText;
        LinearLayout lookInfoLayout;
        TextView videoDurationText;
        TextView viewCountText;
        ImageView videoIcon;
    }

}
