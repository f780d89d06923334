/*
 * Binds the user's usable coupons to ListView rows and reuses recycled rows through a ViewHolder
 * kept in the row tag. getView fills the shop name, price and title, spending threshold, expiry
 * and shop image (through Glide), then wires two tap areas. Both tap areas report to the single
 * OnItemLookListener field, which the host sets with setOnItemLookListener. Until a listener is
 * set, taps do nothing.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.CouponListBean;

import java.util.List;

/**
 * The user's usable coupons. "查看" hands the coupon record id to the listener, "立即使用" the id of
 * the shop that takes it.
 */
public class MyCouponListItemsAdapter extends ImageLoaderBaseAdapter {
    private Context context;
    /**
     * Read by reference on every getCount and getView, so the host must call notifyDataSetChanged
     * after changing it. A null list makes getCount throw.
     */
    private List<CouponListBean.DataBean> list;

    public MyCouponListItemsAdapter(List<CouponListBean.DataBean> list, Context context) {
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
        TextView tvLook;
        TextView tvUse;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Only reached when the ListView has no recycled row. The layout must contain all
            // seven ids looked up below, or the setText calls further down throw
            // NullPointerException.
            convertView = View.inflate(context, R.layout.lv_my_coupon_item, null);
            holder = new ViewHolder();
            holder.ivHeadimg = convertView.findViewById(R.id.iv_headimg);
            holder.tvLocation = convertView.findViewById(R.id.tv_location);
            holder.tvPrice = convertView.findViewById(R.id.tv_price);
            holder.tvType = convertView.findViewById(R.id.tv_type);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.tvLook = convertView.findViewById(R.id.tv_look);
            holder.tvUse = convertView.findViewById(R.id.tv_use);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the two anonymous click listeners can capture this row's bean. Each listener
        // keeps the bean from its own bind, not the bean at that position at click time.
        final CouponListBean.DataBean bean = list.get(position);
        // bean.shop must be present: a null shop throws NullPointerException here, and again when
        // its img is read for Glide.
        holder.tvLocation.setText(bean.shop.title);
        // A price of 10 and a title of "满减券" give "¥10  满减券", with two spaces between the parts.
        holder.tvPrice.setText("¥" + bean.price + "  " + bean.title);
        // An order_total of 50 reads "满50可用". The value is shown as given, with no formatting.
        holder.tvType.setText("满" + bean.order_total + "可用");
        holder.tvTime.setText("过期时间:" + bean.end_time);
        Glide.with(context).load("" + bean.shop.img).into(holder.ivHeadimg);
        // The listeners are replaced on every bind, so a recycled row reports its current coupon.
        holder.tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, not when the row is bound, so a
                // listener set or replaced later also applies to rows already on screen.
                if (onItemLookListener != null) {
                    onItemLookListener.setOnItemLookClick(bean.id);
                }
            }
        });
        holder.tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemLookListener != null) {
                    onItemLookListener.setOnItemUseClick(bean.shop_id);
                }
            }
        });
        return convertView;
    }

    /**
     * Both callbacks receive a String id. Their names say "set", but they are called as tap
     * events, once per tap.
     */
    public interface OnItemLookListener {
        void setOnItemLookClick(String id);

        void setOnItemUseClick(String id);
    }

    /**
     * Package-private and shared by every row of this adapter. There is a single listener for the
     * whole list, not one per row.
     */
    OnItemLookListener onItemLookListener;

    /**
     * May be called before or after the adapter is attached. Passing null turns off both tap
     * actions for every row.
     */
    public void setOnItemLookListener(OnItemLookListener onItemLookListener) {
        this.onItemLookListener = onItemLookListener;
    }
}
