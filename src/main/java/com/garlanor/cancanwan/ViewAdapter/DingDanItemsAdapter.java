/*
 * Shows order rows from a list of DingDanBean. Each row has the shop image and title, the order
 * time and the total price, and unrated orders also get a rate action. Image and title come from
 * each order's nested shop. The three rating views are shown only when the status equals 未评价.
 * Their click then opens DingDanPingLunActivity with the order id under DingDanID.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.DingDanPingLunActivity;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.DingDanBean;
import com.garlanor.cancanwan.Utils.UrlUtil;

import java.util.List;

public class DingDanItemsAdapter extends ImageLoaderBaseAdapter {
    // 引入一个商品 JavaBean 集合对象
    private List<DingDanBean> nwbeanlist;
    // 上下文对象
    private Context context;
    /**
     * Holds the holder of the row being bound. It is overwritten at the start of each getView
     * before it is used.
     */
    viewholder viewholder;

    // 构造方法，产生一个adapter的时候将要绑定的list传入adapter
    public DingDanItemsAdapter(List<DingDanBean> nwbeanlist, Context context) {
        // 将传入的list赋值给成员变量
        this.nwbeanlist = nwbeanlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return nwbeanlist.size();
    }

    @Override
    public Object getItem(int position) {
        return nwbeanlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewholder = new viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.items_ding_dan_information, null);
            viewholder.iv = (ImageView) convertView.findViewById(R.id.items_ding_dan_image);
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.items_ding_dan_name);
            viewholder.tv_zong_jia = (TextView) convertView.findViewById(R.id.items_ding_dan_zong_jia);
            viewholder.tv_time = (TextView) convertView.findViewById(R.id.items_ding_dan_time);
            viewholder.tv_dai_ping_jia = (TextView) convertView.findViewById(R.id.items_ding_dan_dai_ping_jia);
            viewholder.tv_ping_jia = (TextView) convertView.findViewById(R.id.items_ding_dan_ping_jia);
            viewholder.tv_lin = (TextView) convertView.findViewById(R.id.items_ding_dan_lin);
            convertView.setTag(viewholder);
        } else {
            viewholder = (viewholder) convertView.getTag();
        }
        // The shop image URL runs through UrlUtil.getURLDecoderString, is stored as the view's
        // tag, and is loaded with the inherited imageLoader and options.
        String aa = nwbeanlist.get(position).getShop().getImg();
        aa = UrlUtil.getURLDecoderString(aa);
        viewholder.iv.setTag(aa);
        imageLoader.displayImage(aa, viewholder.iv, options, new AnimateFirstDisplayListener());
        viewholder.tv_name.setText(nwbeanlist.get(position).getShop().getTitle());
        viewholder.tv_time.setText(nwbeanlist.get(position).getAdd_time());
        viewholder.tv_zong_jia.setText("总价：" + nwbeanlist.get(position).getPrice());
        // The status must be non-null because equals is called on it. Any text other than 未评价
        // counts as already rated.
        if (!nwbeanlist.get(position).getStatus().equals("未评价")) {
            // Visibility is set in both branches because a recycled row may still show the state
            // of an earlier order.
            viewholder.tv_dai_ping_jia.setVisibility(View.GONE);
            viewholder.tv_lin.setVisibility(View.GONE);
            viewholder.tv_ping_jia.setVisibility(View.GONE);
        } else {
            viewholder.tv_dai_ping_jia.setVisibility(View.VISIBLE);
            viewholder.tv_lin.setVisibility(View.VISIBLE);
            viewholder.tv_ping_jia.setVisibility(View.VISIBLE);
            // 评价
            new setAnimationListener(context, viewholder.tv_ping_jia, new setAnimationListener.ClickEventer() {
                @Override
                public void OnClickEventer() {
                    Intent setIntent = new Intent(context, DingDanPingLunActivity.class);
                    setIntent.putExtra("DingDanID", nwbeanlist.get(position).getId());
                    context.startActivity(setIntent);
                }
            });
        }
        return convertView;
    }

    class viewholder {
        public ImageView iv;
        public TextView tv_name;
        public TextView tv_zong_jia;
        public TextView tv_time;
        public TextView tv_dai_ping_jia;
        public TextView tv_ping_jia;
        public TextView tv_lin;
    }
}
