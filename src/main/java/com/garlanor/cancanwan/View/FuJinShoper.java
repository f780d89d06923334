/*
 * Shows a list of nearby shops fetched from the server. The constructor string has the form
 * "interface!params". set_modedata splits it and posts it on a background thread with an appkey
 * prepended. On code "0" it keeps the first ten parsed items and builds the adapter on the UI
 * thread through CanCanWanActivity.uihandler. Pull-to-refresh waits two seconds, rewrites the city
 * and location parameters and reloads, while pull-to-load only hides its indicator.
 */
package com.garlanor.cancanwan.View;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.CanCanWanActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.Json.HttpPost;
import com.garlanor.cancanwan.JsonAnalysis.ModeAnalysis;
import com.garlanor.cancanwan.JsonBean.ModeBean;
import com.garlanor.cancanwan.ViewAdapter.ModeItemsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FuJinShoper extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

	private View v;

	private Context context;

	private ModeItemsAdapter modeadapter;

	private List<ModeBean> modebeanjson;

	private String str;

	private String jie_kou_name;

	private String jie_kou_can_shu;

	private ListView listview;

	private RefreshLayout swipeLayout;
	private List<ModeBean> modebeanjson_;
	private View listview_bootom_view;

	public FuJinShoper(Context context,String str) {
		super(context);
		this.str = str;
		v = LayoutInflater.from(context).inflate(R.layout.fu_jin_shoper, null);
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		listview = (ListView) v.findViewById(R.id.fu_jin_shoper_list);
		listview_bootom_view=LayoutInflater.from(context).inflate(R.layout.listview_bootom_view, null);
		listview.addFooterView(listview_bootom_view);
		swipeLayout = (RefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setColorScheme(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
		set_modedata();
		setListener();
	}

	/**
	 * 获取数据集合
	 */
	private void set_modedata() {
		// str must contain "!", otherwise indexOf gives -1 and substring throws;
		// "shop/index!orderby=distance" splits into "shop/index" and "orderby=distance".
		int b = str.indexOf("!");
		jie_kou_name = str.substring(0, b);
		jie_kou_can_shu = str.substring(b + 1, str.length());

		if (jie_kou_name == null)
			return;
		modebeanjson = new ArrayList<ModeBean>();
		modebeanjson_ = new ArrayList<ModeBean>();
		// Attaches whatever adapter exists now, which is null before the first successful load.
		listview.setAdapter(modeadapter);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = AppConstant.jiekouNam + jie_kou_name;
				String canshuStr="appkey="+ AppKey.GetAppKEY(jie_kou_name)+"&"+jie_kou_can_shu;
				// 日志中不输出appkey
				System.out.println(url + "?" + jie_kou_can_shu);
				Log.i("FuJinShoper", url + "?" + jie_kou_can_shu);
				String str_json = HttpPost.sendPost(url, canshuStr);
				try {
					JSONObject obj = new JSONObject(str_json);
					String code = obj.getString("code");
					// Only code "0" fills the list. Any other code, or any exception, leaves it
					// empty and the adapter is not rebuilt; an exception is logged.
					if (code.equals("0")) {
						modebeanjson_ = ModeAnalysis.getcaicaiwanJson(obj.getJSONArray("data"));
						// At most the first ten items go to modebeanjson, while the full parsed
						// list stays in modebeanjson_; with 25 items, that is 10 and 25, and both
						// go to the adapter.
						for (int i = 0; i < 10; i++) {
							if (modebeanjson_.size() > i)
								modebeanjson.add(modebeanjson_.get(i));
						}
						// Adapter creation is posted to the UI thread, because list views may only
						// be changed there.
						CanCanWanActivity.uihandler.post(new Runnable() {
							@Override
							public void run() {
								mode_updata_adapter();
							}
						});
					}
				} catch (Exception e) {
					Log.e("FuJinShoper", "load failed: " + url, e);
				}
			}
		}).start();
	}

	/**
	 * 设置刷新与加载监听
	 */
	private void setListener() {
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);
	}

	/**
	 *  更新模板数据集
	 */
	private void mode_updata_adapter() {
		modeadapter = new ModeItemsAdapter(modebeanjson, modebeanjson_, getContext());
		listview.setAdapter(modeadapter);
	}

	@Override
	public void onRefresh() {
		// The new thread only schedules the work; the delayed runnable itself runs on the UI
		// thread after 2000 ms.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 延迟2000毫秒执行
				swipeLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						// This clears the list the current adapter holds, and set_modedata then
						// makes new lists, so after the notify below the screen shows an empty
						// list until the reload posts a fresh adapter.
						modebeanjson.clear();
						String[] laAndLo = PageFuJin.getLngAndLat(getContext());
						AppConstant.LaAndLo = laAndLo;
						// laAndLo[1] is sent as lng and laAndLo[0] as lat. The list's own filter
						// before "&city_id=" is kept; the city and the location are the current ones.
						str = str.substring(0, str.lastIndexOf("&city_id=")) + "&city_id=" + AppConstant.fujincityId + "&lng=" + laAndLo[1] + "&lat="
								+ laAndLo[0];
						set_modedata();
						Log.i("PageFuJin", "updatainit: shop/index!orderby=distance&city_id=" + AppConstant.fujincityId + "&lng=" + laAndLo[1] + "&lat="
								+ laAndLo[0]);
						// 首次加载未成功时适配器尚未创建
						if (modeadapter != null) {
							modeadapter.notifyDataSetChanged();
						}
						// The refresh indicator stops at once, before the background reload has
						// returned.
						swipeLayout.setRefreshing(false);
						Log.i("===>", "&lng=" + laAndLo[1] + "&lat=" + laAndLo[0]);
					}
				}, 2000);
			}
		}).start();
	}
	@Override
	public void onLoad() {
		// No further page is fetched; load-more only turns its indicator off.
		swipeLayout.setLoading(false);
	}
}
