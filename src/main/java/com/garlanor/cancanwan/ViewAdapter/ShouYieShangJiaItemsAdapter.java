/*
 * Binds up to 25 shop records from a caller-supplied list into list rows showing an image, title,
 * address and phone number. getView inflates a row only when no recycled view is offered, caches
 * its child views in a viewholder kept as the row's tag, and on every call refills them from the
 * record at the given position, so recycled rows show current data. Images go through the loader
 * and options inherited from ImageLoaderBaseAdapter, and selecting a row opens
 * ShangJiaXiangQingActivity for that shop.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.ShangJiaXiangQingActivity;
import com.garlanor.cancanwan.EventListeners.setColorActionListener;
import com.garlanor.cancanwan.JsonBean.ShouYieBean;
import com.garlanor.cancanwan.Utils.UrlUtil;

import java.util.List;

public class ShouYieShangJiaItemsAdapter extends ImageLoaderBaseAdapter {
	private Context context;
	private List<ShouYieBean.shop> nwbeanlist;
	/**
	 * Holder for the row currently being bound; getView reassigns it on every call, so it carries
	 * nothing from one row to the next.
	 */
	viewholder viewholder;

	public ShouYieShangJiaItemsAdapter(List<ShouYieBean.shop> Activitybeanlist,Context context) {
		this.nwbeanlist = Activitybeanlist;
		this.context=context;
	}

	@Override
	public int getCount() {
		// Caps the row count at 25 whatever the list size: 30 records give 25 rows, 10 records
		// give 10. Positions passed to getView therefore stay below the cap.
		return nwbeanlist.size()<=25?nwbeanlist.size():25;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.items_shang_jia_information, null);
			viewholder.iv = (ImageView) convertView.findViewById(R.id.items_shang_jia_image);
			viewholder.tv_name = (TextView) convertView.findViewById(R.id.items_shang_jia_name);
			viewholder.tv_di_zhi = (TextView) convertView.findViewById(R.id.items_shang_jia_di_zhi);
			viewholder.tv_dian_hua = (TextView) convertView.findViewById(R.id.items_shang_jia_dian_hua);

			convertView.setTag(viewholder);
		} else
			viewholder = (ShouYieShangJiaItemsAdapter.viewholder) convertView.getTag();
			// Set up on every bind, not only on inflation, so the callback captures the current
			// position rather than the one the recycled row first showed; the extra holds the text
			// id= followed by the shop id, e.g. id=17.
			new setColorActionListener(convertView,new setColorActionListener.selectEvent(){
				@Override
				public void selectEvent() {
					Intent it = new Intent(context,ShangJiaXiangQingActivity.class);
					it.putExtra("data_0","id="+ nwbeanlist.get(arg0).getId());
					context.startActivity(it);
				}
			});
			// The stored image URL is decoded by UrlUtil, kept as the image view's tag, and handed
			// to the shared loader with a new AnimateFirstDisplayListener for each bind.
			String uri = UrlUtil.getURLDecoderString(nwbeanlist.get(arg0).getImgurl());
			viewholder.iv.setTag(uri);
			imageLoader.displayImage(uri,viewholder.iv, options, new AnimateFirstDisplayListener());
			viewholder.tv_di_zhi.setText(nwbeanlist.get(arg0).getAddress());
			viewholder.tv_name.setText(nwbeanlist.get(arg0).getTitle());
			// The phone label is prefixed to the number, so an empty number still shows the label.
			viewholder.tv_dian_hua.setText("电话："+nwbeanlist.get(arg0).getTele());
		return convertView;
	}

	class viewholder {
		public ImageView iv;
		public TextView tv_name,tv_dian_hua,tv_di_zhi;
	}
}
