/*
 * Shows a user's sign-in history as rows with a date, the sign-in text and a mood icon. getView
 * reuses inflated rows through a viewholder tag and, on each call, sets the date, picks the icon
 * from the record's faces value, and sets the text.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.WoDeQianDaoJiLuBean;

import java.util.List;

public class WoDeQianDaoJiLuItemsAdapter extends ImageLoaderBaseAdapter {
	private Context context;
	private List<WoDeQianDaoJiLuBean> nwbeanlist;
	private viewholder viewholder;

	public WoDeQianDaoJiLuItemsAdapter(List<WoDeQianDaoJiLuBean> Activitybeanlist,Context context) {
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
	public View getView(int i, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			viewholder = new viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.items_wo_de_qian_dao_ji_lu, null);
			viewholder.tv_time = (TextView) convertView.findViewById(R.id.items_wo_de_qian_dao_ji_lu_time);
			viewholder.tv_content = (TextView) convertView.findViewById(R.id.items_wo_de_qian_dao_ji_lu_content);
            viewholder.tv_xin_qing=(ImageView) convertView.findViewById(R.id.items_wo_de_qian_dao_ji_lu_xin_qing);
			convertView.setTag(viewholder);
		} else
			viewholder = (WoDeQianDaoJiLuItemsAdapter.viewholder) convertView.getTag();
		// The date is the first ten characters of add_time; a shorter string throws
		// StringIndexOutOfBoundsException.
		viewholder.tv_time.setText(nwbeanlist.get(i).getAdd_time().substring(0, 10));
          // Faces values "1" to "5" select drawables b1 to b5. Any other value sets no image, so a
          // recycled row keeps the icon it showed before, and a null value makes the string switch
          // throw NullPointerException.
          switch (nwbeanlist.get(i).getFaces()){
			case "1":
				viewholder.tv_xin_qing.setImageResource(R.drawable.b1);
				break;
			case "2":viewholder.tv_xin_qing.setImageResource(R.drawable.b2);
				break;
			case "3":viewholder.tv_xin_qing.setImageResource(R.drawable.b3);
				break;
			case "4":viewholder.tv_xin_qing.setImageResource(R.drawable.b4);
				break;
			case "5":viewholder.tv_xin_qing.setImageResource(R.drawable.b5);
				break;
		  }
            viewholder.tv_content.setText(nwbeanlist.get(i).getSign());


		return convertView;
	}

	class viewholder {
		public TextView tv_time;
		public TextView tv_content;
		public ImageView tv_xin_qing;

	}
	 
}
