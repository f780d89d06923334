/*
 * Shows a growing list of CaiCaiWanBean entries. Each row has an image, a title, the total,
 * remaining and invested amounts, and a progress bar of invested against total. The list passed in
 * is the same object the adapter appends to, so the caller sees it grow. Paging is driven from
 * getView: binding the last row pulls up to ten more entries from the static
 * CaiCaiWanActivity.caicaiwanjson_ and notifies the list. Selecting a row opens the shop detail
 * screen and stores the entry's id in AppConstant.cai_cai_wan_id.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.CaiCaiWanActivity;
import com.garlanor.cancanwan.Activity.ShangJiaXiangQingActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.EventListeners.setColorActionListener;
import com.garlanor.cancanwan.JsonBean.CaiCaiWanBean;
import com.garlanor.cancanwan.Utils.UrlUtil;

import java.util.List;

public class CaiCaiWanItemsAdapter extends ImageLoaderBaseAdapter {
    /**
     * Shared across calls and reassigned at the start of every getView, so it refers only to the
     * row being bound.
     */
    viewholder viewholder;
    // 上下文对象
    private Context context;
    // 引入一个商品 JavaBean 集合对象
    private List<CaiCaiWanBean> nwbeanlist;

    // 构造方法，产生一个adapter的时候将要绑定的list传入adapter
    public CaiCaiWanItemsAdapter(List<CaiCaiWanBean> nwbeanlist, Context context) {
        // 将传入的list赋值给成员变量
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
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            viewholder = new viewholder();
            view = LayoutInflater.from(context).inflate(R.layout.items_cai_cai_wan_information, null);
            viewholder.iv = (ImageView) view.findViewById(R.id.items_caicaiwan_image);
            viewholder.tv_name = (TextView) view.findViewById(R.id.items_caicaiwan_name);
            viewholder.tv_zje = (TextView) view.findViewById(R.id.items_caicaiwan_zong_xu_jin_er);
            viewholder.tv_sy = (TextView) view.findViewById(R.id.items_caicaiwan_shengyujiner);
            viewholder.tv_yt = (TextView) view.findViewById(R.id.items_caicaiwan_yitoujiner);
            viewholder.pb = (ProgressBar) view.findViewById(R.id.items_caicaiwan_progressBar);
            view.setTag(viewholder);
        } else {
            view = convertView;
            viewholder = (viewholder) view.getTag();
        }
        // A new setColorActionListener is made for the row on each bind, so its callback captures
        // the current position. The callback starts ShangJiaXiangQingActivity with extra data_0
        // set to "id=" plus the shop id, so shop id 12 gives "id=12".
        new setColorActionListener(view, new setColorActionListener.selectEvent() {
            @Override
            public void selectEvent() {
                Log.i("asdasdasdsad", nwbeanlist.get(position).getShop_id());
                Intent intent = new Intent(context, ShangJiaXiangQingActivity.class);
                intent.putExtra("data_0", "id=" + nwbeanlist.get(position).getShop_id());
                context.startActivity(intent);
                // The entry id goes into a static AppConstant field rather than into the intent,
                // so each selection overwrites it.
                AppConstant.cai_cai_wan_id = nwbeanlist.get(position).getId();
            }
        });
        String url_ = nwbeanlist.get(position).getImg();
        url_ = UrlUtil.getURLDecoderString(url_);
        viewholder.iv.setTag(url_);
        imageLoader.displayImage(url_, viewholder.iv, options, new AnimateFirstDisplayListener());
        viewholder.tv_name.setText(nwbeanlist.get(position).getTitle());
        viewholder.tv_zje.setText("总需金额" + nwbeanlist.get(position).getPrice() + "元");
        viewholder.tv_sy.setText("剩余" + nwbeanlist.get(position).getS_price() + "元");
        viewholder.tv_yt.setText("已投" + nwbeanlist.get(position).getE_price() + "元");
        // Max and progress use the integer part of the price strings, e.g. "150.00" gives 150.
        // The price must contain a '.'. Without one, indexOf returns -1 and substring throws. An
        // e_price without a dot is parsed whole.
        viewholder.pb.setMax(Integer.parseInt(nwbeanlist.get(position).getPrice().substring(0, nwbeanlist.get(position).getPrice().indexOf("."))));
        String ePrice = nwbeanlist.get(position).getE_price();
        viewholder.pb.setProgress(Integer.parseInt(ePrice.indexOf(".") != -1 ? ePrice.substring(0, ePrice.indexOf(".")) : ePrice));
        // Binding the last row, for example position 9 of 10, calls addData and then refreshes the
        // list. notifyDataSetChanged runs even when addData added nothing.
        if (position == nwbeanlist.size() - 1) {
            addData();
            notifyDataSetChanged();
        }
        return view;
    }

    class viewholder {
        public ImageView iv;
        public TextView tv_name;
        public TextView tv_zje;
        public TextView tv_sy;
        public TextView tv_yt;
        public ProgressBar pb;
    }

    /**
     * 滑到底部时自动追加最多10条数据
     */
    private void addData() {


        // Does nothing when the source is null or the adapter already holds as many entries as the
        // source.
        if (CaiCaiWanActivity.caicaiwanjson_ != null && nwbeanlist.size() < CaiCaiWanActivity.caicaiwanjson_.size()) {

            // Copies source entries starting at the current size, up to ten of them. With 10 shown
            // and 25 in the source, the first call adds indices 10 to 19, and the next adds 20 to
            // 24 and returns at 25.
            for (int i = nwbeanlist.size(), count = i + 10; i < count; i++) {
                // 如果页面内已经加载完所有的模块
                if (i >= CaiCaiWanActivity.caicaiwanjson_.size()) {
                    // 此时跳出方法
                    return;
                }
                // 将实体类的集合中数据添加到已显示在页面的集合中
                nwbeanlist.add(CaiCaiWanActivity.caicaiwanjson_.get(i));
            }

        }

    }



}
