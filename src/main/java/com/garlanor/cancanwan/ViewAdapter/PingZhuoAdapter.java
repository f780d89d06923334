/*
 * Binds each entry of the PingZhuoBean passed to setDate to an item_ping_zhuo row. A row shows the
 * shop title, per-person price, status, member count against the people limit, a payment label,
 * the meal date and a shop picture loaded through the inherited imageLoader. It also gets a
 * PingZhuoHeadAdapter over that entry's users for its horizontal strip. setDate must run before
 * the list asks for rows, since getCount and getView read data directly. Row taps and ping_zhuo
 * taps both check user.loginflg first: when it is false they open LoginActivity. Otherwise a row
 * tap opens PingZhuoDetailsActivity and a ping_zhuo tap goes to the registered
 * OnItemClickListener.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.Activity.PingZhuoDetailsActivity;
import com.garlanor.cancanwan.JsonBean.PingZhuoBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.HorizontalListView;
import com.garlanor.cancanwan.Utils.UrlUtil;

public class PingZhuoAdapter extends ImageLoaderBaseAdapter{
    /**
     * Source of every row; setDate replaces it whole and triggers no refresh itself, so the caller
     * must cause any redraw.
     */
    private PingZhuoBean data;
    /**
     * Called only from the ping_zhuo handler, and only when user.loginflg is true.
     */
    private  OnItemClickListener onItemClickListener;

    public void setDate(PingZhuoBean data) {
        this.data = data;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    @Override
    public int getCount() {
        // The row count follows the list inside data, so an empty list gives an empty view.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are cached in a ViewHolder on the tag. Otherwise the stored holder is reused, so
        // findViewById runs only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ping_zhuo, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.i("PingZhuoAdapter", "getCount: "+data.getData().size());
//        图标
        PingZhuoHeadAdapter adapter = new PingZhuoHeadAdapter(data.getData().get(position).getUser());
        holder.ping_zhuo_use_horizon_listview.setAdapter(adapter);
//       饭店名称
        holder.ping_zhuo_shop_name.setText(data.getData().get(position).getShop().getTitle());
//      人均价格
        holder.ping_zhuo_shop_price.setText("人均:"+data.getData().get(position).getShop().getPercapita());
//        拼桌状态
        holder.ping_zhuo_shop_staus.setText(data.getData().get(position).getStatus());
//       拼桌人数
        holder.ping_zhuo_use_amount.setText("人数:"+data.getData().get(position).getUser().size()+"/"+data.getData().get(position).getPeople());
//        拼桌类型
        if(data.getData().get(position).getPayment().equals("AA制")){
            holder.ping_zhuo_use_type.setText("AA制");
            holder.ping_zhuo_use_type.setBackgroundResource(R.drawable.ping_zhuo_type1_bg);
        }else if(data.getData().get(position).getPayment().equals("吃土族求请客")){
            holder.ping_zhuo_use_type.setText("求请客");
            holder.ping_zhuo_use_type.setBackgroundResource(R.drawable.ping_zhuo_type2_bg);
        }else {
            holder.ping_zhuo_use_type.setText("土豪请客");
            holder.ping_zhuo_use_type.setBackgroundResource(R.drawable.ping_zhuo_type_bg);
        }
//        拼桌时间
        holder.ping_zhuo_use_time.setText("就餐:"+data.getData().get(position).getFdate());
//        图标
        String imgurl = UrlUtil.getURLDecoderString(data.getData().get(position).getShop().getImg());
        holder.ping_zhuo_shop_picture.setTag(imgurl);
        imageLoader.displayImage(imgurl, holder.ping_zhuo_shop_picture, options, new AnimateFirstDisplayListener());

        // Listeners are replaced on each bind, so the captured position and the login check match
        // the row now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!user.loginflg) {
                    view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
                } else {
                    // Only the entry's id reaches the details screen, under the extra key "id".
                    view.getContext().startActivity(new Intent(view.getContext(), PingZhuoDetailsActivity.class).putExtra("id", data.getData().get(position).getId()));
                }
            }
        });
        holder.ping_zhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!user.loginflg) {
                    view.getContext().startActivity(new Intent(view.getContext(), LoginActivity.class));
                } else {
                    // Hands the position, entry id and act_time to the caller; no screen is opened
                    // here.
                    onItemClickListener.onPingZhuoClick(position,data.getData().get(position).getId(),data.getData().get(position).getAct_time());
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private HorizontalListView ping_zhuo_use_horizon_listview;
        private TextView ping_zhuo_shop_name;
        private TextView ping_zhuo_shop_price;
        private TextView ping_zhuo_shop_staus;
        private TextView ping_zhuo_use_amount;
        private TextView ping_zhuo_use_type;
        private TextView ping_zhuo_use_time;
        private ImageView ping_zhuo_shop_picture;
        private TextView ping_zhuo;

        public ViewHolder(View view) {
            ping_zhuo_shop_name = (TextView) view.findViewById(R.id.ping_zhuo_shop_name);
            ping_zhuo_shop_price = (TextView) view.findViewById(R.id.ping_zhuo_shop_price);
            ping_zhuo_shop_staus = (TextView) view.findViewById(R.id.ping_zhuo_shop_staus);
            ping_zhuo_use_amount = (TextView) view.findViewById(R.id.ping_zhuo_use_amount);
            ping_zhuo_use_type = (TextView) view.findViewById(R.id.ping_zhuo_use_type);
            ping_zhuo_use_time = (TextView) view.findViewById(R.id.ping_zhuo_use_time);
            ping_zhuo = (TextView) view.findViewById(R.id.ping_zhuo);
            ping_zhuo_shop_picture = (ImageView) view.findViewById(R.id.ping_zhuo_shop_picture);
            ping_zhuo_use_horizon_listview = (HorizontalListView) view.findViewById(R.id.ping_zhuo_use_horizon_listview);
        }
    }
    /**
     * Implemented by the host screen to act on a ping_zhuo tap from a logged-in user.
     */
    public interface OnItemClickListener {
        void onPingZhuoClick(int position,String id,String act_time);
    }
}
