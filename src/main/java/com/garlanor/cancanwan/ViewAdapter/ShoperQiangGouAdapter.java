/*
 * Lists a shop's flash-sale items in a ListView, reusing rows through a ViewHolder kept in the
 * tag. getView shows the title and price and wires the "去抢购" text. When tapped, it checks the
 * global login flag: logged-out users go to LoginActivity, logged-in users to
 * MiaoShaDetailsActivity with the item's ids and fixed slot extras.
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
import com.garlanor.cancanwan.Activity.MiaoShaDetailsActivity;
import com.garlanor.cancanwan.JsonBean.ShangJiaXiangQingBean;
import com.garlanor.cancanwan.UserInformation.user;

import java.util.List;

/**
 * Lists a shop's flash-sale items. Only the "去抢购" area of a row reacts to taps: it opens the
 * item's flash-sale page.
 */
public class ShoperQiangGouAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null: getCount treats null as an empty list, so no row is built. The list is read,
     * not copied, on each call.
     */
    private List<ShangJiaXiangQingBean.DataBean.QianggouBean> datas;

    public ShoperQiangGouAdapter(Context context, List<ShangJiaXiangQingBean.DataBean.QianggouBean> datas) {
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
        // All rows share id 0. No code here uses the ids.
        return 0;
    }

    /**
     * position is final so the listener can use it at tap time. The item is looked up then, not
     * captured at bind.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_shoper_qianggou, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.qianggou_name.setText(datas.get(position).getTitle());
        // A price of 15 shows as "￥15". The value is concatenated as given, with no formatting.
        holder.qianggou_price.setText("￥" + datas.get(position).getPrice());
        // Set anew on each bind, so a reused row acts on its current position.
        holder.qianggou_to_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login flag is checked per tap. A logged-out user is sent to LoginActivity
                // only; the item is not opened after logging in.
                if (!user.loginflg) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // The shop lists the items on sale now, so the page opens in buy mode with
                    // the same slot values MiaoShaActivity gives its first (running) slot.
                    Intent intent = new Intent(context, MiaoShaDetailsActivity.class);
                    // Both "id" and "qg_id" come from the row's bean at tap time. They are passed
                    // as the getters return them.
                    intent.putExtra("id", datas.get(position).getId());
                    intent.putExtra("qg_id", datas.get(position).getQg_id());
                    // isopen 1 with empty abst and time strings make up the fixed slot values
                    // described above.
                    intent.putExtra("isopen", 1);
                    intent.putExtra("abst", "");
                    intent.putExtra("time", "");
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        private TextView qianggou_name, qianggou_price, qianggou_to_get;

        public ViewHolder(View view) {
            qianggou_name = (TextView) view.findViewById(R.id.qianggou_name);
            qianggou_price = (TextView) view.findViewById(R.id.qianggou_price);
            qianggou_to_get = (TextView) view.findViewById(R.id.qianggou_to_get);
        }
    }
}
