/*
 * Shows a pull-to-refresh list of orders loaded from the server's bill_order/index endpoint,
 * asking for type "0" when category is "DingDan" and "1" otherwise. The constructor inflates the
 * layout and SetData starts the first load, and onRefresh repeats that load after a delay.
 * set_ding_dan does the network call and JSON parsing on a worker thread, then hands the finished
 * list to the UI thread through CanCanWanActivity.uihandler, replacing the adapter each time.
 */
package com.garlanor.cancanwan.View;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.CanCanWanActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.DingDanBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.ViewAdapter.DingDanItemsAdapter;
import com.garlanor.cancanwan.ViewAdapter.ImageLoaderBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageShouYieTuiChongShangJia extends LinearLayout implements
		SwipeRefreshLayout.OnRefreshListener {
	private View v;
	private String category;

	public PageShouYieTuiChongShangJia(final Context context, String category) {
		super(context);
		this.category = category;
		Init(context);
		SetData();

		// PauseOnScrollListener pauses image loading while the list scrolls or flings, keeping
		// scrolling smooth.
		listview.setOnScrollListener(new PauseOnScrollListener(
				ImageLoaderBaseAdapter.imageLoader, true, true));

	}

	private NoScrollListView listview;

	void Init(final Context context) {
		v = LayoutInflater.from(context).inflate(
				R.layout.page_a_e_shou_yie_tui_chong_shang_jia, null);
		addView(v, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		listview = (NoScrollListView) v
				.findViewById(R.id.shou_yie_tui_chong_shang_jia_list);

		order_swipe = (RefreshLayout) findViewById(R.id.order_swipe);

		order_swipe.setColorScheme(R.color.color_bule2, R.color.color_bule,
				R.color.color_bule2, R.color.color_bule3);

		order_swipe.setOnRefreshListener(this);

		listview_bootom_view = LayoutInflater.from(context).inflate(R.layout.listview_bootom_view, null);
		// The footer is added here, before any adapter is set, which older ListView versions
		// require.
		listview.addFooterView(listview_bootom_view);

	}

	@Override
	public void onRefresh() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The worker thread only schedules this runnable; after 2000 ms it runs on the UI
				// thread, starts a new load and hides the spinner right away, before that load has
				// finished.
				order_swipe.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (category.equals("DingDan")) {
							set_ding_dan("0");
						} else {
							set_ding_dan("1");// 不等于 订单 就是推荐
						}
						order_swipe.setRefreshing(false);
					}
				}, 2000);
			}
		}).start();
	}

	private List<DingDanBean> listbean;
	private RefreshLayout order_swipe;
	private View listview_bootom_view;

	private void SetData() {
		if (category.equals("DingDan")) {
			set_ding_dan("0");
		} else {
			set_ding_dan("1");// 不等于 订单 就是推荐
		}

	}

	private void set_ding_dan(final String type) {
		final List<DingDanBean> list = new ArrayList<DingDanBean>();
		listbean = list;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Polls every 100 ms until a user id is present, because the request sends uid and
				// token.
				while (user.uid.equals("")) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				String c1 = AppConstant.jiekouNam + "bill_order/index";
				Map<String, String> map = new HashMap<String, String>();
				map.put("appkey", AppKey.GetAppKEY("bill_order/index"));
				map.put("uid", user.uid);
				map.put("token", user.token);
				map.put("type", type);

				System.out.println(c1);

				String str;
				JSONArray ja;
				JSONObject jo;
				try {
					str = FileUpload.post(c1, map, null);
					JSONObject jsonBusiness = new JSONObject(str);
					// Only a response with code "0" updates the list; any other code, or a network
					// or parsing exception, leaves the current adapter in place.
					if (jsonBusiness.getString("code").equals("0")) {
						ja = jsonBusiness.getJSONArray("data");
						System.out.println(ja.length() + "ja.size()");
						for (int i = 0; i < ja.length(); i++) {
							jo = ja.getJSONObject(i);
							list.add(new DingDanBean(jo.getString("id"), jo
									.getString("price"), jo
									.getString("add_time"), jo
									.getString("shop_id"), jo
									.getString("status"), get_shop(jo
									.getString("shop"))));
						}
						// The adapter is set on the UI thread, since views cannot be changed from
						// this worker.
						CanCanWanActivity.uihandler.post(new Runnable() {

							@Override
							public void run() {
								listview.setAdapter(new DingDanItemsAdapter(
										list, getContext()));

							}
						});
					}
				} catch (Exception e1) {
				}
			}

			private DingDanBean.shop get_shop(String string) {
				DingDanBean.shop shopInfo = null;
				try {
					JSONObject j = new JSONObject(string);
					// shop is an inner class, so an empty DingDanBean is built only to own it; if
					// the nested JSON cannot be parsed, the order gets a null shop.
					shopInfo = new DingDanBean(null, null, null, null, null, null).new shop(
							j.getString("title"), j.getString("img"));
				} catch (Exception e) {
				}
				return shopInfo;
			}
		}).start();
	}
}
