/*
 * Fills a grid with the avatars of the members an open group has so far, read from the
 * PinTuanCanYuZhongBean set through setDate. Cells inflate item_user_head and reuse their
 * CircleImageView through the row tag. Each avatar address is URL-decoded and loaded through the
 * shared Universal Image Loader with the base class's cached display options and fade-in-once
 * listener.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.PinTuanCanYuZhongBean;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.View.CircleImageView;

/**
 * The heads of the members an open group has so far (PinTuanCanYuActivity's grid). setDate must be
 * called before the grid asks for its count.
 */
public class PinTuanCanYuChengGAdapter extends ImageLoaderBaseAdapter {
    private PinTuanCanYuZhongBean data;

    public void setDate(PinTuanCanYuZhongBean data) {
        // Only stores the reference. After a later call, notifyDataSetChanged is needed for the
        // grid to redraw from the new bean.
        this.data = data;
    }

    @Override
    public int getCount() {
        // Goes through data, getData() and getPtuserAll() on each call. A null link anywhere in
        // that chain, including no setDate call yet, throws NullPointerException.
        return data.getData().getPtuserAll().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleImageView head;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_head, null);
            head = (CircleImageView) convertView.findViewById(R.id.item_user_head);
            // The tag stores the CircleImageView directly, so a recycled cell needs no
            // findViewById.
            convertView.setTag(head);
        } else {
            head = (CircleImageView) convertView.getTag();
        }
        // The address is URL-decoded before loading, so an encoded address from the server reaches
        // the loader in decoded form.
        String img = UrlUtil.getURLDecoderString(data.getData().getPtuserAll().get(position).getImg());
        head.setTag(img);
        // Images are cached in memory and on disk by the inherited options. The fade plays only on
        // an address's first display in the process.
        imageLoader.displayImage(img, head, options, new AnimateFirstDisplayListener());
        return convertView;
    }
}
