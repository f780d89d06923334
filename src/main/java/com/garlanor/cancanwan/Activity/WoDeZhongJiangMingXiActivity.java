/*
 * Shows the card record for one shop, named by the "shop_id" intent extra. A background thread
 * posts uid, token and shop_id to the shop_card/info endpoint. On a "0" code, the UI thread fills
 * in the shop title and the score behind a fixed label, then lists the response's log entries.
 * onCreate must read shop_id and bind the views before initData starts the thread, because the
 * thread's callbacks use both. The back control closes the screen, and the shop control opens
 * ShangJiaXiangQingActivity for the same shop.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.WoDeJiFenJiLuBean;
import com.garlanor.cancanwan.JsonBean.WoDeZhongJiangMingXiBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.View.NoScrollListView;
import com.garlanor.cancanwan.ViewAdapter.WoDeZhongJiangMingXiItemsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoDeZhongJiangMingXiActivity extends BaseActivity {
	private NoScrollListView noscroll_listview;
	private TextView tv_name,tv_yu_e;
	private String shop_id;
	private List<WoDeJiFenJiLuBean> beanlist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wo_de_zhong_jiang_ming_xi);
		// This is read before initData runs, because both the worker thread and the shop click use
		// it; a missing extra leaves it null.
		shop_id = getIntent().getStringExtra("shop_id");
		StatusBarUtils.setWindowStatusBarColor(this);
		initview();
		initData();
		setEvent();
	}

	@Override
	public void initview() {
		noscroll_listview = (NoScrollListView) findViewById(R.id.activity_shou_zhi_ming_xi__list);
		tv_name = (TextView) findViewById(R.id.activity_shou_zhi_ming_xi_name);
		tv_yu_e = (TextView) findViewById(R.id.activity_shou_zhi_ming_xi_yu_e);
	}

	@Override
	public void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				beanlist = new ArrayList<WoDeJiFenJiLuBean>();
				String urlsre = AppConstant.jiekouNam + "shop_card/info";
				Map<String, String> map = new HashMap<String, String>();
				map.put("appkey", AppKey.GetAppKEY("shop_card/info"));
				map.put("uid", user.uid);
				map.put("token", user.token);
				map.put("shop_id",shop_id);
				try {
					String result = FileUpload.post(urlsre, map, null);
					JSONObject obj = new JSONObject(result);
					// The code is compared as a string, so any value other than "0" skips the
					// update and leaves the screen empty with no message.
					if (obj.getString("code").equals("0")) {
						final JSONObject jo = obj.getJSONObject("data");
						// Parsing of the data object happens here on the UI thread, interleaved
						// with the view updates.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A JSONException here is only printed, and whatever was set
								// before it stays: a response without a log array still shows the
								// title and score but no list.
								try {
									tv_name.setText(jo.getJSONObject("shop_card").getString("shop_title"));
									tv_yu_e.setText("余额："+jo.getJSONObject("shop_card").getString("score"));
									final JSONArray arr = jo.getJSONArray("log");
									List<WoDeZhongJiangMingXiBean> data = new ArrayList<WoDeZhongJiangMingXiBean>();
									// Each log entry becomes one row built from its action, score
									// and add_time fields, in the order the response gives them.
									for (int i = 0; i < arr.length(); i++) {
										data.add(new WoDeZhongJiangMingXiBean(arr.getJSONObject(i).getString("action"),arr.getJSONObject(i).getString("score"),arr.getJSONObject(i).getString("add_time")));
									}
									// Every load creates a new adapter rather than refilling an
									// existing one.
									noscroll_listview.setAdapter(new WoDeZhongJiangMingXiItemsAdapter(data, WoDeZhongJiangMingXiActivity.this));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
					showToast("加载失败");
				}
			}
		}).start();
	}

	@Override
	public void setEvent() {
		new setAnimationListener(this, findViewById(R.id.activity_shou_zhi_ming_xi_fanhui),
				new setAnimationListener.ClickEventer() {

					@Override
					public void OnClickEventer() {
						finish();
					}
				});

		new setAnimationListener(this, findViewById(R.id.activity_shou_zhi_ming_xi_shang_jia),
				new setAnimationListener.ClickEventer() {

					@Override
					public void OnClickEventer() {
						Intent intent = new Intent(WoDeZhongJiangMingXiActivity.this,ShangJiaXiangQingActivity.class);
						// The shop is passed as a single "data_0" extra in key=value form: shop_id
						// "12" gives "id=12", and a null shop_id gives "id=null".
						intent.putExtra("data_0", "id="+shop_id);
						startActivity(intent);
					}
				});
	}
}
