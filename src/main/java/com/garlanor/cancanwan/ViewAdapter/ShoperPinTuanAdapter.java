/*
 * Lists a shop's group-buy deals in a ListView, with a ViewHolder kept in each row's tag. getView
 * writes the title and the group size with its price. It then sets a click listener on the "去拼团"
 * text that checks the global login flag when tapped: logged-out users are sent to LoginActivity,
 * logged-in users to PinTuanXiangQingActivity with the deal id as extra "id".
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
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.Activity.PinTuanXiangQingActivity;
import com.garlanor.cancanwan.JsonBean.ShangJiaXiangQingBean;
import com.garlanor.cancanwan.UserInformation.user;

import java.util.List;

/**
 * Lists a shop's group-buy deals. Only the "去拼团" area of a row reacts to taps: it opens the
 * deal. Built without arguments it has no deals and shows no rows.
 */
public class ShoperPinTuanAdapter extends BaseAdapter {
    private Context context;
    private List<ShangJiaXiangQingBean.DataBean.PintuanBean> datas;

    /**
     * Leaves context and datas null. getCount then returns 0, so getView, which would need the
     * context to inflate, is never asked for a row.
     */
    public ShoperPinTuanAdapter() {
    }

    public ShoperPinTuanAdapter(Context context, List<ShangJiaXiangQingBean.DataBean.PintuanBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing. An empty list also gives no rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0. Nothing here depends on item ids.
        return 0;
    }

    /**
     * position is final so the click listener can capture it. The listener reads
     * datas.get(position) at tap time, so it uses whatever deal sits at that position then.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_shoper_pintuan, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.pintuan_name.setText(datas.get(position).getTitle());
        // A num of 3 and a price of 29.9 show as "3人团  ￥29.9", with two spaces before the currency
        // sign.
        holder.pintuan_price.setText(datas.get(position).getNum() + "人团  ￥" + datas.get(position).getPrice());
        // A new listener replaces the old one on every bind, so a recycled row opens the deal it
        // now shows.
        holder.pintuan_to_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // user.loginflg is read at the moment of the tap, so logging in after the list was
                // drawn takes effect without a rebind. After login the deal is not opened.
                if (!user.loginflg) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    context.startActivity(new Intent(context, PinTuanXiangQingActivity.class).putExtra("id", datas.get(position).getId()));
                }
            }
        });
        return view;
    }

    class ViewHolder {
        private TextView pintuan_name, pintuan_price, pintuan_to_get;

        public ViewHolder(View view) {
            pintuan_name = (TextView) view.findViewById(R.id.pintuan_name);
            pintuan_price = (TextView) view.findViewById(R.id.pintuan_price);
            pintuan_to_get = (TextView) view.findViewById(R.id.pintuan_to_get);
        }
    }
}
