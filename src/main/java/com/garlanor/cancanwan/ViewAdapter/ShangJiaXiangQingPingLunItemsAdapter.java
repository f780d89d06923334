/*
 * Shows merchant comments in a list. Each row has the commenter's avatar, nickname, time and
 * comment text, plus a container filled with one ImageView per image URL in the comment. Rows are
 * inflated once, with their views cached in a viewholder kept in the row tag. The image container
 * is emptied and rebuilt on every bind, so a recycled row doesn't keep images from an earlier
 * comment. Avatar and image URLs are decoded with UrlUtil and loaded through the inherited
 * imageLoader.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.ShangJiaXiangQingBean;
import com.garlanor.cancanwan.Utils.AddViewUtils;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.View.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShangJiaXiangQingPingLunItemsAdapter extends ImageLoaderBaseAdapter {
	private List<ShangJiaXiangQingBean.DataBean.CommentBean> nwbeanlist;
	private Context context;
	/**
	 * Scratch list of the image views built for the row currently being bound. It is shared across
	 * getView calls and cleared at the start of each image rebuild.
	 */
	List<View> viewlist = new ArrayList<View>();
	/**
	 * Reassigned on every getView call to the holder of the row being bound, so it is only
	 * meaningful during that call.
	 */
	viewholder viewholder;

	public ShangJiaXiangQingPingLunItemsAdapter(
			List<ShangJiaXiangQingBean.DataBean.CommentBean> nwbeanlist,
			Context context) {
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.items_shang_jia_xiang_qing_ping_lun, null);
			viewholder.userimage = (CircleImageView) convertView
					.findViewById(R.id.she_qu_wen_zhang_user_img);
			viewholder.tv_name = (TextView) convertView
					.findViewById(R.id.she_qu_wen_zheng_username);
			viewholder.tv_time = (TextView) convertView
					.findViewById(R.id.she_qu_wen_zheng_usertime);
			viewholder.tv_content = (TextView) convertView
					.findViewById(R.id.she_qu_wen_zheng_content);
			viewholder.linearlayoutimagefather = (LinearLayout) convertView
					.findViewById(R.id.shang_jia_xiang_qing_ping_lun_image_father);
			convertView.setTag(viewholder);
		} else {
			viewholder = (com.garlanor.cancanwan.ViewAdapter.ShangJiaXiangQingPingLunItemsAdapter.viewholder) convertView
					.getTag();
		}

		String urlimg = UrlUtil.getURLDecoderString(nwbeanlist.get(position)
				.getUser().getImg());
		viewholder.userimage.setTag(urlimg);
		imageLoader.displayImage(urlimg, viewholder.userimage, options,
				new AnimateFirstDisplayListener());
		viewholder.tv_time.setText(nwbeanlist.get(position).getAdd_time());
		viewholder.tv_content.setText(nwbeanlist.get(position)
				.getTitle());
		viewholder.tv_name.setText(nwbeanlist.get(position).getUser()
				.getNickname());

		// Both clears must run before the loop. A reused row still holds the previous comment's
		// images, and viewlist still holds the views from the previous bind.
		viewholder.linearlayoutimagefather.removeAllViews();
		viewlist.clear();
		for (int i = 0; i < nwbeanlist.get(position).getImg().size(); i++) {
			ImageView Ivimage = new ImageView(context);
			viewlist.add(Ivimage);
			String imageurl = UrlUtil.getURLDecoderString(nwbeanlist
					.get(position).getImg().get(i));
			System.out.println(imageurl + "=url");
			imageLoader.displayImage(imageurl,
					Ivimage, options, new AnimateFirstDisplayListener());
			// This call runs inside the loop, so AddViewUtils receives viewlist after each
			// addition, holding i + 1 views on iteration i. A comment with no images never reaches
			// it and leaves the container empty.
			AddViewUtils.AddView(context,
					viewholder.linearlayoutimagefather, viewlist, 4, 200, 200);
		}
		return convertView;
	}

	class viewholder {
		public CircleImageView userimage;
		public TextView tv_content, tv_name, tv_time;
		public LinearLayout linearlayoutimagefather;
	}
}
