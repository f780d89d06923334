/*
 * Fills the small grid of member avatars inside one shared-table row with the user list given to
 * the constructor. Each cell inflates item_user_head and reuses its CircleImageView through the
 * row tag. The avatar address is URL-decoded and shown through the Universal Image Loader shared
 * by the ImageLoaderBaseAdapter subclasses, with that base's caching options and its fade-in-once
 * listener.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.PingZhuoBean;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.View.CircleImageView;

import java.util.List;

/**
 * The heads of a table's members, in a row of the shared-table list (PingZhuoAdapter).
 */
public class PingZhuoHeadAdapter extends ImageLoaderBaseAdapter {
    /**
     * The list passed in, held by reference. getCount and getView read it directly, so a null list
     * throws NullPointerException.
     */
    private List<PingZhuoBean.DataBean.UserBean> user;

    public PingZhuoHeadAdapter(List<PingZhuoBean.DataBean.UserBean> user) {
        this.user = user;
    }

    @Override
    public int getCount() {
        return user.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleImageView head;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_head, null);
            head = (CircleImageView) convertView.findViewById(R.id.item_user_head);
            // The row tag holds the CircleImageView itself, which is all a cell shows.
            convertView.setTag(head);
        } else {
            head = (CircleImageView) convertView.getTag();
        }
        String img = UrlUtil.getURLDecoderString(user.get(position).getImg());
        // The decoded address is also kept in the image view's tag.
        head.setTag(img);
        // Caching comes from the inherited options. The static list of displayed addresses means
        // the fade plays once per address, however many rows show the same user.
        imageLoader.displayImage(img, head, options, new AnimateFirstDisplayListener());
        return convertView;
    }
}
