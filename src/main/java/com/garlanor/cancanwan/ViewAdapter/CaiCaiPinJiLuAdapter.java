/*
 * Shows a list of participation records from a CaiCaiPinJiLuBean given at construction. Each row
 * shows the join time, the status, and the linked item's title, mprice and image. Each record
 * carries its item under getCaicai. Rows are inflated once, their views are cached in a ViewHolder
 * tag, and the views are rebound on reuse. A tap opens the record's detail screen or the login
 * screen, depending on user.loginflg.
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
import com.garlanor.cancanwan.Activity.CaiCaiPinJiLuXiangQinaActivity;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.JsonBean.CaiCaiPinJiLuBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.UrlUtil;

/**
 * CaiCaiPinJiLuAdapter
 */
public class CaiCaiPinJiLuAdapter extends ImageLoaderBaseAdapter {
    /**
     * The bean and its data list must be non-null, because getCount reads them without any check.
     */
    public CaiCaiPinJiLuAdapter(CaiCaiPinJiLuBean data){
        this.data=data;
    }
    private CaiCaiPinJiLuBean data;
    @Override
    public int getCount() {
        return data.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Caches the row's views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        //申明
        private TextView add_time;
        private TextView status;
        private TextView htitle;
        private TextView discount;
        private ImageView haoyunlai_img;
        private LinearLayout xiangqing;


        //构造方法
        public ViewHolder(View v) {
            //绑定

            add_time = v.findViewById(R.id.add_time);
            status = v.findViewById(R.id.status);
            htitle = v.findViewById(R.id.htitle);
            discount = v.findViewById(R.id.discount);
            haoyunlai_img = v.findViewById(R.id.haoyunlai_img);
            xiangqing = v.findViewById(R.id.xiangqing);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cai_cai_pin_ji_lu_adapter, null);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.add_time.setText("参与时间："+data.getData().get(position).getAdd_time());
        // The status is shown as the raw text from the bean, with no label in front of it.
        viewHolder.status.setText(data.getData().get(position).getStatus());
        viewHolder.htitle.setText(data.getData().get(position).getCaicai().getTitle());
        viewHolder.discount.setText("实际价格："+data.getData().get(position).getCaicai().getMprice());
        // The image comes from the linked item, not from the record. Its URL is run through
        // UrlUtil.getURLDecoderString and then loaded by the inherited imageLoader with the
        // inherited options and the first-display listener.
        String imageUrl = data.getData().get(position).getCaicai().getImg();
        imageUrl = UrlUtil.getURLDecoderString(imageUrl);
        viewHolder.haoyunlai_img.setTag(imageUrl);
        imageLoader.displayImage(imageUrl, viewHolder.haoyunlai_img, options, new AnimateFirstDisplayListener());
        // The listener is replaced on every bind, so the captured position matches the record the
        // row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged in, the detail screen receives the record's own id under "id", as
                // from the item's screen. Otherwise the login screen opens.
                if (user.loginflg) {
                    //开启界面
                    v.getContext().startActivity(new Intent(v.getContext(), CaiCaiPinJiLuXiangQinaActivity.class).putExtra("id", data.getData().get(position).getId()));
                } else {
                    //开启登录界面
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                }

            }
        });

        return convertView;

    }
}
