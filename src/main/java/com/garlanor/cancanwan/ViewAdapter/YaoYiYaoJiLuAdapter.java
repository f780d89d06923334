/*
 * Binds each record of a YaoYiYaoJiLuBean's data list to a row of the
 * activity_yao_yi_yao_ji_lu_adapter layout, showing join time, status, title, two discount figures
 * and an image loaded through the inherited imageLoader. The bean is fixed at construction. A
 * ViewHolder cached in the row tag avoids repeated view lookups. Tapping the row or the xiangqing
 * layout opens LoginActivity when user.loginflg is false, and otherwise opens
 * YaoYiYaoFuKuanActivity with the record's id as the id extra.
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
import com.garlanor.cancanwan.Activity.YaoYiYaoFuKuanActivity;
import com.garlanor.cancanwan.JsonBean.YaoYiYaoJiLuBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.UrlUtil;

public class YaoYiYaoJiLuAdapter extends ImageLoaderBaseAdapter {
    /**
     * Supplied once by the constructor. Every count and bind reads its list, so it must not be
     * null.
     */
    private  YaoYiYaoJiLuBean data;

    public YaoYiYaoJiLuAdapter(YaoYiYaoJiLuBean data){
        this.data = data;
    }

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

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates the layout and caches a holder only when the list has no view to recycle.
        // Otherwise it reads back the holder that was tagged on first inflation.
        if(view ==null){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_yao_yi_yao_ji_lu_adapter,null);
            holder  = new ViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        //记录详情
        holder.add_time.setText("参与时间："+data.getData().get(position).getAdd_time());
        holder.status.setText(data.getData().get(position).getStatus());
        holder.htitle.setText(data.getData().get(position).getHtitle());
        // Each row shows two discount figures: haoyunlai_discount from the entry and discount from
        // this record. For example, 8.5 and 9 appear as two separate labels, each ending in the
        // discount unit.
        holder.haoyunlai_discount.setText("最低"+data.getData().get(position).getHaoyunlai_discount()+"折");
        holder.discount.setText("实际折扣："+data.getData().get(position).getDiscount()+"折");

        // The stored image path is URL-decoded before it is used as both the view tag and the load
        // address.
        String uri = UrlUtil.getURLDecoderString(data.getData().get(position).getHaoyunlai_img());
        holder.haoyunlai_img.setTag(uri);
        imageLoader.displayImage(uri, holder.haoyunlai_img, options,
                new ImageLoaderBaseAdapter.AnimateFirstDisplayListener());



        // The row listener and the xiangqing listener do the same thing. Both are rebuilt on every
        // bind, so each captures the current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!user.loginflg){
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                }else{
                    v.getContext().startActivity(new Intent(v.getContext(),YaoYiYaoFuKuanActivity.class).putExtra("id",data.getData().get(position).getId()));
                }
            }
        });

        //详情
        holder.xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!user.loginflg){
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                }else{
                    v.getContext().startActivity(new Intent(v.getContext(),YaoYiYaoFuKuanActivity.class).putExtra("id",data.getData().get(position).getId()));
                }
            }
        });



        return view;
    }


    class ViewHolder{
        private TextView add_time;
        private TextView status;
        private TextView htitle;
        private TextView haoyunlai_discount;
        private TextView discount;
        private ImageView  haoyunlai_img;
        private LinearLayout xiangqing;


        public ViewHolder(View v){
            add_time = (TextView)v.findViewById(R.id.add_time);
            status = (TextView)v.findViewById(R.id.status);
            htitle = (TextView)v.findViewById(R.id.htitle);
            haoyunlai_discount = (TextView)v.findViewById(R.id.haoyunlai_discount);
            discount = (TextView)v.findViewById(R.id.discount);
            haoyunlai_img = (ImageView) v.findViewById(R.id.haoyunlai_img);
            xiangqing = (LinearLayout) v.findViewById(R.id.xiangqing);

        }

    }
}
