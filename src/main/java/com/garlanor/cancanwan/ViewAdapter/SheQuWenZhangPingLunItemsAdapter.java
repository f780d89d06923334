/*
 * Shows the comments under a community article. Each row displays the commenter's avatar,
 * nickname, time and comment text from a WenZhangXiangQingBean.comment. Rows are inflated once,
 * with their views held in a viewholder stored in the row tag and fetched again on reuse. The
 * avatar URL is decoded, set as the image view's tag and then loaded through the inherited
 * imageLoader.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.JsonBean.WenZhangXiangQingBean;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.View.CircleImageView;

import java.util.List;

public class SheQuWenZhangPingLunItemsAdapter extends
		ImageLoaderBaseAdapter {
	private List<WenZhangXiangQingBean.comment> nwbeanlist;
	private Context context;
	/**
	 * Points to the holder of the row being bound and is reset on every getView call.
	 */
	viewholder viewholder;

	public SheQuWenZhangPingLunItemsAdapter(List<WenZhangXiangQingBean.comment> nwbeanlist, Context context) {
		this.nwbeanlist = nwbeanlist;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list yields a count of zero, so no rows are requested and getView and getItem are
		// not reached for it.
		return nwbeanlist == null ? 0 : nwbeanlist.size();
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			viewholder = new viewholder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.items_wen_zhang_xiang_qing_ping_lun, null);
			viewholder.userimage = (CircleImageView) convertView
					.findViewById(R.id.she_qu_wen_zhang_user_img);
			viewholder.tv_name = (TextView) convertView
					.findViewById(R.id.she_qu_wen_zheng_username);
			viewholder.tv_time = (TextView) convertView
					.findViewById(R.id.she_qu_wen_zheng_usertime);
			viewholder.tv_content = (TextView) convertView
					.findViewById(R.id.she_qu_wen_zheng_content);
			convertView.setTag(viewholder);
		} else {
			viewholder = (com.garlanor.cancanwan.ViewAdapter.SheQuWenZhangPingLunItemsAdapter.viewholder) convertView
					.getTag();
		}

		String urlimg = UrlUtil.getURLDecoderString(nwbeanlist.get(position)
				.getUser().getImg());
		viewholder.userimage.setTag(urlimg);
		imageLoader.displayImage(urlimg, viewholder.userimage, options,
				new AnimateFirstDisplayListener());
		viewholder.tv_time.setText(nwbeanlist.get(position).getAdd_time());
		viewholder.tv_content.setText(nwbeanlist.get(position)
				.getInfo());
		viewholder.tv_name.setText(nwbeanlist.get(position).getUser()
				.getNickname());
		return convertView;
	}

	class viewholder {
		public CircleImageView userimage;
		public TextView tv_content, tv_name, tv_time;
	}
}
