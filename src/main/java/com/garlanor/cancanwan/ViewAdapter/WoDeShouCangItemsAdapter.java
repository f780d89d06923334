/*
 * Shows a list of saved shops, one row per WoDeShouCangBean, with an image, name, address and
 * phone number. getView inflates a row layout only when the list offers no recycled view, keeps
 * the row's child views in a viewholder stored as the row's tag, then fills them from the bean at
 * that position. Images load through the imageLoader and options inherited from
 * ImageLoaderBaseAdapter. Each row also hands setColorActionListener a callback that opens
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
import com.garlanor.cancanwan.JsonBean.WoDeShouCangBean;
import com.garlanor.cancanwan.Utils.UrlUtil;

import java.util.List;

/**
 * 为listview填充数据的类
 */
public class WoDeShouCangItemsAdapter extends ImageLoaderBaseAdapter {
	private List<WoDeShouCangBean> nwbeanlist;
	private Context context;
	/**
	 * Holds the viewholder of the row currently being bound; each getView call reassigns it.
	 */
	viewholder viewholder;

	/**
	 * The list is stored by reference, so the list must be non-null before getCount runs, and
	 * later edits to it show once the adapter is notified of a change.
	 */
	public WoDeShouCangItemsAdapter(List<WoDeShouCangBean> nwbeanlist, Context context) {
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
		// Row ids are just positions, so an id moves with its row whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewholder = new viewholder();
			convertView = LayoutInflater.from(context).inflate(R.layout.items_shang_jia_information, null);
			viewholder.iv = (ImageView) convertView.findViewById(R.id.items_shang_jia_image);
			viewholder.tv_name=(TextView) convertView.findViewById(R.id.items_shang_jia_name);
			viewholder.tv_di_zhi= (TextView) convertView.findViewById(R.id.items_shang_jia_di_zhi);
			viewholder.tv_dian_hua= (TextView) convertView.findViewById(R.id.items_shang_jia_dian_hua);


			convertView.setTag(viewholder);
		} else {
			viewholder = (viewholder) convertView.getTag();
		}
		// A new callback is attached on every bind, so a recycled row always opens the shop at its
		// current position, not the one it first showed.
		new setColorActionListener(convertView, new setColorActionListener.selectEvent() {
			@Override
			public void selectEvent() {
				Intent intent=new Intent(context, ShangJiaXiangQingActivity.class);
				// The id goes under "data_0" as a query-style string; for example, id 42 is sent
				// as "id=42".
				intent.putExtra("data_0","id="+nwbeanlist.get(position).getId());
				context.startActivity(intent);
			}
		});
		// The stored image path is URL-decoded before loading, and the decoded URL is also kept as
		// the ImageView's tag.
		String image_url= UrlUtil.getURLDecoderString(nwbeanlist.get(position).getImg());
		viewholder.iv.setTag(image_url);
		imageLoader.displayImage(image_url,viewholder.iv, options, new AnimateFirstDisplayListener());
		viewholder.tv_di_zhi.setText(nwbeanlist.get(position).getDi_zhi());
		viewholder.tv_name.setText(nwbeanlist.get(position).getName());
		viewholder.tv_dian_hua.setText(nwbeanlist.get(position).getDian_hua());
		return convertView;
	}

	class viewholder {
		public ImageView iv;
		public TextView tv_di_zhi,tv_name,tv_dian_hua;
	}
}
