/*
 * Shows balance history rows from a list of WoDeYuErMingXiBean, each with an action title, time,
 * balance and an optional remark. getView reuses recycled rows through a viewholder kept as the
 * row's tag and fills all four text views for the current position. The remark view collapses
 * whenever the remark is empty.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.WoDeYuErMingXiBean;

import java.util.List;

/**
 * 为listview填充数据的类
 */
public class WoDeYuErMingXiItemsAdapter extends ImageLoaderBaseAdapter {
	private List<WoDeYuErMingXiBean> nwbeanlist;
	private Context context;
	/**
	 * Reassigned on every getView call to the holder of the row being filled.
	 */
	viewholder viewholder;

	public WoDeYuErMingXiItemsAdapter(List<WoDeYuErMingXiBean> nwbeanlist, Context context) {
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
		// The id is the position itself, so it moves with its row when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewholder = new viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.items_wo_de_yu_er_ming_xi, null);
			viewholder.tv_title=(TextView) convertView.findViewById(R.id.wo_de_yu_e_title);
			viewholder.tv_time= (TextView) convertView.findViewById(R.id.wo_de_yu_e_bei_time);
			viewholder.tv_num= (TextView) convertView.findViewById(R.id.wo_de_yu_e_bei_num);
            viewholder.tv_bei_zhu= (TextView) convertView.findViewById(R.id.wo_de_yu_e_bei_zhu);
			convertView.setTag(viewholder);
		} else {
			viewholder = (viewholder) convertView.getTag();
		}
		viewholder.tv_title.setText(nwbeanlist.get(position).getAction());
		viewholder.tv_time.setText(nwbeanlist.get(position).getAdd_time());
		viewholder.tv_num.setText(nwbeanlist.get(position).getBalance());
        viewholder.tv_bei_zhu.setText(nwbeanlist.get(position).getRemork());
        // The check reads back the text after setting it, so a null remark, which a TextView shows
        // as empty text, is hidden too. VISIBLE is set in the other branch because a recycled row
        // may have been hidden for an earlier item.
        if(viewholder.tv_bei_zhu.getText().toString().equals("")){
            viewholder.tv_bei_zhu.setVisibility(View.GONE);
        }else{
            viewholder.tv_bei_zhu.setVisibility(View.VISIBLE);
        }
		return convertView;
	}

	class viewholder {
		public TextView tv_title,tv_time,tv_num,tv_bei_zhu;
	}
}
