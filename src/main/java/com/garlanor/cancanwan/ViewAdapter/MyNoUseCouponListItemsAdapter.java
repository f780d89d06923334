/*
 * Binds the user's used and expired coupons to ListView rows and reuses recycled rows through a
 * ViewHolder stored in the row tag. getView writes the same shop, price, threshold and expiry
 * texts as the usable-coupon list, adds the status text, and loads the shop image through Glide.
 * No click listeners are set, so the rows only display data.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.NoUseCouponListBean;

import java.util.List;

/**
 * The user's used and expired coupons, read-only, each with the server's status word.
 */
public class MyNoUseCouponListItemsAdapter extends ImageLoaderBaseAdapter {
    private Context context;
    /**
     * Kept by reference. getCount reads its size on each call, so the host must call
     * notifyDataSetChanged after changing the list, and a null list throws NullPointerException.
     */
    private List<NoUseCouponListBean.DataBean> list;

    public MyNoUseCouponListItemsAdapter(List<NoUseCouponListBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    class ViewHolder {
        ImageView ivHeadimg;
        TextView tvLocation;
        TextView tvPrice;
        TextView tvType;
        TextView tvTime;
        TextView tvStatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A different layout from the usable-coupon list. It must contain the six ids below,
            // including tv_status.
            convertView = View.inflate(context, R.layout.lv_no_use_coupon_item, null);
            holder = new ViewHolder();
            holder.ivHeadimg = convertView.findViewById(R.id.iv_headimg);
            holder.tvLocation = convertView.findViewById(R.id.tv_location);
            holder.tvPrice = convertView.findViewById(R.id.tv_price);
            holder.tvType = convertView.findViewById(R.id.tv_type);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.tvStatus = convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoUseCouponListBean.DataBean bean = list.get(position);
        // A coupon whose shop is null throws NullPointerException here and again when shop.img is
        // read.
        holder.tvLocation.setText(bean.shop.title);
        // A price of 10 and a title of "代金券" give "¥10  代金券". Null parts show as "null".
        holder.tvPrice.setText("¥" + bean.price + "  " + bean.title);
        holder.tvType.setText("满" + bean.order_total + "可用");
        holder.tvTime.setText("过期时间:" + bean.end_time);
        // The status text is passed to the TextView unchanged. This adapter holds no rule for
        // which coupons count as used or expired.
        holder.tvStatus.setText(bean.status_text);
        Glide.with(context).load("" + bean.shop.img).into(holder.ivHeadimg);
        return convertView;
    }
}
