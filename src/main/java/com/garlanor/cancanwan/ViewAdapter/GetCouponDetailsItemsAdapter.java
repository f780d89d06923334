/*
 * Binds the claim records of one coupon campaign to ListView rows. A recycled row keeps a
 * ViewHolder in its tag, so only new rows are inflated and searched with findViewById. getView
 * takes the record at the given position and writes the nickname, "领取了" plus the title, and fday
 * into the row. The avatar is loaded with Glide, not with the Universal Image Loader inherited
 * from ImageLoaderBaseAdapter.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.HongBaoBean;

import java.util.List;

/**
 * Who claimed a coupon campaign: one read-only row per claim, with the user's avatar and name,
 * the coupon title and how long ago (fday).
 */
public class GetCouponDetailsItemsAdapter extends ImageLoaderBaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied. getCount reads its size on every call, so changes to the list
     * show after notifyDataSetChanged, and a null list makes getCount throw NullPointerException.
     */
    private List<HongBaoBean.DataBean.RecordBean> list;

    public GetCouponDetailsItemsAdapter(List<HongBaoBean.DataBean.RecordBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    class ViewHolder {
        ImageView ivHeadimg;
        TextView tvUsername;
        TextView tvType;
        TextView tvTime;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means the ListView has no row to recycle, so this is the only branch
        // that inflates the layout and looks up the four views.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.lv_get_coupon_details_item, null);
            holder = new ViewHolder();
            holder.ivHeadimg = convertView.findViewById(R.id.iv_headimg);
            holder.tvUsername = convertView.findViewById(R.id.tv_username);
            holder.tvType = convertView.findViewById(R.id.tv_type);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            // Storing the holder in the tag lets the else branch fetch the same four views from a
            // recycled row without searching the layout again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HongBaoBean.DataBean.RecordBean bean = list.get(position);
        // The record fields are Object; concatenating with "" shows a null as "null".
        holder.tvUsername.setText("" + bean.user.nickname);
        // A title of "满减券" shows as "领取了满减券"; a null title shows as "领取了null".
        holder.tvType.setText("领取了" + bean.title);
        holder.tvTime.setText("" + bean.fday);
        Glide.with(context).load("" + bean.user.img).into(holder.ivHeadimg);
        return convertView;
    }
}
