/*
 * Lists a user's group-buy purchases, each row showing an image, title, struck-through original
 * price, current price, pay time, and the status in two places. getView reuses inflated rows
 * through a ViewHolder tag and refills every view from the data list of the bean passed to the
 * constructor. Clicking a row opens QgJiLuDetailsActivity with that purchase's id; images load
 * through the loader and options inherited from ImageLoaderBaseAdapter.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.QgJiLuDetailsActivity;
import com.garlanor.cancanwan.JsonBean.QgJiLuBean;
import com.garlanor.cancanwan.Utils.UrlUtil;

public class WoDeQgJiLuItemAdapter extends ImageLoaderBaseAdapter {

    private QgJiLuBean datas;

    public WoDeQgJiLuItemAdapter(QgJiLuBean datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // The row count is the size of the bean's data list.
        return datas.getData().size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_qg_jilu, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The image URL is decoded by UrlUtil, stored as the image view's tag, and handed to the
        // loader with a new AnimateFirstDisplayListener each bind.
        final String uri = UrlUtil.getURLDecoderString(datas.getData().get(position).getImg());
        viewHolder.qg_jilu_item_picture.setTag(uri);
        imageLoader.displayImage(uri, viewHolder.qg_jilu_item_picture, options, new AnimateFirstDisplayListener());
        viewHolder.qg_jilu_item_name.setText(datas.getData().get(position).getTitle());
        viewHolder.qg_jilu_item_yuanjia.setText(datas.getData().get(position).getMprice());
        // setFlags replaces all of the paint's flags with the strike-through flag, which also
        // turns anti-aliasing off.
        viewHolder.qg_jilu_item_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Anti-aliasing is turned back on here because the line above cleared it; the order of the
        // two calls matters.
        viewHolder.qg_jilu_item_yuanjia.getPaint().setAntiAlias(true);
        viewHolder.qg_jilu_item_xianjia.setText(datas.getData().get(position).getPrice());
        // The same status string fills both status views, the second at the foot of the row.
        viewHolder.qg_jilu_item_stua1.setText(datas.getData().get(position).getStatus());
        viewHolder.qg_jilu_item_pay_time.setText("支付时间：" + datas.getData().get(position).getAddtime());
        viewHolder.qg_jilu_item_stua2.setText(datas.getData().get(position).getStatus());

        // Reset on every bind so the handler uses this position's id as the "id" extra.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(v.getContext(), QgJiLuDetailsActivity.class);
                it.putExtra("id", datas.getData().get(position).getId());
                v.getContext().startActivity(it);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView qg_jilu_item_picture;
        private TextView qg_jilu_item_name, qg_jilu_item_yuanjia, qg_jilu_item_xianjia, qg_jilu_item_stua1,
                qg_jilu_item_pay_time, qg_jilu_item_stua2;

        public ViewHolder(View convertView) {
            qg_jilu_item_picture = (ImageView) convertView.findViewById(R.id.qg_jilu_item_picture);
            qg_jilu_item_name = (TextView) convertView.findViewById(R.id.qg_jilu_item_name);
            qg_jilu_item_yuanjia = (TextView) convertView.findViewById(R.id.qg_jilu_item_yuanjia);
            qg_jilu_item_xianjia = (TextView) convertView.findViewById(R.id.qg_jilu_item_xianjia);
            qg_jilu_item_stua1 = (TextView) convertView.findViewById(R.id.qg_jilu_item_stua1);
            qg_jilu_item_pay_time = (TextView) convertView.findViewById(R.id.qg_jilu_item_pay_time);
            qg_jilu_item_stua2 = (TextView) convertView.findViewById(R.id.qg_jilu_item_stua2);
        }
    }
}
