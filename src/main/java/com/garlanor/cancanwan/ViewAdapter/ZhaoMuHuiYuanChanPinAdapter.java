/*
 * Binds each product in a ZhaoMuHuiYuanBean's data list to a row of the
 * activity_zhao_mu_hui_yuan_chan_pin_adapter layout, showing title, current price, a
 * struck-through original price and an image loaded by the inherited imageLoader. setDate must
 * supply the bean before the list asks for its count. Tapping a row opens LoginActivity when
 * user.loginflg is false, and otherwise opens ZhaoMuHuiYuanChanPinXiangQingActivity with the
 * product's id.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.Activity.ZhaoMuHuiYuanChanPinXiangQingActivity;
import com.garlanor.cancanwan.JsonBean.ZhaoMuHuiYuanBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.UrlUtil;

public class ZhaoMuHuiYuanChanPinAdapter extends ImageLoaderBaseAdapter {

    private ZhaoMuHuiYuanBean data;
    public void setDate(ZhaoMuHuiYuanBean data){
        this.data = data;
    }

    @Override
    public int getCount() {
        // Count follows the list size. Reading it before setDate has run throws on the null field.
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
        // The first use of a row inflates it and caches the holder in its tag. Recycled rows just
        // read the holder back.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_zhao_mu_hui_yuan_chan_pin_adapter, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.title.setText(data.getData().get(position).getTitle());
        holder.xianjia.setText(data.getData().get(position).getPrice());
        holder.yuanjia.setText("原价：￥"+data.getData().get(position).getOriginal_price());
        // Set on every bind, so a recycled row's original price is always drawn struck through.
        holder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);



        String uri = UrlUtil.getURLDecoderString(data.getData().get(position).getImg());
        holder.chanpintu.setTag(uri);

        imageLoader.displayImage(uri, holder.chanpintu, options,
                new ImageLoaderBaseAdapter.AnimateFirstDisplayListener());

        // Rebuilt on every bind, so the id it sends belongs to the row's current position and not
        // the position it was first inflated for.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clicked) {
                if (!user.loginflg) {
                    clicked.getContext().startActivity(new Intent(clicked.getContext(), LoginActivity.class));
                } else {
                    clicked.getContext().startActivity(new Intent(clicked.getContext(), ZhaoMuHuiYuanChanPinXiangQingActivity.class).putExtra("id", data.getData().get(position).getId()));
                }
            }
        });





        return view;
    }
    /**
     * Holds the row's child views, found once for each inflated row.
     */
    class ViewHolder{
        private TextView title;
        private TextView lijigoumai;
        private TextView xianjia;
        private TextView yuanjia;
        private ImageView chanpintu;

        public ViewHolder(View v){

            title = (TextView) v.findViewById(R.id.title);
            lijigoumai = (TextView) v.findViewById(R.id.lijigoumai);
            xianjia = (TextView) v.findViewById(R.id.xianjia);
            yuanjia = (TextView) v.findViewById(R.id.yuanjia);
            chanpintu = (ImageView) v.findViewById(R.id.chanpintu);
        }
    }
}
