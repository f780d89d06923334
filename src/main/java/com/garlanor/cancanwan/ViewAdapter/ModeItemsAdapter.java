/*
 * Shows merchants in a list that grows in pages: it starts from the shown list and copies up to
 * ten more entries from a second, fuller list whenever the last row is bound. Each row shows the
 * decoded image, name, address, distance rounded to two decimals, and a phone line with orange
 * highlighting. A row's discount is highlighted when it has no remark; otherwise its activity text
 * is highlighted. Selecting a row opens the merchant detail screen with an "id=" query string.
 * Both lists are shared with the caller, and addData grows the first one in place.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.ShangJiaXiangQingActivity;
import com.garlanor.cancanwan.EventListeners.setColorActionListener;
import com.garlanor.cancanwan.JsonBean.ModeBean;
import com.garlanor.cancanwan.Utils.UrlUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 商家展示的Item适配器
 */

public class ModeItemsAdapter extends ImageLoaderBaseAdapter {
    /**
     * The full source list. addData copies entries from it by index, and null disables paging.
     */
    private List<ModeBean> nwbeanlist_;
    /**
     * The list actually shown. getCount reads its size, so it grows whenever addData appends, and
     * it must be mutable.
     */
    private List<ModeBean> nwbeanlist;
    private Context context;
    viewholder viewholder;

    /**
     * The argument order is the shown list first, then the full list, which is the reverse of the
     * field declarations.
     */
    public ModeItemsAdapter(List<ModeBean> nwbeanlist, List<ModeBean> nwbeanlist_, Context context) {
        this.nwbeanlist_ = nwbeanlist_;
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
        // The layout is inflated and its views cached only when no recycled row is passed in.
        if (convertView == null) {
            viewholder = new viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.items_mode_information, null);
            viewholder.iv = (ImageView) convertView.findViewById(R.id.items_mode_image);
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.items_mode_name);
            viewholder.tv_di_zhi = (TextView) convertView.findViewById(R.id.items_mode_shang_jia_di_zhi);
            viewholder.tv_ju_li = (TextView) convertView.findViewById(R.id.items_mode_ju_li);
            viewholder.tv_dian_hua = (TextView) convertView.findViewById(R.id.items_mode_dian_hua);
            convertView.setTag(viewholder);
        } else {
            viewholder = (viewholder) convertView.getTag();
        }

        // Rebound on each call, so the callback uses the current position of a recycled row.
        new setColorActionListener(convertView, new setColorActionListener.selectEvent() {

            @Override
            public void selectEvent() {
                Intent it = new Intent(context, ShangJiaXiangQingActivity.class);
                // The detail screen gets a ready-made query fragment, for example "id=42" for id
                // 42, under the key data_0.
                it.putExtra("data_0", "id=" + nwbeanlist.get(position).getId());
                context.startActivity(it);
            }
        });

        String imgUrl;
        imgUrl = UrlUtil.getURLDecoderString(nwbeanlist.get(position).getImg());
        viewholder.iv.setTag(imgUrl);
        imageLoader.displayImage(imgUrl, viewholder.iv, options,
                new ImageLoaderBaseAdapter.AnimateFirstDisplayListener());
        viewholder.tv_di_zhi.setText(nwbeanlist.get(position).getAddress());
        viewholder.tv_name.setText(nwbeanlist.get(position).getTitle());

        // With no remark, the line shows the phone number and the discount. With a remark, it
        // shows the phone number and the activity on a second line.
        if (nwbeanlist.get(position).getRemark() == null) {
            String tem;
            tem = "电话：" + nwbeanlist.get(position).getTele()
                    + "折扣：" + nwbeanlist.get(position).getDiscount() + "折";
            // The phone span starts after the 3-character prefix. For a tele value of "12345", it
            // covers indexes 3 to 8.
            int LEN_dianhua = nwbeanlist.get(position).getTele().length();
            SpannableStringBuilder builder = new SpannableStringBuilder(tem);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.argb(
                    255, 244, 131, 0));
            // getTele must not be null here, because its length sets the span end.
            builder.setSpan(redSpan, "电话：".length(), "电话：".length() + LEN_dianhua,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // 折扣位于电话号码之后，从号码末尾开始查找
            int ll = tem.indexOf(nwbeanlist.get(position).getDiscount(), "电话：".length() + LEN_dianhua);
            // getDiscount must be non-null and present in tem, or indexOf returns -1 and setSpan
            // gets a negative start.
            int LEN_zhukou = nwbeanlist.get(position).getDiscount().length();
            ForegroundColorSpan bufferSpan = new ForegroundColorSpan(Color.argb(
                    255, 244, 131, 0));
            // Continuing the example with a discount of "8.5", tem is "电话：12345折扣：8.5折". indexOf
            // from 8 finds 11, so indexes 11 to 14 turn orange.
            builder.setSpan(bufferSpan, ll, ll + LEN_zhukou,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewholder.tv_dian_hua.setText(builder);
        } else {
            // Here LEN_dianhua is the whole text length, so the highlight runs from the number
            // through the end of the activity text.
            String tem;
            tem = "电话：" + nwbeanlist.get(position).getTele()
                    + "\n活动：" + nwbeanlist.get(position).getRemark();
            int LEN_dianhua = tem.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(tem);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.argb(
                    255, 244, 131, 0));
            builder.setSpan(redSpan, "电话：".length(), LEN_dianhua,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewholder.tv_dian_hua.setText(builder);
        }

        DecimalFormat df = new DecimalFormat("0.00");// 格式化小数

        // getDistance must be a numeric string. A null value throws NullPointerException, and text
        // such as "abc" throws NumberFormatException.
        String ab = nwbeanlist.get(position).getDistance();
        BigDecimal bd = new BigDecimal(ab);
        String s = df.format(bd);// 返回的是String类型的
        // For example, a distance of "3.1" is formatted by the "0.00" pattern to "3.10" and
        // displayed as "<3.10km".
        viewholder.tv_ju_li.setText("<" + s + "km");
        // 显示到最后一项时追加下一批数据
        if (position == nwbeanlist.size() - 1) {
            // Binding the last row appends the next batch and refreshes. The list thus grows as
            // the user scrolls to the bottom.
            addData();
            this.notifyDataSetChanged();
        }
        return convertView;
    }

    // 从完整列表中每次最多追加10条
    private void addData() {
        // Nothing is appended when there is no full list or when every entry is already shown.
        if (nwbeanlist_ != null) {
            if (nwbeanlist.size() < nwbeanlist_.size()) {
                int len = nwbeanlist.size();
                // Copies from the current size onward. With 10 shown and 25 in total, indexes 10
                // to 19 are added.
                for (int i = len; i < len + (int) 10; i++) {
                    if (i < nwbeanlist_.size()) {
                        nwbeanlist.add(nwbeanlist_.get(i));
                    } else {
                        // Leaves as soon as the full list runs out. With 20 shown of 25, indexes
                        // 20 to 24 are added, and the method returns at 25 without reaching the
                        // notify below.
                        return;
                    }
                }
            }
        }
        // Reached after a full batch of ten, or when nothing was added.
        this.notifyDataSetChanged();
    }

    class viewholder {
        public ImageView iv;
        public TextView tv_name, tv_dian_hua, tv_di_zhi, tv_ju_li;
    }
}
