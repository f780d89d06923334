/*
 * Lists a shop's coupon campaigns in a ListView, reusing rows through a ViewHolder in the tag.
 * getView shows the title and a line with the claim count and closing time, and wires the "领取"
 * text. When tapped, it checks the global login flag, then opens either LoginActivity or
 * GetCouponDetailsActivity with the campaign id under the extra key "itemId".
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.GetCouponDetailsActivity;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.JsonBean.ShangJiaXiangQingBean;
import com.garlanor.cancanwan.UserInformation.user;

import java.util.List;

/**
 * Lists a shop's coupon campaigns. Only the "领取" area of a row reacts to taps: it opens the
 * campaign for claiming.
 */
public class ShopercouponAdapter extends BaseAdapter {
    private Context context;
    /**
     * The campaign list, read by reference. A null list gives no rows because getCount guards it.
     */
    private List<ShangJiaXiangQingBean.DataBean.PromotionBean> datas;

    public ShopercouponAdapter(Context context, List<ShangJiaXiangQingBean.DataBean.PromotionBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row's id is 0. Ids play no part in this adapter.
        return 0;
    }

    /**
     * position is final for the listener, which reads datas.get(position) when tapped.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_shoper_coupon, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.coupon_name.setText(datas.get(position).getTitle());
        // A num of 5 gives "领取次数:5,截止:" followed by end_time exactly as the bean returns it.
        holder.coupon_time.setText("领取次数:" + datas.get(position).getNum() + ",截止:" + datas.get(position).getEnd_time());
        // Replaced on each bind, so the tap always uses the row's current position.
        holder.coupon_to_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users go to login; the campaign is not opened afterwards.
                if (!user.loginflg) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // The extra key is "itemId" here, whereas the group-buy and flash-sale rows
                    // pass "id". The receiving screen must read this key.
                    context.startActivity(new Intent(context, GetCouponDetailsActivity.class).putExtra("itemId", datas.get(position).getId()));
                }
            }
        });
        return view;
    }

    class ViewHolder {
        private TextView coupon_name, coupon_time, coupon_to_get;

        public ViewHolder(View view) {
            coupon_name = (TextView) view.findViewById(R.id.coupon_name);
            coupon_time = (TextView) view.findViewById(R.id.coupon_time);
            coupon_to_get = (TextView) view.findViewById(R.id.coupon_to_get);
        }
    }
}
