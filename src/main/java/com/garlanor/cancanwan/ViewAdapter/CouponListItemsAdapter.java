/*
 * Shows coupon entries from HomeCouponListBean with the title, claim count and end time, and loads
 * a header image through Glide. The list given to the constructor is kept, and setNewData changes
 * it in place before refreshing the view. Tapping a row's use button passes the coupon id to the
 * registered OnCouponItemListener, if one is set.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.HomeCouponListBean;

import java.util.List;

public class CouponListItemsAdapter extends ImageLoaderBaseAdapter {
    private Context context;
    private List<HomeCouponListBean.DataBean.ListBean> list;

    public CouponListItemsAdapter(List<HomeCouponListBean.DataBean.ListBean> nwbeanlist, Context context) {
        // 将传入的list赋值给成员变量
        this.list = nwbeanlist;
        this.context = context;
    }

    /**
     * Clears the held list and then refills it. If the caller passes the same list object the
     * adapter already holds, clear empties it first, and the adapter ends up with zero rows.
     */
    public void setNewData(List<HomeCouponListBean.DataBean.ListBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    class ViewHolder {
        TextView tvLocation;
        TextView tvType;
        TextView tvUse;
        ImageView ivHeadimg;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.lv_couponlist_item, null);
            holder = new ViewHolder();
            holder.tvLocation = convertView.findViewById(R.id.tv_location);
            holder.tvType = convertView.findViewById(R.id.tv_type);
            holder.tvUse = convertView.findViewById(R.id.tv_use);
            holder.ivHeadimg = convertView.findViewById(R.id.iv_headimg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeCouponListBean.DataBean.ListBean bean = list.get(position);
        // The bean fields are Objects that are cast to String here and in the texts below. Each
        // must hold a String or null, or the cast throws ClassCastException.
        Object id = bean.id;
        holder.tvLocation.setText((String) bean.title);
        holder.tvType.setText("领取次数:" + (String) bean.num + ",截止:" + (String) bean.end_time);
        holder.tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCouponItemListener != null) {
                    onCouponItemListener.setOnCouponItemClick((String) id);
                }
            }
        });

        // Concatenating with "" turns a null img into the text "null" before Glide loads it.
        Glide.with(context).load("" + bean.img).into(holder.ivHeadimg);
        return convertView;
    }

    public interface OnCouponItemListener {
        public void setOnCouponItemClick(String id);
    }

    /**
     * Null until setOnCouponItemListener is called. While it is null, taps on the use button do
     * nothing.
     */
    OnCouponItemListener onCouponItemListener;

    public void setOnCouponItemListener(OnCouponItemListener onCouponItemListener) {
        this.onCouponItemListener = onCouponItemListener;
    }
}
