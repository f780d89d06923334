/*
 * Lists the guessing items for the current city. Each onStart calls initData, which creates fresh
 * static lists and binds the adapter to the empty shown list. initData then posts ccw/lists on a
 * worker thread and, on the UI thread, keeps the full parsed list and copies up to ten entries
 * into the shown one.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.Json.HttpPost;
import com.garlanor.cancanwan.JsonAnalysis.CaiCaiWanAnalysis;
import com.garlanor.cancanwan.JsonBean.CaiCaiWanBean;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.View.NoScrollListView;
import com.garlanor.cancanwan.ViewAdapter.CaiCaiWanItemsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 菜菜玩的列表
 */
public class CaiCaiWanActivity extends BaseActivity 
{
	private View V_fan_hui ;
	private NoScrollListView listview ;
	public static List<CaiCaiWanBean> caicaiwanjson ;//列表中显示的数据
	/**
	 * Both static lists are replaced on every initData, so references taken from an earlier load
	 * no longer match these fields.
	 */
	public static List<CaiCaiWanBean> caicaiwanjson_;//所有的数据！
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cai_cai_wan);
		StatusBarUtils.setWindowStatusBarColor(this);
		initview();
	}
	@Override
	protected void onStart() 
	{
		super.onStart();
		initData();
		// Loading and listener setup run on every start, so returning to this screen reloads the
		// list.
		setEvent();
	}
	@Override
	public void initview() 
	{
		V_fan_hui = findViewById(R.id.caicaiwan_fanhui);
		listview = (NoScrollListView) findViewById(R.id.activity_caicaiwanlist);
		listview.noscroll = false;
		View bottom_view =LayoutInflater.from(this).inflate(R.layout.listview_bootom_view, null);
        listview.addFooterView(bottom_view);
       
	}
	@Override
	public void initData() 
	{
		//防止异常。。。
		caicaiwanjson = new ArrayList<>();
		caicaiwanjson_= new ArrayList<>();
		final CaiCaiWanItemsAdapter adapter = new CaiCaiWanItemsAdapter(caicaiwanjson,CaiCaiWanActivity.this);
		// shown captures the list this particular load belongs to, and the UI callback compares it
		// against the current field.
		final List<CaiCaiWanBean> shown = caicaiwanjson;
		listview.setAdapter(adapter);
		new Thread(new Runnable()
		{
			
			@Override
			public void run() {
				String jiekou = AppConstant.jiekouNam+"ccw/lists";
				// The body is form-encoded with the appkey for ccw/lists and the current city id.
				String params ="appkey="+AppKey.GetAppKEY("ccw/lists")+"&city_id="+AppConstant.cityId;
				String json = HttpPost.sendPost(jiekou, params);
				try 
				{
					JSONObject j = new JSONObject(json);
					if(j.getString("code").equals("0"))
					{
						// The parsed list is handed to the UI runnable below, which stores it
						// only if this load is still the current one.
						final List<CaiCaiWanBean> all = CaiCaiWanAnalysis.getcaicaiwanJson(j.getJSONArray("data"));
						runOnUiThread(new Runnable()
						{						
							@Override
							public void run()
							{
								// A newer initData has replaced caicaiwanjson, so this older
								// result is dropped. After two quick starts, the first load's
								// callback sees the second list and returns.
								if(shown != caicaiwanjson)
									return;
								caicaiwanjson_ = all;
								// Copies at most the first ten items. With 4 parsed items it adds
								// 4 and breaks; with 25 it adds items 0 through 9.
								for(int i=0 ; i< 10;i++)
								{
									if(all.size()> i)
									shown.add(all.get(i));//默认十条
									else
										break;
								}
								// Setting the adapter again makes the list show the rows just
								// added.
								listview.setAdapter(adapter);
							}
						});
					}	
						
				}catch(Exception e)
				{
					// Runs when the response is not valid JSON or parsing fails. A nonzero code
					// shows no message.
					showToast("加载失败");
				}
			}
		}).start();
	}
	@Override
	public void setEvent() 
	{
		new setAnimationListener(this, V_fan_hui,new setAnimationListener.ClickEventer() {
			
			@Override
			public void OnClickEventer() {
				CaiCaiWanActivity.this.finish();
			}
		});
	}

}
