/*
 * Lists the helpers of one participation from the YaoYiYaoXiangQingBean set through setDate. Rows
 * reuse a ViewHolder kept in the tag. getView writes the helper's nickname, time and discount,
 * URL-decodes the avatar address and loads it through the Universal Image Loader shared by
 * ImageLoaderBaseAdapter, with its cached options and fade-in-once listener.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.YaoYiYaoXiangQingBean;
import com.garlanor.cancanwan.Utils.UrlUtil;

/**
 * The helpers of one 好运来 participation (data.list of a YaoYiYaoXiangQingBean): avatar,
 * nickname, when they helped and the discount reached after their help.
 */
public class YaoYiYaoBangBangTuanAdapter extends ImageLoaderBaseAdapter {
    private YaoYiYaoXiangQingBean data;

    /**
     * Must be called before the adapter is attached, since getCount reads the list.
     */
    public void setDate(YaoYiYaoXiangQingBean data) {
        // Stores the reference only. After replacing it, call notifyDataSetChanged so the rows
        // redraw.
        this.data = data;
    }

    @Override
    public int getCount() {
        // Walks data, getData() and getList() on each call. Any null link throws
        // NullPointerException.
        return data.getData().getList().size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Inflated with a null parent, so the item layout's root layout parameters are not
            // applied from the parent.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yaoyiyao_bang_bang_tuan, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Read once per bind so all three texts and the avatar come from the same helper.
        YaoYiYaoXiangQingBean.DataBean.ListBean helper = data.getData().getList().get(position);
        holder.name.setText(helper.getNickname());
        holder.time.setText(helper.getAdd_time());
        // A discount of 8.5 shows as "8.5折". The value is appended unchanged.
        holder.zhekou.setText(helper.getDiscount() + "折");

        String uri = UrlUtil.getURLDecoderString(helper.getImg());
        // The image view's tag records the decoded address for this bind.
        holder.touxiang.setTag(uri);
        // The same address fades in only the first time in the process, because the listener's
        // shown-address list is static.
        imageLoader.displayImage(uri, holder.touxiang, options,
                new ImageLoaderBaseAdapter.AnimateFirstDisplayListener());
        return view;
    }

    class ViewHolder {
        public ImageView touxiang;
        public TextView name;
        public TextView time;
        public TextView zhekou;

        public ViewHolder(View v) {
            touxiang = (ImageView) v.findViewById(R.id.bangbangtuan_item_touxiang);
            name = (TextView) v.findViewById(R.id.bangbangtuan_item_name);
            time = (TextView) v.findViewById(R.id.bangbangtuan_item_time);
            zhekou = (TextView) v.findViewById(R.id.bangbangtuan_item_zhekou);
        }
    }
}
