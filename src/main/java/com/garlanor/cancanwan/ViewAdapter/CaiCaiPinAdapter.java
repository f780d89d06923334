/*
 * Binds a CaiCaiPinBean's item list to rows showing a title, a struck-through original price, the
 * current price and a round image. setDate must be called before the list asks for getCount,
 * because data starts null and every row reads data.getData(). Rows use one of two layouts and
 * share one ViewHolder. Tapping a row opens the item's detail screen when user.loginflg is set,
 * and the login screen when it is not.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.CaiCaiPinXiangQingActivity;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.JsonBean.CaiCaiPinBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.RoundImageView;
import com.garlanor.cancanwan.Utils.UrlUtil;

public class CaiCaiPinAdapter extends ImageLoaderBaseAdapter {

    //接口data
    private CaiCaiPinBean data;

    //set方法
    public void setDate(CaiCaiPinBean data) {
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

    //步骤1：暂存控制,便于回收资源省缓存，提高效率
    class ViewHolder {
        //申明
        public RoundImageView shangjia_tu;
        public TextView shangpin_ming;
        public TextView huodong_mingcheng;
        public TextView yuanjia;
        public TextView xianjia;


        /**
         * Looks up the views once for each inflated row. Both row layouts need all of these ids,
         * because a missing id leaves a null field that fails at the first setText.
         */
        public ViewHolder(View v) {
            //绑定
            shangpin_ming = ((TextView) v.findViewById(R.id.shangpin_ming));
            huodong_mingcheng = ((TextView) v.findViewById(R.id.huodong_mingcheng));
            yuanjia = ((TextView) v.findViewById(R.id.yuanjia));
            xianjia = ((TextView) v.findViewById(R.id.xianjia));
            shangjia_tu = ((RoundImageView) v.findViewById(R.id.shangjia_tu));
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // The layout is picked only when a new row is inflated. Positions 0 and 2 get
            // activity_cai_cai_pin_adapter, and 1 and 3 get activity_cai_cai_pin2_adapter. A
            // recycled view keeps whichever layout it was built with.
            if (position % 2 == 0) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cai_cai_pin_adapter, null);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_cai_cai_pin2_adapter, null);
            }
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.shangpin_ming.setText(data.getData().get(position).getTitle());
        viewHolder.huodong_mingcheng.setText(data.getData().get(position).getTitle());
        // Replaces the text paint's flags with strike-through, so the original price is drawn
        // crossed out.
        viewHolder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.yuanjia.setText("原价：" + data.getData().get(position).getMprice());
        viewHolder.xianjia.setText("现价：" + data.getData().get(position).getHit_price());
        String imageUrl = data.getData().get(position).getImg();
        imageUrl = UrlUtil.getURLDecoderString(imageUrl);
        imageLoader.displayImage(imageUrl, viewHolder.shangjia_tu, options, new ImageLoaderBaseAdapter.AnimateFirstDisplayListener());


        // A new listener is set on every bind, so a recycled row opens the item now at position.
        // The login flag is read at tap time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.loginflg) {
                    //开启详情界面
                    v.getContext().startActivity(new Intent(v.getContext(), CaiCaiPinXiangQingActivity.class).putExtra("id", data.getData().get(position).getId()));
                } else {
                    //开启登录界面
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                }

            }
        });
        return convertView;
    }
}
