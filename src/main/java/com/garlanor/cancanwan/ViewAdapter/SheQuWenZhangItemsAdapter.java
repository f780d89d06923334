/*
 * Lists community articles, one row per WenZhangBean. Each row shows the author's avatar and
 * nickname, the post time, the title, an article image, and the view and comment counts. Rows are
 * inflated once and reused through a viewholder stored in the row tag. On each bind, a
 * setColorActionListener is created for the row view with a callback that opens
 * WenZhangXiangQingActivity for that row's article. Both image URLs are decoded with UrlUtil
 * before being handed to the inherited imageLoader.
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
import com.garlanor.cancanwan.Activity.WenZhangXiangQingActivity;
import com.garlanor.cancanwan.EventListeners.setColorActionListener;
import com.garlanor.cancanwan.JsonBean.WenZhangBean;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.View.CircleImageView;

import java.util.List;

public class SheQuWenZhangItemsAdapter extends ImageLoaderBaseAdapter {
	private List<WenZhangBean> nwbeanlist;
	private Context context;
	/**
	 * Reassigned on each getView call to the holder of the row currently being bound.
	 */
	viewholder viewholder;

	public SheQuWenZhangItemsAdapter(List<WenZhangBean> nwbeanlist, Context contexts) {
		this.nwbeanlist = nwbeanlist;
		this.context = contexts;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.items_wen_zhang_information,
					null);
			viewholder.userimage = (CircleImageView) convertView.findViewById(R.id.she_qu_wen_zhang_user_img);
			viewholder.tv_name = (TextView) convertView.findViewById(R.id.she_qu_wen_zheng_username);
			viewholder.tv_time = (TextView) convertView.findViewById(R.id.she_qu_wen_zheng_usertime);
			viewholder.tv_content = (TextView) convertView.findViewById(R.id.she_qu_wen_zheng_content);
			viewholder.tv_chakan_number = (TextView) convertView.findViewById(R.id.she_qu_wen_zheng_cha_kan_number);
			viewholder.tv_ping_lun_number = (TextView) convertView.findViewById(R.id.she_qu_wen_zheng_ping_lun_number);
			viewholder.contentimage = (ImageView) convertView.findViewById(R.id.she_qu_wen_zheng_items_img);
			convertView.setTag(viewholder);
		} else {
			viewholder = (com.garlanor.cancanwan.ViewAdapter.SheQuWenZhangItemsAdapter.viewholder) convertView
					.getTag();
		}

		// Created anew on every bind, so the callback captures this bind's position and refers to
		// the article the row shows now.
		new setColorActionListener(convertView, new setColorActionListener.selectEvent() {
			@Override
			public void selectEvent()
			{
				Intent intent = new Intent(context, WenZhangXiangQingActivity.class);
				// The extra is sent as the prefixed string "id=<id>", not the bare id; for
				// example, id 42 gives "id=42".
				intent.putExtra("wenzhangID", "id=" + nwbeanlist.get(position).getId());
				context.startActivity(intent);
			}
		});

		String urimg = UrlUtil.getURLDecoderString(nwbeanlist.get(position).getUser()
				.getImg());
		imageLoader.displayImage(urimg,
				viewholder.userimage, options, new AnimateFirstDisplayListener());
	 // urimg is reused: it first holds the avatar URL, then the article image URL. Each value is
	 // passed to displayImage before it is overwritten.
	 urimg = UrlUtil.getURLDecoderString(nwbeanlist.get(position)
			.getImg());
		imageLoader.displayImage(urimg,
				viewholder.contentimage, options, new AnimateFirstDisplayListener());
		viewholder.tv_time.setText(nwbeanlist.get(position).getAdd_time());
		viewholder.tv_chakan_number.setText(nwbeanlist.get(position).getHits());
		viewholder.tv_content.setText(nwbeanlist.get(position).getTitle());
		viewholder.tv_name.setText(nwbeanlist.get(position).getUser()
				.getNickname());
		viewholder.tv_ping_lun_number.setText(nwbeanlist.get(position).getComments());

		return convertView;
	}

	class viewholder {
		public CircleImageView userimage;
		public ImageView contentimage;
		public TextView tv_content, tv_name, tv_time, tv_chakan_number, tv_ping_lun_number;
	}
}
