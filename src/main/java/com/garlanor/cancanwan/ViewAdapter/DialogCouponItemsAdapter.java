/*
 * Lists a payment order's coupons in a dialog, showing each coupon's title and expiry. Tapping a
 * row sets its tick to the selected drawable. It then reports the coupon's id, title and expiry
 * text to the OnSelectItemListener, if one is set. Views are inflated once per row and cached in a
 * ViewHolder tag.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.PayDingDangBean;

import java.util.List;

/**
 * Description: 支付弹框adapter
 */

public class DialogCouponItemsAdapter extends ImageLoaderBaseAdapter {
    private Context context;
    private List<PayDingDangBean.DataBean.CouponBean> couponBeanList;

    public DialogCouponItemsAdapter(List<PayDingDangBean.DataBean.CouponBean> bean, Context context) {
        // 将传入的list赋值给成员变量
        this.couponBeanList = bean;
        this.context = context;
    }

    @Override
    public int getCount() {
        return couponBeanList.size();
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
        TextView tvType;
        TextView tvTime;
        TextView tvYouHuiQuan;
        RelativeLayout rlRoot;
    }

    /**
     * The id and title arrive as strings built with "" +, so a null field arrives as "null". The
     * time string already ends with 到期.
     */
    public interface OnSelectItemListener {
        public void setOnSelectItemClick(String coid, String title, String time);
    }

    OnSelectItemListener onSelectItemListener;

    public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.lv_dialog_item, null);
            holder = new ViewHolder();
            holder.tvType = convertView.findViewById(R.id.tv_type);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.tvYouHuiQuan = convertView.findViewById(R.id.tv_youhuiquan);
            holder.rlRoot = (RelativeLayout) convertView.findViewById(R.id.rl_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PayDingDangBean.DataBean.CouponBean couponBean = couponBeanList.get(position);
        holder.tvType.setText("" + couponBean.title);
        holder.tvTime.setText(couponBean.end_time + "到期");
        // A separate local is needed because the anonymous listener can capture only effectively
        // final variables, and holder is assigned in two branches.
        ViewHolder finalHolder = holder;
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tick of the holder captured at bind time changes before the listener is told
                // about the selection.
                finalHolder.tvYouHuiQuan.setBackground(context.getResources().getDrawable(R.drawable.checkmark_selected));
                if (onSelectItemListener != null) {
                    onSelectItemListener.setOnSelectItemClick("" + couponBean.id, "" + couponBean.title, couponBean.end_time + "到期");
                }
            }
        });
        return convertView;
    }
}
