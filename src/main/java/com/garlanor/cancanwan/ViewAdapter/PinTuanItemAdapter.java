/*
 * Lists group-buy offers from a PinTuanBean and routes taps either to the offer detail screen or
 * to a caller-supplied listener. setDate must be called before the list queries the adapter,
 * because getCount and getView read data.getData() directly. Each row shows the title, group size,
 * number sold, price, the first ten characters of the end time, and the decoded image. Both the
 * whole row and its join button check the shared user.loginflg and open LoginActivity when it is
 * false. When it is true, the row opens PinTuanXiangQingActivity, and the button calls
 * onPinTuanClick with the position and the offer id.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.Activity.PinTuanXiangQingActivity;
import com.garlanor.cancanwan.JsonBean.PinTuanBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.UrlUtil;

/**
 * 拼团适配器
 */
public class PinTuanItemAdapter extends ImageLoaderBaseAdapter {
    /**
     * Must be set before a logged-in user taps a join button, because it is called without a null
     * check.
     */
    private OnItemClickListener onItemClickListener;
    private PinTuanBean data;

    /**
     * Only stores the reference and does not call notifyDataSetChanged. The caller must refresh
     * the list after changing data.
     */
    public void setDate(PinTuanBean data) {
        this.data = data;
    }

    //设置监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // The count comes from the bean's inner list. data must already be set, or this throws
        // NullPointerException.
        return data.getData().size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0. Rows read the bean list
        // directly rather than going through these methods.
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
            //如果convertView为空的话表示第一次显示该条目，需要创建一个view
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pin_tuan, null);
            // The holder constructor performs all findViewById lookups once, for each newly
            // inflated row.
            viewHolder = new ViewHolder(convertView);
            //将ViewHolder放到convertView中
            convertView.setTag(viewHolder);
        } else {
            //有直接获得ViewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //开始设置数据
        viewHolder.pintuan_item_name.setText(data.getData().get(position).getTitle());
        viewHolder.pintuan_item_renshu.setText(data.getData().get(position).getNum() + "人团");
        viewHolder.pintuan_item_yishou.setText("已售"+data.getData().get(position).getOrders()+"份");
        viewHolder.pintuan_item_xianjia.setText("￥"+data.getData().get(position).getPrice());
        // substring(0,10) needs an end time of at least ten characters, or it throws
        // StringIndexOutOfBoundsException.
        String end=data.getData().get(position).getEtime().substring(0,10);
        viewHolder.pintuan_item_riqi.setText("截至:" + end);
        // The decoded address is set as the picture's tag and then passed to the inherited
        // imageLoader.
        String img = UrlUtil.getURLDecoderString(data.getData().get(position).getImg());
        viewHolder.pintuan_item_picture.setTag(img);
        imageLoader.displayImage(img, viewHolder.pintuan_item_picture, options,new AnimateFirstDisplayListener());
        //绑定监听
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at tap time. The detail screen receives the offer id under the
                // key id.
                if (user.loginflg) {
                    v.getContext().startActivity(new Intent(v.getContext(), PinTuanXiangQingActivity.class)
                            .putExtra("id",data.getData().get(position).getId()));
                } else {
                    // Taps from a user who is not logged in open the login screen instead of the
                    // offer.
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                }

            }
        });
        // The join button gets its own listener, separate from the row's listener, and it is
        // rebound on every bind, so position is current.
        viewHolder.pintuan_item_qupintuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.loginflg) {
                    // Passes the offer id as the second argument, named strurl in the interface.
                    onItemClickListener.onPinTuanClick(position,data.getData().get(position).getId());
                } else {
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                }
            }
        });

        return convertView;
    }

    //定义一个内部接口
    public interface OnItemClickListener {
        /**
         * Implemented by the caller to handle the join action for the row at position.
         */
        public void onPinTuanClick(int position, String strurl);
    }

    class ViewHolder {
        public TextView pintuan_item_name, pintuan_item_renshu, pintuan_item_yishou, pintuan_item_xianjia, pintuan_item_qupintuan, pintuan_item_riqi;
        public ImageView pintuan_item_picture;

        /**
         * Looks up the seven views of item_pin_tuan once for each inflated row.
         */
        public ViewHolder(View convertView) {
            this.pintuan_item_name = (TextView) convertView.findViewById(R.id.pintuan_item_name);
            this.pintuan_item_renshu = (TextView) convertView.findViewById(R.id.pintuan_item_renshu);
            this.pintuan_item_yishou = (TextView) convertView.findViewById(R.id.pintuan_item_yishou);
            this.pintuan_item_xianjia = (TextView) convertView.findViewById(R.id.pintuan_item_xianjia);
            this.pintuan_item_qupintuan = (TextView) convertView.findViewById(R.id.pintuan_item_qupintuan);
            this.pintuan_item_riqi = (TextView) convertView.findViewById(R.id.pintuan_item_riqi);
            this.pintuan_item_picture = (ImageView) convertView.findViewById(R.id.pintuan_item_picture);
        }
    }
}
