/*
 * Fills each row of a flash-sale goods list from a list of MiaoShaBean items plus three values
 * (isopen, abst, time) that apply to the whole list rather than to single items. setData must run
 * before the list asks for rows, because getCount and getView read the stored list directly.
 * getView recycles row views through a ViewHolder, loads the picture through the inherited
 * imageLoader and options, and switches the button text, background and colors on isopen. Taps on
 * a row or its button first check user.loginflg. Logged-in row taps open MiaoShaDetailsActivity,
 * and button taps are handed to the registered OnItemClickListener.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.Activity.MiaoShaDetailsActivity;
import com.garlanor.cancanwan.JsonBean.MiaoShaBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.UrlUtil;

import java.util.List;

public class QiangGouItemAdapter extends ImageLoaderBaseAdapter {

    /**
     * Receives the button taps of every row; the button handler calls it directly once the user is
     * logged in, so it has to be set before then.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private List<MiaoShaBean.DataBean.ItemBean> data;
    /**
     * isopen, abst and time are shared by all rows: isopen 0 picks the not-yet-open styling and
     * shows abst, and any other value picks the open styling and shows each item's order count.
     */
    private int isopen;
    private String abst;
    private String time;

    private Context context;


    /**
     * Only stores the values and does not refresh the list, so the caller has to trigger a redraw
     * after replacing the data.
     */
    public void setData(List<MiaoShaBean.DataBean.ItemBean> data, int isopen, String abst, String time, Context context) {
        this.data = data;
        this.context = context;
        this.isopen = isopen;
        this.abst = abst;
        this.time=time;
    }

    @Override
    public int getCount() {
        // Reads the stored list, so it fails if setData has not been called yet.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means no recycled row is available, so a layout is inflated and its
        // ViewHolder is kept in the view's tag; otherwise the cached holder is reused and every
        // field below is overwritten.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);

            convertView = inflater.inflate(R.layout.item_qiang_gou, null);
            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The stored image address is URL-decoded before it is used both as the view's tag and as
        // the address given to the image loader.
        String img= UrlUtil.getURLDecoderString(data.get(position).getImg());

        // Tags the image view with the address it was last asked to show, because a recycled view
        // can still hold the request from its previous row.
        viewHolder.qg_item_picture.setTag(img);
        imageLoader.displayImage(img, viewHolder. qg_item_picture, options, new ImageLoaderBaseAdapter.AnimateFirstDisplayListener());

        viewHolder. qg_item_name.setText(data.get(position).getTitle());
        viewHolder. qg_item_yiqiang.setText("限量:"+data.get(position).getNum());
        viewHolder.qg_item_yuanjia.setText("￥"+data.get(position).getMprice());
        // setFlags replaces all paint flags with strike-through alone, which drops anti-aliasing,
        // so the next line turns anti-aliasing back on.
        viewHolder.qg_item_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.qg_item_yuanjia.getPaint().setAntiAlias(true);//抗锯齿
        viewHolder.qg_item_xianjia.setText("￥"+data.get(position).getPrice());
        Log.i("MiaoShaActivity", "getView: "+isopen);
        // Every row gets the same branch because isopen belongs to the list; for example, with
        // isopen 0 each row shows the same abst text instead of its order count.
        if (isopen==0){
            viewHolder.qg_item_mashangqiang.setText("提醒我");
            viewHolder.qg_item_libg.setBackgroundResource(R.drawable.qg_miaosha0_bg);
            viewHolder.qg_item_mashangqiang.setTextColor(Color.parseColor("#fbd01b"));
            viewHolder.qg_item_tv.setTextColor(Color.parseColor("#fbd01b"));
            viewHolder.qg_item_xianliang.setText(abst);
        }else {
            viewHolder.qg_item_mashangqiang.setText("马上抢");
            viewHolder.qg_item_libg.setBackgroundResource(R.drawable.qg_miaosha_bg);
            viewHolder.qg_item_mashangqiang.setTextColor(Color.parseColor("#000000"));
            viewHolder.qg_item_tv.setTextColor(Color.parseColor("#000000"));
            viewHolder.qg_item_xianliang.setText("已抢:"+data.get(position).getOrdernum());
        }

        // Listeners are set again on every call because a recycled view keeps the listener of its
        // previous row; a view built for row 0 and reused for row 7 must now act for row 7.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to the login screen; only logged-in users reach the detail
                // page.
                if (!user.loginflg){
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                }else {
                    // The detail page gets the item's id and qg_id plus the list-wide isopen, abst
                    // and time, so it can show the same open or not-open state as this list.
                    Intent intent =new Intent(context, MiaoShaDetailsActivity.class);
                    intent.putExtra("id", data.get(position).getId());
                    intent.putExtra("qg_id", data.get(position).getQg_id());
                    intent.putExtra("isopen", isopen);
                    intent.putExtra("abst", abst);
                    intent.putExtra("time",time);
                    context.startActivity(intent);
                }
            }
        });
        viewHolder.qg_item_mashangqiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!user.loginflg){
                    v.getContext().startActivity(new Intent(v.getContext(),LoginActivity.class));
                }else {
                    // Passes the row position, the list-wide isopen, and the item's id, qg_id,
                    // shop_id and price, so the listener does not need to look the item up again.
                    onItemClickListener.onTiXingClick(position,isopen,data.get(position).getId(),data.get(position).getQg_id(),data.get(position).getShop_id(),data.get(position).getPrice());
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        public ImageView qg_item_picture;//图片
        public TextView qg_item_name;//名称
        public TextView qg_item_yiqiang;//数量
        public TextView qg_item_xianliang;
        public TextView qg_item_mashangqiang;//点击效果
        public TextView qg_item_yuanjia;//原价
        public TextView qg_item_xianjia;//现价
        public TextView qg_item_tv;//￥
        private LinearLayout qg_item_libg;

        public ViewHolder(View view) {
            qg_item_name = (TextView) view.findViewById(R.id.qg_item_name);
            qg_item_yiqiang = (TextView) view.findViewById(R.id.qg_item_yiqiang);
            qg_item_xianliang=(TextView)view.findViewById(R.id.qg_item_xianliang);
            qg_item_mashangqiang = (TextView) view.findViewById(R.id.qg_item_mashangqiang);
            qg_item_yuanjia = (TextView) view.findViewById(R.id.qg_item_yuanjia);
            qg_item_xianjia = (TextView) view.findViewById(R.id.qg_item_xianjia);
            qg_item_picture=(ImageView)view.findViewById(R.id.qg_item_picture);
            qg_item_tv=(TextView)view.findViewById(R.id.qg_item_tv);
            qg_item_libg=(LinearLayout)view.findViewById(R.id.qg_item_libg);
        }
    }

    public   interface OnItemClickListener {
        void onTiXingClick(int currentItem, int isopen, String id, String q_id, String shop_id, String price);
    }


}
