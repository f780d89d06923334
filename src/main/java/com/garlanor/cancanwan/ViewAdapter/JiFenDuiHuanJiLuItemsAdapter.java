/*
 * Binds a list of points-exchange records to list rows. Each row shows a decoded image, the title,
 * the points and the first ten characters of the add time. getView inflates
 * items_ji_fen_dui_huan_ji_lu only for a new row, caches its four views in a viewholder stored as
 * the row's tag, and reuses them when the list hands back a recycled row. Images load through the
 * imageLoader and options inherited from ImageLoaderBaseAdapter.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.EventListeners.setColorActionListener;
import com.garlanor.cancanwan.JsonBean.JiFenDuiHuanJiLuBean;
import com.garlanor.cancanwan.Utils.UrlUtil;

import java.util.List;

/**
 * 积分兑换记录Item适配器
 */
public class JiFenDuiHuanJiLuItemsAdapter extends ImageLoaderBaseAdapter {
    /**
     * Kept by reference. getCount and getItem index it directly, and getItemId returns the
     * position itself.
     */
    private List<JiFenDuiHuanJiLuBean> nwbeanlist;
    private Context context;
    /**
     * Reassigned on every getView call, so between calls it only holds the holder of the row bound
     * last.
     */
    private viewholder viewholder;

    public JiFenDuiHuanJiLuItemsAdapter(List<JiFenDuiHuanJiLuBean> nwbeanlist, Context context) {
        this.nwbeanlist = nwbeanlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return nwbeanlist.size();
    }

    @Override
    public Object getItem(int arg0) {
        return nwbeanlist.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once. Otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            viewholder = new viewholder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.items_ji_fen_dui_huan_ji_lu, null);
            viewholder.iv = (ImageView) convertView.findViewById(R.id.items_ji_fen_dui_huan_image);
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.items_ji_fen_dui_huan_name);
            viewholder.tv_content = (TextView) convertView
                    .findViewById(R.id.items_ji_fen_dui_huan_ji_fen);
            viewholder.tv_time = (TextView) convertView.findViewById(R.id.items_ji_fen_dui_huan_time);
            convertView.setTag(viewholder);
        } else {
            viewholder = (viewholder) convertView.getTag();
        }
        // The row is registered with setColorActionListener, but the selectEvent callback is
        // empty, so selecting a record starts nothing here.
        new setColorActionListener(convertView, new setColorActionListener.selectEvent() {

            @Override
            public void selectEvent() {
            }
        });

        // The stored image address is URL-decoded before it is handed to the image loader.
        String imgUrl = UrlUtil.getURLDecoderString(nwbeanlist.get(position).getImg());
        imageLoader.displayImage(imgUrl, viewholder.iv, options,
                new ImageLoaderBaseAdapter.AnimateFirstDisplayListener());
        viewholder.tv_content.setText("积分：" + nwbeanlist.get(position).getScore());
        viewholder.tv_name.setText(nwbeanlist.get(position).getTitle());
        // Keeps characters 0 to 9 of the add time. getAdd_time must return at least ten
        // characters, or subSequence throws StringIndexOutOfBoundsException.
        viewholder.tv_time.setText(nwbeanlist.get(position).getAdd_time().subSequence(0, 10));
        return convertView;
    }

    class viewholder {
        public ImageView iv;
        public TextView tv_content, tv_name, tv_time;
    }
}
