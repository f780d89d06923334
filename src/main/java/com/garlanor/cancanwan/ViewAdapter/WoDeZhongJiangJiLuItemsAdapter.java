/*
 * Lists prize records from WoDeZhongJiangJiLuBean items; each row shows the shop's image and title
 * and a balance line built from the score. Rows are recycled through a viewholder kept in the
 * row's tag. The tv_ming_xi view of each row gets a setColorActionListener callback that opens
 * WoDeZhongJiangMingXiActivity with the item's shop_id. Images load through the imageLoader and
 * options inherited from ImageLoaderBaseAdapter.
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
import com.garlanor.cancanwan.Activity.WoDeZhongJiangMingXiActivity;
import com.garlanor.cancanwan.EventListeners.setColorActionListener;
import com.garlanor.cancanwan.JsonBean.WoDeZhongJiangJiLuBean;
import com.garlanor.cancanwan.Utils.UrlUtil;

import java.util.List;

/**
 * 为listview填充数据的类
 */
public class WoDeZhongJiangJiLuItemsAdapter extends ImageLoaderBaseAdapter {
	private List<WoDeZhongJiangJiLuBean> nwbeanlist;
	private Context context;
	/**
	 * Holds the holder of the row currently being bound; each getView call reassigns it.
	 */
	private viewholder viewholder;

	public WoDeZhongJiangJiLuItemsAdapter(List<WoDeZhongJiangJiLuBean> nwbeanlist, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.items_wo_de_zhong_jiang_ji_lu, null);
			viewholder.iv = (ImageView) convertView.findViewById(R.id.items_wo_de_zhong_jiang_image);
			viewholder.tv_name=(TextView) convertView.findViewById(R.id.items_wo_de_zhong_jiang_name);
			viewholder.tv_content= (TextView) convertView.findViewById(R.id.items_wo_de_zhong_jiang_content);
			viewholder.tv_ming_xi= (TextView) convertView.findViewById(R.id.items_wo_de_zhong_jiang_ming_xi);
			convertView.setTag(viewholder);
		} else {
			viewholder = (viewholder) convertView.getTag();
		}
		// The callback is rebuilt on every bind, so a recycled row opens the record at its current
		// position.
		new setColorActionListener(viewholder.tv_ming_xi, new setColorActionListener.selectEvent() {
			@Override
			public void selectEvent() {
				Intent intent=new Intent(context, WoDeZhongJiangMingXiActivity.class);
				// shop_id comes from the record itself, so it is passed even when getShop()
				// returns null.
				intent.putExtra("shop_id", nwbeanlist.get(position).getShop_id());
				context.startActivity(intent);
			}
		});
        // Image and name are set only when the item has a shop; a null shop clears both.
        if( nwbeanlist.get(position).getShop()!=null){
		// The image path is URL-decoded first, and the decoded URL is also kept as the ImageView's
		// tag.
		String image_url= UrlUtil.getURLDecoderString(nwbeanlist.get(position).getShop().getImg());
		viewholder.iv.setTag(image_url);
		imageLoader.displayImage(image_url,viewholder.iv, options, new AnimateFirstDisplayListener());
		viewholder.tv_name.setText(nwbeanlist.get(position).getShop().getTitle());}
        else {
		// On a recycled row, the pending load has to be cancelled; otherwise an image requested
		// for the earlier item could still arrive and fill this row.
		viewholder.iv.setTag(null);
		imageLoader.cancelDisplayTask(viewholder.iv);
		viewholder.iv.setImageDrawable(null);
		viewholder.tv_name.setText("");}
		// The score follows a fixed label; for example, a score of 50 shows as "余额：50".
		viewholder.tv_content.setText("余额："+nwbeanlist.get(position).getScore());
		return convertView;
	}

	class viewholder {
		public ImageView iv;
		public TextView tv_name,tv_content,tv_ming_xi;
	}
}
