/*
 * Lists the user's group-buy participation records from a PinTuanJiLuBean passed to the
 * constructor. Each row shows the title, status text, participation time and decoded image. The
 * sfhx section is hidden while the status is exactly "拼团中" and shown for any other status. Tapping
 * a row opens PinTuanCanYuActivity with the record id when user.loginflg is true, and
 * LoginActivity otherwise. Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.Activity.PinTuanCanYuActivity;
import com.garlanor.cancanwan.JsonBean.PinTuanJiLuBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.UrlUtil;

/**
 * 拼团记录的适配器
 */
public class PinTuanJiLuAdapter extends ImageLoaderBaseAdapter {
    /**
     * Read on every getCount and getView call, and never replaced after construction.
     */
    private PinTuanJiLuBean data;

    /**
     * data must be non-null, because getCount dereferences it without a check.
     */
    public PinTuanJiLuAdapter(PinTuanJiLuBean data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // The row count equals the size of the bean's inner list.
        return data.getData().size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position. Row content is read
        // from data by position instead.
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pin_tuan_ji_lu_adapter, null);
            viewHolder = new ViewHolder(convertView);
            //将ViewHolder放到convertView中
            convertView.setTag(viewHolder);
        } else {
            //有直接获得ViewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置数据
        viewHolder.htitle.setText(data.getData().get(position).getTitle());
        // The status string is shown as is and then compared below, so it must not be null.
        viewHolder.haoyunlai_discount.setText(data.getData().get(position).getStatus());
        viewHolder.cysj.setText("参与时间："+data.getData().get(position).getAddtime());
        //拼团中时隐藏sfhx布局
        if(data.getData().get(position).getStatus().equals("拼团中")){
            // Both branches set visibility explicitly, because a recycled row may still carry the
            // state of the record it showed before.
            viewHolder.sfhx.setVisibility(View.GONE);
        }else {
            viewHolder.sfhx.setVisibility(View.VISIBLE);
        }
        // The image address is URL-decoded, kept as the ImageView tag, and loaded through the
        // inherited imageLoader.
        String url= UrlUtil.getURLDecoderString(data.getData().get(position).getImg());
        viewHolder.haoyunlai_img.setTag(url);
        imageLoader.displayImage(url, viewHolder.haoyunlai_img, options,new AnimateFirstDisplayListener());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record id goes to PinTuanCanYuActivity under the key reserve_id.
                if(user.loginflg){
                    v.getContext().startActivity(new Intent(v.getContext(), PinTuanCanYuActivity.class)
                            .putExtra("reserve_id",data.getData().get(position).getPt_record_id()));
                }else {
                    // Taps from a user who is not logged in open the login screen.
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                }

            }
        });
        return convertView;
    }

    class ViewHolder {
        public TextView htitle,haoyunlai_discount,cysj;
        public LinearLayout sfhx;
        public ImageView haoyunlai_img;
        /**
         * Looks up the five views of activity_pin_tuan_ji_lu_adapter once for each newly inflated
         * row.
         */
        public ViewHolder(View convertView) {
           this.htitle=(TextView)convertView.findViewById(R.id.htitle);
            this.haoyunlai_discount=(TextView)convertView.findViewById(R.id.haoyunlai_discount);
            this.cysj=(TextView)convertView.findViewById(R.id.cysj);
            this.sfhx=(LinearLayout)convertView.findViewById(R.id.sfhx);
            this.haoyunlai_img=(ImageView)convertView.findViewById(R.id.haoyunlai_img);

        }
    }
}
