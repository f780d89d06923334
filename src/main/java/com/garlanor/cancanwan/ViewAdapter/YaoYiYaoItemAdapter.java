/*
 * Binds each entry of a YaoYiYaoBean's data list to one row of the item_yaoyi_yao layout, filling
 * the text views with title, discount, quantities, hits and sign-up count, and loading the row
 * image through the inherited imageLoader and options. Rows are recycled through a ViewHolder kept
 * in the view's tag. The whole row and the yaoyiyao_item_yaozhekou view both open LoginActivity
 * when user.loginflg is false, and otherwise open YaoYiYaoXiangQingActivity with the entry's id as
 * the id extra. setDate must run before the list first asks for the count, because getCount reads
 * data directly.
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
import com.garlanor.cancanwan.Activity.YaoYiYaoXiangQingActivity;
import com.garlanor.cancanwan.JsonBean.YaoYiYaoBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.UrlUtil;

public class YaoYiYaoItemAdapter extends ImageLoaderBaseAdapter {
    /**
     * Set only through setDate. getCount and getView read its list by position on each call, so a
     * replaced bean shows up on the next bind.
     */
    private YaoYiYaoBean data;

    public void setDate(YaoYiYaoBean data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // Row count is the list size, so an empty list gives no rows. A null data field throws
        // here.
        return data.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so the layout is inflated once and its
        // holder is cached in the tag. Later binds reuse both and skip the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yaoyi_yao, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.yaoyiyao_item_name.setText(data.getData().get(position).getTitle());
        holder.yaoyiyao_item_zhekou.setText("最低"+data.getData().get(position).getDiscount()+"折");
        // Shows confirmed over limit between the two labels. For example, confirmnum 3 and
        // limitnum 10 give 3/10 in the middle.
        holder.yaoyiyao_item_xianliang.setText("限量"+data.getData().get(position).getConfirmnum()+"/"+data.getData().get(position).getLimitnum()+"份");
        holder.yaoyiyao_item_huoyuedu.setText("活跃度"+data.getData().get(position).getHits());
        holder.yaoyiyao_item_canjiarenshu.setText("参加人数"+data.getData().get(position).getBaoming());

        String uri = UrlUtil.getURLDecoderString(data.getData().get(position).getImg());

        holder.yaoyiyao_item_picture.setTag(uri);
        imageLoader.displayImage(uri, holder.yaoyiyao_item_picture, options,
                new ImageLoaderBaseAdapter.AnimateFirstDisplayListener());

        // Listeners are set again on every bind, so a recycled row captures the current position
        // and not the one it was first built for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!user.loginflg) {
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                }else {
                    v.getContext().startActivity(new Intent(v.getContext(),YaoYiYaoXiangQingActivity.class).putExtra("id",data.getData().get(position).getId()));
                }
            }
        });
        //摇折扣
        holder.yaoyiyao_item_yaozhekou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!user.loginflg) {
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                }else {
                    v.getContext().startActivity(new Intent(v.getContext(),YaoYiYaoXiangQingActivity.class).putExtra("id",data.getData().get(position).getId()));
                }
            }
        });

        return view;
    }


    class ViewHolder {
        public TextView yaoyiyao_item_name;
        public TextView yaoyiyao_item_zhekou;
        public TextView yaoyiyao_item_xianliang;
        public TextView yaoyiyao_item_huoyuedu;
        public TextView yaoyiyao_item_canjiarenshu;
        public TextView yaoyiyao_item_yaozhekou;
        public ImageView yaoyiyao_item_picture;

        public ViewHolder(View v) {
            yaoyiyao_item_name = (TextView) v.findViewById(R.id.yaoyiyao_item_name);
            yaoyiyao_item_zhekou = (TextView) v.findViewById(R.id.yaoyiyao_item_zhekou);
            yaoyiyao_item_xianliang = (TextView) v.findViewById(R.id.yaoyiyao_item_xianliang);
            yaoyiyao_item_huoyuedu = (TextView) v.findViewById(R.id.yaoyiyao_item_huoyuedu);
            yaoyiyao_item_canjiarenshu = (TextView) v.findViewById(R.id.yaoyiyao_item_canjiarenshu);
            yaoyiyao_item_yaozhekou = (TextView) v.findViewById(R.id.yaoyiyao_item_yaozhekou);
            yaoyiyao_item_picture = (ImageView) v.findViewById(R.id.yaoyiyao_item_picture);
        }
    }
}
