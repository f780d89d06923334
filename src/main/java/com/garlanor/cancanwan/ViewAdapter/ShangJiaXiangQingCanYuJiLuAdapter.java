/*
 * Renders a merchant's participation records as single styled TextViews. Each one reads nickname,
 * then add time, then a fixed suffix, with the nickname in blue and the rest in black. getView
 * builds a fresh TextView on every call and does not use convertView.
 */
package com.garlanor.cancanwan.ViewAdapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlanor.cancanwan.JsonBean.ShangJiaXiangQingBean;

import java.util.List;

public class ShangJiaXiangQingCanYuJiLuAdapter extends ImageLoaderBaseAdapter {
	private List<ShangJiaXiangQingBean.DataBean.CcwRecordBean> nwbeanlist_;
	private Context context;

	public ShangJiaXiangQingCanYuJiLuAdapter(
			List<ShangJiaXiangQingBean.DataBean.CcwRecordBean> ccw_record,
			Context context) {
		this.nwbeanlist_ = ccw_record;
		this.context = context;
	}

	@Override
	public int getCount() {
		return nwbeanlist_.size();
	}

	@Override
	public Object getItem(int position) {
		return nwbeanlist_.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nRecord = new TextView(context);
		nRecord.setPadding(15, 20, 15, 20);
		final String nstr = nwbeanlist_.get(position).getNickname()
				+ nwbeanlist_.get(position).getAdd_time() + "参与了一次";
		// The nickname length marks the colour boundary. For example, a nickname "Amy" of 3
		// characters followed by time "10:00" gives blue over indices 0 to 3 and black from index
		// 3 to the end of the string.
		int a = nwbeanlist_.get(position).getNickname().length();
		SpannableStringBuilder style = new SpannableStringBuilder(nstr);
		style.setSpan(new ForegroundColorSpan(Color.BLUE), 0, a,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.BLACK), a, 0 + nstr.length() - 0,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		nRecord.setText(style);
		return nRecord;
	}

}
