/*
 * Lists shops from a PzShopperBean in item_pz_shoper_list rows, each with a picture, title,
 * per-person price and address, and marks at most one row as chosen. setDate must run before the
 * list asks for rows, since getCount reads its data directly. setCurrentItem records which
 * position's pz_shopper_xuanze view is drawn selected. A row tap reports its position, shop id and
 * title to the OnItemClickListener.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.PzShopperBean;
import com.garlanor.cancanwan.Utils.UrlUtil;

public class PzShoperAdapter extends ImageLoaderBaseAdapter {
    private PzShopperBean pzShopperBean;
    /**
     * Context from the constructor; getView inflates with it rather than with the parent's
     * context.
     */
    private Context context;
    /**
     * Starts at -1, a position no row has, so no row is selected until setCurrentItem is called.
     */
    private int currentItem=-1;
    private OnItemClickListener onItemClickListener;

    public PzShoperAdapter(Context context) {
        this.context = context;

    }

    public void setDate(PzShopperBean pzShopperBean) {
        this.pzShopperBean = pzShopperBean;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the position; rows show the change when they are next bound. For example, after
     * setCurrentItem(2) and a rebind, row 2 is selected and every other row is not.
     */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    @Override
    public int getCount() {
        return pzShopperBean.getData().size();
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
        if (convertView == null) {
            // Views are inflated and cached only when no recycled row is given.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pz_shoper_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The picture URL is decoded by UrlUtil before loading.
        String imgUrl = UrlUtil.getURLDecoderString(pzShopperBean.getData().get(position).getImg());
        holder.pz_shopper_picture.setTag(imgUrl);
        imageLoader.displayImage(imgUrl, holder.pz_shopper_picture, options, new AnimateFirstDisplayListener());
        holder.pz_shopper_name.setText(pzShopperBean.getData().get(position).getTitle());
        holder.pz_shopper_price.setText("人均:" + pzShopperBean.getData().get(position).getPercapita());
        holder.pz_shopper_adress.setText(pzShopperBean.getData().get(position).getAddress());
        Log.i("PzShoperAdar", "getCount: " + pzShopperBean.getData().size());
        // The listener is reset on each bind, so a recycled row reports its current position and
        // shop.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(position, pzShopperBean.getData().get(position).getId(),pzShopperBean.getData().get(position).getTitle());
            }
        });
        Log.i("PzShoperAdapter", "getView: "+currentItem);
        // Both branches set the state, so a recycled row never keeps an old selection.
        if(currentItem==position){
            holder.pz_shopper_xuanze.setSelected(true);
        }else{
            holder.pz_shopper_xuanze.setSelected(false);
        }
        return convertView;
    }

    /**
     * Holds one row's child views.
     */
    class ViewHolder {
        private ImageView pz_shopper_xuanze;
        private ImageView pz_shopper_picture;
        private TextView pz_shopper_name;
        private TextView pz_shopper_price;
        private TextView pz_shopper_adress;

        public ViewHolder(View view) {
            pz_shopper_xuanze = (ImageView) view.findViewById(R.id.pz_shopper_xuanze);
            pz_shopper_picture = (ImageView) view.findViewById(R.id.pz_shopper_picture);
            pz_shopper_name = (TextView) view.findViewById(R.id.pz_shopper_name);
            pz_shopper_price = (TextView) view.findViewById(R.id.pz_shopper_price);
            pz_shopper_adress = (TextView) view.findViewById(R.id.pz_shopper_adress);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String id,String name);
    }
}
