/*
 * Binds bargain items to list rows and opens the bargain detail screen when a row is selected.
 * getView reuses recycled rows through a viewholder kept in the view tag, loads the decoded image
 * with the inherited imageLoader, and fills in the title, end time, participant count, original
 * price and lowest price. Opening the detail screen depends on the shared user.loginflg at the
 * moment of selection; when it is false, only a toast is shown.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.KanJiaXiangQingActivity;
import com.garlanor.cancanwan.EventListeners.setColorActionListener;
import com.garlanor.cancanwan.JsonBean.KanJiaBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.UrlUtil;

import java.util.List;

/**
 * 砍价Item的适配器
 */
public class KanJiaItemsAdapter extends ImageLoaderBaseAdapter {
    private List<KanJiaBean> nwbeanlist;
    private Context context;
    /**
     * Package-visible and overwritten on each getView call, so it only ever refers to the holder
     * of the last bound row.
     */
    viewholder viewholder;

    public KanJiaItemsAdapter(List<KanJiaBean> nwbeanlist, Context context) {
        this.nwbeanlist = nwbeanlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return nwbeanlist.size();
    }

    @Override
    public Object getItem(int position) {
        return nwbeanlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The five TextViews and the ImageView are looked up once per inflated row and cached in
        // the tag. Recycled rows skip findViewById.
        if (convertView == null) {
            viewholder = new viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.items_kan_jia_information,
                    null);
            viewholder.iv = (ImageView) convertView.findViewById(R.id.items_kan_jia_image);
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.items_kanjia_name);
            viewholder.tv_zd = (TextView) convertView
                    .findViewById(R.id.items_kan_jia_zui_di_jia_ge);
            viewholder.tv_jssj = (TextView) convertView
                    .findViewById(R.id.items_kanjia_jie_shu_shi_jian);
            viewholder.tv_zg = (TextView) convertView.findViewById(R.id.items_kan_jia_yuan_jia);
            viewholder.tv_rc = (TextView) convertView
                    .findViewById(R.id.items_kan_jia_can_jia_ren_ci);
            convertView.setTag(viewholder);
        } else {
            viewholder = (viewholder) convertView.getTag();
        }

        // A new listener is attached on every bind, so a recycled row always acts on the position
        // it currently shows rather than the one it was created for.
        new setColorActionListener(convertView, new setColorActionListener.selectEvent() {

            @Override
            public void selectEvent() {
                // Login is checked when the row is selected, not when it is bound. A login that
                // happens after binding therefore takes effect without a refresh.
                if (user.loginflg) {
                    Intent it = new Intent(context, KanJiaXiangQingActivity.class);
                    // The detail screen receives the bean id under the key kan_jia_ID.
                    it.putExtra("kan_jia_ID", nwbeanlist.get(position).getId());
                    context.startActivity(it);
                } else {
                    Toast.makeText(context, "用户尚未登录！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        String imgUrl;
        imgUrl = UrlUtil.getURLDecoderString(nwbeanlist.get(position).getImg());
        // The decoded address is also stored as the ImageView's tag, next to the display call.
        viewholder.iv.setTag(imgUrl);
        imageLoader.displayImage(imgUrl, viewholder.iv, options,
                new ImageLoaderBaseAdapter.AnimateFirstDisplayListener());
        viewholder.tv_name.setText(nwbeanlist.get(position).getTitle());
        // etime is read as a field rather than through a getter and is shown exactly as stored.
        viewholder.tv_jssj.setText("结束时间： " + nwbeanlist.get(position).etime);
        viewholder.tv_rc.setText("参加人次：" + nwbeanlist.get(position).getNum());
        // Prices are concatenated as they come from the bean. For example, a value of 99 displays
        // as "原价  ￥99元", with no number formatting.
        viewholder.tv_zg.setText("原价  ￥" + nwbeanlist.get(position).getMaxdprice() + "元");
        viewholder.tv_zd.setText("最低价格 ￥" + nwbeanlist.get(position).getMinprice() + "元");
        return convertView;
    }

    /**
     * Holds the row's views so that recycled rows skip findViewById.
     */
    class viewholder {
        public ImageView iv;
        public TextView tv_jssj, tv_name, tv_rc, tv_zd, tv_zg;
    }
}
