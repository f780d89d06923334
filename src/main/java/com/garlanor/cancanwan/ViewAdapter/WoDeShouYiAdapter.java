/*
 * Lists earnings entries from a WoDeShouYiBean, and a numeric type picks one of its two lists: 1
 * reads getPlist and 2 reads getPplist. setDate must be called before the ListView asks for a
 * count, because getCount and getView both read data and type. Each row shows a 1-based sequence
 * number with the entry's nickname, price and profit. The row's text views are found once and kept
 * in a ViewHolder on the recycled row.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.WoDeShouYiBean;

public class WoDeShouYiAdapter extends ImageLoaderBaseAdapter {

    private WoDeShouYiBean data;
    private int type;
    private int size;

    /**
     * Replaces the bean and the type together; the list reads them again only after the adapter is
     * notified of a change.
     */
    public void setDate(WoDeShouYiBean date,int type){
        this.data=date;
        this.type=type;
    }


    @Override
    public int getCount() {
        // For any type other than 1 or 2, neither branch runs and the stored size is returned
        // unchanged, which is 0 if no count has been computed yet.
        if (type == 1) {
            size = data.getData().getPlist().size();
        } else if (type == 2) {
            size = data.getData().getPplist().size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Every row returns null here and 0 from getItemId, so entries cannot be looked up through
        // the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
           convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_wo_de_ke_hu_guan_li_adapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(type==1){
                // Price is written into the lianxifangshi view and profit into dengji, so this
                // mapping, not the view names, decides which column shows what.
                holder.lianxifangshi.setText(data.getData().getPlist().get(position).getPrice());
                holder.dengji.setText(data.getData().getPlist().get(position).getProfit());
                holder.nicheng.setText(data.getData().getPlist().get(position).getNickname());
                // Numbering is position plus one; for example, position 0 shows 1.
                holder.xuhao.setText(String.valueOf(position + 1));
        }else if(type==2){
                holder.lianxifangshi.setText(data.getData().getPplist().get(position).getPrice());
                holder.dengji.setText(data.getData().getPplist().get(position).getProfit());
                holder.nicheng.setText(data.getData().getPplist().get(position).getNickname());
                holder.xuhao.setText(String.valueOf(position + 1));
        }
        return convertView;
    }

    class ViewHolder {
        private TextView nicheng, xuhao, dengji, lianxifangshi;

        public ViewHolder(View view) {
            lianxifangshi = (TextView) view.findViewById(R.id.lianxifangshi);
            dengji = (TextView) view.findViewById(R.id.dengji);
            nicheng = (TextView) view.findViewById(R.id.nicheng);
            xuhao = (TextView) view.findViewById(R.id.xuhao);
        }
    }
}
