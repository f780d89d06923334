/*
 * Lists a user's points history, one row per record with a date, the action taken and the score.
 * getView inflates a row only when none is recycled, caches its three text views in a viewholder
 * tag, and refills them from the record at the given position on every call.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.WoDeJiFenJiLuBean;

import java.util.List;

public class WoDeJiFenJiLuItemsAdapter extends ImageLoaderBaseAdapter {
	private Context context;
	private List<WoDeJiFenJiLuBean> nwbeanlist;
	viewholder viewholder;

	public WoDeJiFenJiLuItemsAdapter(List<WoDeJiFenJiLuBean> Activitybeanlist, Context context) {
		this.nwbeanlist = Activitybeanlist;
		this.context=context;
	}

	@Override
	public int getCount() {
		return nwbeanlist.size();
	}

	@Override
	public Object getItem(int i) {
		return nwbeanlist.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int arg0, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			viewholder = new viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.items_wo_de_ji_fen_yu_er_ji_lu, null);
			viewholder.tv_left = (TextView) convertView.findViewById(R.id.items_wo_de_ji_fen_yu_e_date);
			viewholder.tv_content = (TextView) convertView.findViewById(R.id.items_wo_de_ji_fen_yu_e_content);
			viewholder.tv_num = (TextView) convertView.findViewById(R.id.items_wo_de_ji_fen_yu_e_number);
			convertView.setTag(viewholder);
		} else
			viewholder = (WoDeJiFenJiLuItemsAdapter.viewholder) convertView.getTag();
            // Only the first ten characters of add_time are shown; a value shorter than ten
            // characters makes substring throw StringIndexOutOfBoundsException, and a null one
            // throws NullPointerException.
            viewholder.tv_left.setText(nwbeanlist.get(arg0).getAdd_time().substring(0,10));
            viewholder.tv_content.setText(nwbeanlist.get(arg0).getAction());
            // The score is passed to setText as getScore returns it, with no label or formatting.
            viewholder.tv_num.setText(nwbeanlist.get(arg0).getScore());
		return convertView;
	}
	class viewholder {
		public TextView tv_left,tv_content,tv_num;
	}
}
