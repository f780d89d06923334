/*
 * Shows the users of one PzJiLuDetailsBean record in item_pz_jilu_details rows. Each row has an
 * avatar, a nickname and a sex icon, plus a badge on the first row and a tousu view tied to the
 * record's status. setDate stores both the user list and that status, so it must run before
 * binding, and the status applies to every row alike. Taps on the zan view, the tousu view and the
 * avatar go to one OnItemClickListener, each with the row position and an id taken from that user
 * entry.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.PzJiLuDetailsBean;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.View.CircleImageView;

import java.util.List;

public class PzJiLuDetailsAdapter extends ImageLoaderBaseAdapter {
    private List<PzJiLuDetailsBean.DataBean.UserBean> datas;
    /**
     * Status of the whole record, compared in getView against "完成拼桌".
     */
    private String staus;
    private OnItemClickListener onItemClickListener;

    /**
     * Replaces the list and the status together; nothing here refreshes the list.
     */
    public void setDate(List<PzJiLuDetailsBean.DataBean.UserBean> datas,String satus) {
        this.datas = datas;
        this.staus=satus;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return datas.size();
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
        ViewHolder holder;
        // Views are inflated and cached only when no recycled row is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pz_jilu_details, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
//           拼桌用户头像
        String imgurl = UrlUtil.getURLDecoderString(datas.get(position).getImg());
        holder.pz_details_user_head.setTag(imgurl);
        imageLoader.displayImage(imgurl, holder.pz_details_user_head, options, new AnimateFirstDisplayListener());
//        拼桌用户名称
        holder.pz_jilu_details_user_name.setText(datas.get(position).getNickname());
//        拼桌赞
        holder.pz_jilu_details_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onZanClick(position, datas.get(position).getId());
            }
        });
        holder.pz_details_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onHeadClick(position, datas.get(position).getUid());
            }
        });
//         拼桌用户性别
        if (datas.get(position).getSex().equals("1")) {
            holder.pz_jilu_details_user_sex.setBackgroundResource(R.drawable.sex_boy);
        } else {
            holder.pz_jilu_details_user_sex.setBackgroundResource(R.drawable.sex_girl);
        }
        // The create badge depends only on position, not on the data: the entry at index 0 gets
        // it, so list order decides which user is marked.
        if (position == 0) {
            holder.pz_jilu_details_user_create.setVisibility(View.VISIBLE);
        } else {
            holder.pz_jilu_details_user_create.setVisibility(View.GONE);
        }
        // Because staus is the same for all rows, the tousu view is shown either on every row or
        // on none, and an exact match against "完成拼桌" decides which.
        if(staus.equals("完成拼桌")){
            holder.pz_jilu_details_tousu.setVisibility(View.VISIBLE);
        }else{
            holder.pz_jilu_details_tousu.setVisibility(View.GONE);
        }
        // The listener is set even when the view is hidden; a GONE view receives no taps.
        holder.pz_jilu_details_tousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onTouSu(position, datas.get(position).getId());
            }
        });
        return convertView;
    }

    /**
     * Private holder for one row's child views.
     */
    private class ViewHolder {
        private CircleImageView pz_details_user_head;
        private ImageView pz_jilu_details_user_sex;
        private TextView pz_jilu_details_user_name;
        private TextView pz_jilu_details_zan;
        private TextView pz_jilu_details_user_create;
        private TextView pz_jilu_details_tousu;

        private ViewHolder(View view) {
            pz_details_user_head = (CircleImageView) view.findViewById(R.id.pz_details_user_head);
            pz_jilu_details_user_sex = (ImageView) view.findViewById(R.id.pz_jilu_details_user_sex);
            pz_jilu_details_user_name = (TextView) view.findViewById(R.id.pz_jilu_details_user_name);
            pz_jilu_details_zan = (TextView) view.findViewById(R.id.pz_jilu_details_zan);
            pz_jilu_details_user_create = (TextView) view.findViewById(R.id.pz_jilu_details_user_create);
            pz_jilu_details_tousu = (TextView) view.findViewById(R.id.pz_jilu_details_tousu);
        }
    }

    /**
     * One callback per tappable view; each receives the row position and an id string.
     */
    public interface OnItemClickListener {
        void onZanClick(int position, String id);

        void onTouSu(int position, String id);

        void onHeadClick(int position, String id);
    }
}
