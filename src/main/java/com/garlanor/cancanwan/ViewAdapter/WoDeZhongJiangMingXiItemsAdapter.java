/*
 * Fills detail rows from a list of WoDeZhongJiangMingXiBean, one text each for the action, the
 * score and the add time. The row's views come from a viewholder cached as the recycled row's tag,
 * and the list is held by reference, so it must be non-null before the list asks for its count.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.WoDeZhongJiangMingXiBean;

import java.util.List;

/**
 * 为listview填充数据的类
 */
public class WoDeZhongJiangMingXiItemsAdapter extends ImageLoaderBaseAdapter {
	private List<WoDeZhongJiangMingXiBean> nwbeanlist;
	private Context context;
	viewholder viewholder;

	public WoDeZhongJiangMingXiItemsAdapter(List<WoDeZhongJiangMingXiBean> nwbeanlist, Context context) {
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
		// Ids are just positions, so an id moves with its row when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewholder = new viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.items_wo_de_zhong_jiang_ming_xi, null);
			// The holder names do not follow the layout ids: tv_content holds the
			// zhong_jiang_ming_xi_num view and shows the score, and tv_num holds the
			// zhong_jiang_ming_xi_time view and shows the add time.
			viewholder.tv_left=(TextView) convertView.findViewById(R.id.zhong_jiang_ming_xi_content);
			viewholder.tv_content= (TextView) convertView.findViewById(R.id.zhong_jiang_ming_xi_num);
			viewholder.tv_num= (TextView) convertView.findViewById(R.id.zhong_jiang_ming_xi_time);
			convertView.setTag(viewholder);
		} else {
			viewholder = (viewholder) convertView.getTag();
		}
		viewholder.tv_left.setText(nwbeanlist.get(position).getAction());
		viewholder.tv_content.setText(nwbeanlist.get(position).getScore());
		viewholder.tv_num.setText(nwbeanlist.get(position).getAdd_time());
		return convertView;
	}

	class viewholder {
		public TextView tv_left,tv_content,tv_num;
	}
}
