/*
 * Fills item_pz_details rows from a list of PingZhuoDetailsBean user entries. Each row shows an
 * avatar, a nickname, count, score and phone lines, a sex icon, and two badges switched by string
 * flags. setData must be called before the list asks for rows, since getCount reads the list size
 * directly. A tap on the avatar goes to the registered OnItemClickListener with the row position
 * and that user's uid.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.PingZhuoDetailsBean;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.View.CircleImageView;

import java.util.List;

public class PzDetailsAdapter extends ImageLoaderBaseAdapter {
    /**
     * Users are shown one per row, in list order.
     */
    private List<PingZhuoDetailsBean.DataBean.UserBean> datas;
    private  OnItemClickListener onItemClickListener;
    public void setData(List<PingZhuoDetailsBean.DataBean.UserBean> datas) {
        this.datas = datas;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    @Override
    public int getCount() {
        // An empty list gives no rows.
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
        // Views are inflated and cached only when no recycled row is given; otherwise the holder
        // stored in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pz_details, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
//           用户头像
        String imgurl = UrlUtil.getURLDecoderString(datas.get(position).getImg());
        holder.pz_details_user_head.setTag(imgurl);
        imageLoader.displayImage(imgurl,holder.pz_details_user_head, options, new AnimateFirstDisplayListener());
        holder.pz_details_user_name.setText(datas.get(position).getNickname());
        // The creator badge is hidden only when ismain is exactly "0"; any other value shows it.
        // Setting visibility in both branches clears any state left by a recycled row.
        if(datas.get(position).getIsmain().equals("0")){
            holder.pz_details_user_create.setVisibility(View.GONE);
        }else {
            holder.pz_details_user_create.setVisibility(View.VISIBLE);
        }
        // The audit label works the other way round: it is shown only for status "0" and hidden
        // otherwise.
        if(datas.get(position).getStatus().equals("0")){
            holder.pz_details_audit.setVisibility(View.VISIBLE);
        }else {
            holder.pz_details_audit.setVisibility(View.GONE);
        }
        holder.pz_details_user_cishu.setText("拼桌次数:"+datas.get(position).getPinznum());
        holder.pz_details_user_xinyu.setText("信誉积分:"+datas.get(position).getPinzscore());
        holder.pz_details_user_phone.setText("联系电话:"+datas.get(position).getTele());
        // The listener is replaced on every bind so the captured position matches the row now
        // shown; the uid, not the position, identifies the user.
        holder.pz_details_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              onItemClickListener.onHeadClick(position,datas.get(position).getUid());
            }
        });
//         用户性别
        if(datas.get(position).getSex().equals("1")){
            holder.pz_details_user_sex.setBackgroundResource(R.drawable.sex_boy);
        }else{
            holder.pz_details_user_sex.setBackgroundResource(R.drawable.sex_girl);
        }
        return convertView;
    }

    /**
     * Holds the looked-up child views of one row.
     */
    class ViewHolder {
        private CircleImageView pz_details_user_head;
        private ImageView pz_details_user_sex;
        private TextView pz_details_user_name;
        private TextView pz_details_audit;
        private TextView pz_details_user_create;
        private TextView pz_details_user_cishu;
        private TextView pz_details_user_xinyu;
        private TextView pz_details_user_phone;
        public ViewHolder(View view) {
            pz_details_user_head = (CircleImageView) view.findViewById(R.id.pz_details_user_head);
            pz_details_user_sex = (ImageView) view.findViewById(R.id.pz_details_user_sex);
            pz_details_user_name = (TextView) view.findViewById(R.id.pz_details_user_name);
            pz_details_audit = (TextView) view.findViewById(R.id.pz_details_audit);
            pz_details_user_create = (TextView) view.findViewById(R.id.pz_details_user_create);
            pz_details_user_cishu = (TextView) view.findViewById(R.id.pz_details_user_cishu);
            pz_details_user_xinyu = (TextView) view.findViewById(R.id.pz_details_user_xinyu);
            pz_details_user_phone = (TextView) view.findViewById(R.id.pz_details_user_phone);
        }
    }
    /**
     * Implemented by the host screen to handle avatar taps.
     */
    public interface OnItemClickListener {
        void onHeadClick(int position, String id);
    }
}
