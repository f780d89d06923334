/*
 * Lists team members from a WoDeTuanDuiBean, and a string type picks the list: "1" reads getPlist
 * and "2" reads getPplist. setDate must run first with a non-null type, because getCount and
 * getView both call type.equals on it. For "1" a row shows its number, nickname, member, level and
 * phone. For "2" it shows its number, the nickname placed in the yaoqingren view, and the level,
 * and it hides the nicheng and phone views. Row views are found once and kept in a ViewHolder on
 * the recycled row.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.WoDeTuanDuiBean;

public class WoDeTuanDuiAdapter extends ImageLoaderBaseAdapter {

    private WoDeTuanDuiBean data;
    private String type;
    private int size;

    public void setDate(WoDeTuanDuiBean date,String type){
        this.data=date;
        this.type=type;
    }


    @Override
    public int getCount() {
        // The match is an exact string match, so "1" matches but "01" or " 1" falls through and
        // returns the size stored by an earlier call.
        if (type.equals("1")) {
            size = data.getData().getPlist().size();
        } else if (type.equals("2")) {
            size = data.getData().getPplist().size();
        }
        return size;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
           convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_wo_de_tuan_dui_adapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(type.equals("1")){
            // Numbering is position plus one, so the first row shows 1.
            holder.bianhao.setText(String.valueOf(position + 1));
            holder.nicheng.setText(data.getData().getPlist().get(position).getNickname());
            holder.yaoqingren.setText(data.getData().getPlist().get(position).getMember());
            holder.dengji.setText(data.getData().getPlist().get(position).getLevel());
            holder.lianxifangshi.setText(data.getData().getPlist().get(position).getTele());
        }else if(type.equals("2")){
            // GONE takes these two views out of the layout instead of leaving blank space where
            // they were.
            holder.nicheng.setVisibility(View.GONE);
            holder.lianxifangshi.setVisibility(View.GONE);
            holder.bianhao.setText(String.valueOf(position + 1));
            // In this list the nickname fills the yaoqingren view, not nicheng.
            holder.yaoqingren.setText(data.getData().getPplist().get(position).getNickname());
            holder.dengji.setText(data.getData().getPplist().get(position).getLevel());
        }

        return convertView;
    }

 class ViewHolder {
        private TextView bianhao, nicheng, yaoqingren, dengji, lianxifangshi;

        public ViewHolder(View view) {
            bianhao = (TextView) view.findViewById(R.id.bianhao);
            nicheng = (TextView) view.findViewById(R.id.nicheng);
            yaoqingren = (TextView) view.findViewById(R.id.yaoqingren);
            dengji = (TextView) view.findViewById(R.id.dengji);
            lianxifangshi = (TextView) view.findViewById(R.id.lianxifangshi);
        }
    }
}
