/*
 * Lists bargaining records from WoDeKanJiaJiLunBean items, each row showing a title, a bargain
 * count, the original and current price, and a button. The button opens
 * WoDeKanJiaJiLuXiangQingActivity with the record's id and is shown only for records whose status
 * is below 2. Rows are recycled through a viewholder kept in the row's tag, and the list is held
 * by reference, so it must be non-null before the list asks for its count.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.WoDeKanJiaJiLuXiangQingActivity;
import com.garlanor.cancanwan.JsonBean.WoDeKanJiaJiLunBean;

import java.util.List;

/**
 * 为listview填充数据的类
 */
public class WoDekanJiaJiLunItemsAdapter extends ImageLoaderBaseAdapter {
	private List<WoDeKanJiaJiLunBean> nwbeanlist;
	private Context context;
	viewholder viewholder;

	public WoDekanJiaJiLunItemsAdapter(List<WoDeKanJiaJiLunBean> nwbeanlist, Context context) {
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

		if (convertView == null) {
			viewholder = new viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.items_wo_de_kan_jia_ji_lu, null);
			viewholder.tv_name=(TextView) convertView.findViewById(R.id.items_kanjia_name);
			viewholder.tv_num= (TextView) convertView.findViewById(R.id.items_kan_jia_ci_shu);
			viewholder.tv_content= (TextView) convertView.findViewById(R.id.items_kan_jia_xin_xi);
			viewholder.zhifu= (Button) convertView.findViewById(R.id.items_kan_jia_zhi_fu);
			convertView.setTag(viewholder);
		} else {
			viewholder = (viewholder) convertView.getTag();
		}
		viewholder.tv_num.setText("砍价次数"+nwbeanlist.get(position).getNum());
		// The two prices are joined with no separator; for example, maxprice 100 and nowprice 80
		// show as "原价：100现价:80".
		viewholder.tv_content.setText("原价："+nwbeanlist.get(position).getMaxprice()+"现价:"+nwbeanlist.get(position).getNowprice());
		viewholder.tv_name.setText(nwbeanlist.get(position).getKanjia_title());
		// The status must be a numeric string, or Integer.valueOf throws a NumberFormatException.
		// Status "0" or "1" shows the button; "2" and above make it INVISIBLE, which keeps its
		// space in the row.
		if(Integer.valueOf(nwbeanlist.get(position).getStatus())<2){
			viewholder.zhifu.setVisibility(View.VISIBLE);
		}else {
			viewholder.zhifu.setVisibility(View.INVISIBLE);
		}
		// The listener is replaced on every bind, so the button on a recycled row opens the record
		// at its current position.
		viewholder.zhifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,WoDeKanJiaJiLuXiangQingActivity.class).putExtra("id",nwbeanlist.get(position).getId()));
			}
		});
		return convertView;
	}

	class viewholder {
		public TextView tv_name,tv_content,tv_num;
		public Button zhifu;
	}
}
