/*
 * Lists a user's group-meal records, each row showing the shop image and title, the time, joined
 * and wanted head counts, a colored payment label, a status, and a horizontal strip of
 * participants. The bean given to the constructor is read on every call, so its data list must
 * stay in place while the list shows. getView reuses inflated rows through a ViewHolder tag,
 * builds a fresh PzJiLuHeadAdapter for the participants on each bind, and opens
 * PzJiLuDetailsActivity with the record's id when a row is clicked.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.PzJiLuDetailsActivity;
import com.garlanor.cancanwan.JsonBean.PzJiLuBean;
import com.garlanor.cancanwan.Utils.HorizontalListView;
import com.garlanor.cancanwan.Utils.UrlUtil;

public class WoDePzJiLuItemAdapter extends ImageLoaderBaseAdapter {

    private PzJiLuBean pzJiLuBean;

    public WoDePzJiLuItemAdapter(PzJiLuBean pzJiLuBean) {
        this.pzJiLuBean = pzJiLuBean;
    }

    @Override
    public int getCount() {
        // The row count is the size of the bean's data list.
        return pzJiLuBean.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_pz_jilu, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A new participant adapter is made from this record's user list on every bind, so a
        // recycled row's strip shows the current record's users.
        PzJiLuHeadAdapter pzJiLuHeadAdapter = new PzJiLuHeadAdapter(pzJiLuBean.getData().get(position).getUser());
        viewHolder.pz_jilu_listview.setAdapter(pzJiLuHeadAdapter);
        // The shop image URL is decoded by UrlUtil, set as the view's tag and passed to the
        // inherited loader and options.
        final String uri = UrlUtil.getURLDecoderString(pzJiLuBean.getData().get(position).getShop().getImg());
        viewHolder.pz_jilu_picture.setTag(uri);
        imageLoader.displayImage(uri, viewHolder.pz_jilu_picture, options, new AnimateFirstDisplayListener());
        viewHolder.pz_jilu_name.setText(pzJiLuBean.getData().get(position).getShop().getTitle());
        viewHolder.pz_jilu_time.setText("时间：" + pzJiLuBean.getData().get(position).getAct_time());
        // Head count reads as now over total, e.g. 3 of 6 gives "人数：3/6".
        viewHolder.pz_jilu_renshu.setText("人数：" + pzJiLuBean.getData().get(position).getNowpeople() + "/" +
                pzJiLuBean.getData().get(position).getPeople());
        // Three payment cases: "AA制" shows as itself in #d939fd, "吃土族求请客" is shortened to "求请客" in
        // #ffd837, and any other value shows "土豪请客" in #eb5525. A null payment throws here.
        if (pzJiLuBean.getData().get(position).getPayment().equals("AA制")) {
            viewHolder.pz_jilu_pay_type.setText("AA制");
            viewHolder.pz_jilu_pay_type.setTextColor(Color.parseColor("#d939fd"));
        } else if (pzJiLuBean.getData().get(position).getPayment().equals("吃土族求请客")) {
            viewHolder.pz_jilu_pay_type.setText("求请客");
            viewHolder.pz_jilu_pay_type.setTextColor(Color.parseColor("#ffd837"));
        } else {
            viewHolder.pz_jilu_pay_type.setText("土豪请客");
            viewHolder.pz_jilu_pay_type.setTextColor(Color.parseColor("#eb5525"));
        }
        viewHolder.pz_jilu_staus.setText(pzJiLuBean.getData().get(position).getStatus());

        // Replaced on every bind so the click opens details for this position's id, not the
        // position the recycled row first held.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), PzJiLuDetailsActivity.class)
                        .putExtra("id", pzJiLuBean.getData().get(position).getId()));
            }
        });
        return convertView;
    }

    /**
     * Looks up all seven child views once, when the row is inflated; getView then only sets their
     * contents.
     */
    public static class ViewHolder {
        private TextView pz_jilu_name, pz_jilu_time, pz_jilu_renshu, pz_jilu_pay_type, pz_jilu_staus;
        private ImageView pz_jilu_picture;
        private HorizontalListView pz_jilu_listview;

        public ViewHolder(View convertView) {
            pz_jilu_name = (TextView) convertView.findViewById(R.id.pz_jilu_name);
            pz_jilu_picture = (ImageView) convertView.findViewById(R.id.pz_jilu_picture);
            pz_jilu_listview = (HorizontalListView) convertView.findViewById(R.id.pz_jilu_listview);
            pz_jilu_time = (TextView) convertView.findViewById(R.id.pz_jilu_time);
            pz_jilu_renshu = (TextView) convertView.findViewById(R.id.pz_jilu_renshu);
            pz_jilu_pay_type = (TextView) convertView.findViewById(R.id.pz_jilu_pay_type);
            pz_jilu_staus = (TextView) convertView.findViewById(R.id.pz_jilu_staus);
        }
    }
}
