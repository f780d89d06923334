/*
 * Shows a product list fetched from the fengxiao/index endpoint with id "2". onCreateView inflates
 * the layout, initview locates the ListView and makes an empty adapter, and initData starts a
 * worker thread for the request. When the reply succeeds, the parsed bean is given to the adapter
 * on the UI thread. The list is then resized to the total height of its rows with
 * setListViewHeightBasedOnChildren.
 */
package com.garlanor.cancanwan.View;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.ZhaoMuHuiYuanBean;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.ViewAdapter.ZhaoMuHuiYuanChanPinAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MeishiFragment extends Fragment {
	private View contentView;
	private ListView list;
	private ZhaoMuHuiYuanChanPinAdapter zhaoMuHuiYuanChanPinAdapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.activity_page_meishi, container, false);
		// initview must precede initData, since the posted UI callback uses the list and adapter
		// it creates.
		initview();
		initData();
		setEvent();
		return contentView;
	}

	public void initview() {
		list = (ListView) contentView.findViewById(R.id.list);
		zhaoMuHuiYuanChanPinAdapter = new ZhaoMuHuiYuanChanPinAdapter();
	}

	public void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				String url = AppConstant.jiekouNam + "fengxiao/index";
				Map<String, String> map = new HashMap<>();
				// The appkey is computed from the same endpoint path used in the URL.
				map.put("appkey", AppKey.GetAppKEY("fengxiao/index"));
				map.put("id", "2");
				try {
					// Only a response whose "code" is "0" and whose data is non-null fills the
					// list. Any exception is logged.
					String date = FileUpload.post(url, map, null);
					JSONObject jsonObject = new JSONObject(date);
					String retCode = jsonObject.getString("code");
					if (retCode.equals("0")) {
						// The text is parsed first with org.json to check "code" and only then
						// with Gson into the bean.
						final ZhaoMuHuiYuanBean zhaoMuHuiYuanBean = new Gson().fromJson(date, ZhaoMuHuiYuanBean.class);
						// A null activity means the fragment is no longer attached, and the reply
						// is then ignored without touching views.
						final Activity activity = getActivity();
						if (zhaoMuHuiYuanBean.getData() != null && activity != null) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									zhaoMuHuiYuanChanPinAdapter.setDate(zhaoMuHuiYuanBean);
									// Setting the adapter only once data exists leaves the list
									// blank until a successful reply.
									list.setAdapter(zhaoMuHuiYuanChanPinAdapter);
									setListViewHeightBasedOnChildren(list);
								}
							});
						}
					}
				} catch (Exception e) {
					Log.e("MeishiFragment", "fengxiao/index load failed", e);
				}
			}
		}).start();
	}


	/**
	 * Makes the ListView exactly tall enough for all rows and the dividers between them. Example:
	 * 5 rows of 80 px and a 1 px divider give 400 + 4 × 1 = 404 px; with no rows the height is 0.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Rows are created fresh, not recycled, and measured UNSPECIFIED (spec 0) both ways,
			// so each yields its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Math.max prevents a divider count of -1 when the adapter is empty.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
		listView.invalidate();
	}

	public void setEvent() {
	}
}
