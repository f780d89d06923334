/*
 * Lists a merchant's kanjia entries, each row showing its title and a "活跃度:" label followed by its
 * num value. Rows are inflated once and reused through a ViewHolder kept in the view tag. Only the
 * kanjia_to_get layout in each row is clickable. It sends logged-out users to LoginActivity and
 * otherwise opens LinkActivity with a page URL built from the entry's id and the shared user.uid.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.LinkActivity;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.JsonBean.ShangJiaXiangQingBean;
import com.garlanor.cancanwan.UserInformation.user;

import java.util.List;

public class ShoperKanJiaAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<ShangJiaXiangQingBean.DataBean.KanjiaBean> datas;

    public ShoperKanJiaAdapter(Context context, List<ShangJiaXiangQingBean.DataBean.KanjiaBean> datas) {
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
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_shoper_kanjia, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.kanjia_name.setText(datas.get(position).getTitle());
        holder.kanjia_huoyudu.setText("活跃度:" + datas.get(position).getNum());
        // The listener is replaced on each bind, so it uses this row's current position. Login
        // state and uid are read when the click happens, not when the row is bound.
        holder.kanjia_to_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!user.loginflg) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {

                    // The url extra is a fixed page address with the query parameters id (this
                    // entry's id) and uid (the logged-in user's uid). For example, id 5 and uid 9
                    // end the URL with ?id=5&uid=9.
                    context.startActivity(new Intent(context, LinkActivity.class).putExtra("url", " http://www.shop-app.example/wap/kanjia/index.html?id=" + datas.get(position).getId() + "&uid=" + user.uid));
                }
            }
        });
        return view;
    }

    class ViewHolder {
        private LinearLayout kanjia_to_get;
        private TextView kanjia_name, kanjia_huoyudu;

        public ViewHolder(View view) {
            kanjia_name = (TextView) view.findViewById(R.id.kanjia_name);
            kanjia_huoyudu = (TextView) view.findViewById(R.id.kanjia_huoyudu);
            kanjia_to_get = (LinearLayout) view.findViewById(R.id.kanjia_to_get);
        }
    }
}
