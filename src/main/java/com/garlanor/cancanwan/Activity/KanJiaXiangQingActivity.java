/*
 * Shows one bargain record and lets the user share it or open its shop. onCreate reads the record
 * id from the launching Intent. It binds the views, then posts the id with app key, uid and token
 * to "kanjia/index" on a worker thread. When the reply's code is "0", the data object goes to
 * http_updata, which fills every view on the UI thread and stores shpID for the shop button. The
 * static DaoJiShiView.runFLG is set true on create and false in onDestroy.
 */
package com.garlanor.cancanwan.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.wxhelp;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.View.DaoJiShiView;
import com.garlanor.cancanwan.ViewAdapter.ImageLoaderBaseAdapter;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 砍价详情页Activity
 */


public class KanJiaXiangQingActivity extends BaseActivity {

	private LinearLayout trend_linear;// 砍价记录。。。。。。。。。
	private LinearLayout kan_jia_dao_ji_shi_father;// 砍价倒计时
	private TextView num_data;// 参与人数，分享次数，报名人数
	private TextView tv_user_name, tv_user_content;// 亲爱的用户名，砍了...
	private TextView kan_Jia_xiang_qing_shang_pin_name;// 商品名...
	private TextView kan_Jia_xiang_qing_yuan_jia, kan_Jia_xiang_qing_xian_jia;// 底价和现价
	private WebView kan_jia_xiang_qing_web_view;

	private String kan_jia_ID;
	private String shpID;// 商家Id

	private TextView yao_qing_hao_you_kan_jia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kan_jia_xiang_qing);
		StatusBarUtils.setWindowStatusBarColor(KanJiaXiangQingActivity.this);
		kan_jia_ID = getIntent().getStringExtra("kan_jia_ID");
		// runFLG is static, so it is raised here before any DaoJiShiView exists and the value is
		// shared by every instance.
		startCountdown();
		// The views are bound before the request starts. The worker thread's result only reaches
		// them through runOnUiThread, which runs after onCreate returns, so http_updata never sees
		// unbound fields.
		initview();
		initData();
		setEvent();

	}

	@Override
	public void initview() {
		kan_jia_dao_ji_shi_father = (LinearLayout) findViewById(R.id.kan_jia_dao_ji_shi_father);// 砍价倒计时
		tv_user_name = (TextView) findViewById(R.id.kan_Jia_xiang_qing_user_name);
		tv_user_content = (TextView) findViewById(R.id.kan_Jia_xiang_qing_user_content);
		kan_Jia_xiang_qing_shang_pin_name = (TextView) findViewById(R.id.kan_Jia_xiang_qing_shang_pin_name);
		kan_Jia_xiang_qing_yuan_jia = (TextView) findViewById(R.id.kan_Jia_xiang_qing_shang_pin_yuan_jia);
		kan_Jia_xiang_qing_xian_jia = (TextView) findViewById(R.id.kan_Jia_xiang_qing_shang_pin_xian_jia);
		kan_jia_xiang_qing_web_view = (WebView) findViewById(R.id.kan_jia_xiang_qing_web_view);
		num_data = (TextView) findViewById(R.id.num_data);// 参与人数，分享次数，报名人数
		yao_qing_hao_you_kan_jia = (TextView) findViewById(R.id.yao_qing_hao_you_kan_jia);// 邀请好友
		trend_linear = (LinearLayout) findViewById(R.id.trend);// 明细
	}

	@Override
	public void initData() {

		// Runs the request off the UI thread. Any network or JSON failure is printed and shown as
		// a toast, and the page stays empty.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The endpoint path is also what GetAppKEY is given, so the key always matches the
				// endpoint it is sent to.
				String _url = AppConstant.jiekouNam + "kanjia/index";
				Map<String, String> textMap = new HashMap<String, String>();
				textMap.put("appkey", AppKey.GetAppKEY("kanjia/index"));
				textMap.put("uid", user.uid);
				textMap.put("token", user.token);
				textMap.put("id", kan_jia_ID);
				try {
					String result = FileUpload.post(_url, textMap, null);
					System.out.println(" 砍价详情:" + result);
					JSONObject j = new JSONObject(result);
					if (j.getString("code").equals("0")) {
						System.out.println(result);
						// This is called from the worker thread; http_updata switches to the UI
						// thread itself before touching views.
						http_updata(j.getJSONObject("data"));
					} else {
						// Toast 只能在主线程显示
						final String msg = j.getString("msg");
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(KanJiaXiangQingActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						});
					}

				} catch (Exception e) {
					System.out.println("砍价详情：" + e.toString());
					showToast("砍价详情加载失败");
				}

			}
		}).start();

	}

	/**
	 * 高亮关键字：把 str 中出现的 highlight 里的每个字符设为指定颜色
	 */
	public static SpannableString matcherSearchTitle(int color, String str, String highlight) {
		// Matching runs on a lower-cased copy while spans go on the original text. Each character
		// of highlight is compiled as its own one-character pattern, so every occurrence of any of
		// those characters gets a separate span. An empty highlight returns the text uncoloured.
		// Example: "12人次" with "0123456789" colours index 0..1 for '1' and 1..2 for '2'.
		String t = str.toLowerCase();
		SpannableString s = new SpannableString(str);
		for (int j = 0; j < highlight.length(); j++) {
			Pattern p = Pattern.compile(highlight.toLowerCase().charAt(j) + "");
			Matcher m = p.matcher(t);
			while (m.find()) {
				int start = m.start();
				int end = m.end();
				s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return s;
	}

	public void http_updata(final JSONObject jo) {
		runOnUiThread(new Runnable() {
			/**
			 * 亲爱的，已有8位亲友，帮您砍价了，共砍掉金额11.9元，当前价格为123元
			 */

			@SuppressLint("SetTextI18n")
			@Override
			public void run() {
				try {
					// Example: num 8, shareTimeNum 3, joinNum 12 gives "8人次参与，3人次分享，12人报名参加". The
					// text is then read back so all its digits can be coloured blue.
					num_data.setText(jo.getJSONObject("kanjia").getString("num") + "人次参与，"
							+ jo.getJSONObject("kanjia").getString("shareTimeNum") + "人次分享，"
							+ jo.getJSONObject("kanjia").getString("joinNum") + "人报名参加");// 设置-》参与人数，分享次数，报名人数

					String num_data_str = num_data.getText().toString();
					num_data.setText(matcherSearchTitle(getResources().getColor(R.color.color_bule), num_data_str, "0123456789"));

					tv_user_name.setText("亲爱的：" + jo.getJSONObject("myrecord").getString("nickname"));

					// num, price and nowprice come from "myrecord", the current user's own bargain
					// entry, not from "kanjia".
					tv_user_content.setText("已有" + jo.getJSONObject("myrecord").getString("num") + "位亲友,帮您砍价了,共砍掉金额"
							+ jo.getJSONObject("myrecord").getString("price") + "元,当前价格为"
							+ jo.getJSONObject("myrecord").getString("nowprice")
							+ "元,分享给更多好友帮您砍价！ “想要参加更多砍价活动请微信公众号搜索“好味来”或识别图中的二维码添加关注。”");
					kan_Jia_xiang_qing_shang_pin_name.setText(
							jo.getJSONObject("kanjia").getString("title") + ",原价：" + jo.getJSONObject("myrecord").getString("maxprice"));
					// 设置底价
					kan_Jia_xiang_qing_yuan_jia.setText("底价：￥" + jo.getJSONObject("myrecord").getString("minprice"));
					kan_Jia_xiang_qing_xian_jia.setText(jo.getJSONObject("myrecord").getString("nowprice"));
					// The WebView loads the decoded infourl by POST, with the body "appkey=<key
					// for shop/content>".
					String appK = "appkey=" + AppKey.GetAppKEY("shop/content");
					kan_jia_xiang_qing_web_view.postUrl(
							UrlUtil.getURLDecoderString(jo.getJSONObject("kanjia").getString("infourl")),
							EncodingUtils.getBytes(appK, "BASE64"));
					// 商家ID
					shpID = jo.getJSONObject("kanjia").getString("shop_id");
					System.out.println("-----------------------------------------");
					// Each call adds one more DaoJiShiView, built from the etime string, to the
					// countdown container.
					DaoJiShiView v1 = new DaoJiShiView(KanJiaXiangQingActivity.this,
							jo.getJSONObject("kanjia").getString("etime"));

					kan_jia_dao_ji_shi_father.addView(v1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

					System.out.println("---------------------p--------------------");


					// 解析分享信息
					wxhelp.title = jo.getJSONObject("shareDate").getString("title");
					wxhelp.content = jo.getJSONObject("shareDate").getString("content");
					wxhelp.url = UrlUtil.getURLDecoderString(jo.getJSONObject("shareDate").getString("link"));

					// 解析图片
					final String image = jo.getJSONObject("shareDate").getString("img");
					// Fetched on its own thread because the UI thread may not do network I/O. If
					// it fails, wxhelp.bitmap falls back to the app icon; a share made before the
					// download ends uses the previous value.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								InputStream in = new URL(image).openConnection().getInputStream();
								try {
									wxhelp.bitmap = BitmapFactory.decodeStream(in);
								} finally {
									in.close();
								}
							} catch (Exception e) {
								wxhelp.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
							}
						}
					}).start();
					// 设置砍价记录。。。。。
					JSONArray trend = null;
					// Every read in this block can throw. One missing key ends the method at that
					// point: views set before it keep their text, and no trend rows are added.
					trend = jo.getJSONArray("trend");
					for (int i = 0; i < trend.length(); i++) {
						// 每条砍价记录一行
						LinearLayout item = new LinearLayout(KanJiaXiangQingActivity.this);
						// 设置子布局
						item.setOrientation(LinearLayout.HORIZONTAL);
						item.setPadding(5, 5, 5, 5);
						JSONObject j = trend.getJSONObject(i);// 解析单条砍价记录
						// 各种获取
						String img = UrlUtil.getURLDecoderString(j.getString("img"));
						String price = j.getString("price");
						String after_price = j.getString("after_price");
						// 添加图片
						ImageView image2 = new ImageView(KanJiaXiangQingActivity.this);
						ImageLoaderBaseAdapter.imageLoader.displayImage(img, image2);
						// The width is MATCH_PARENT and the height is a fixed 80 px. Weight 1
						// makes the image and the two price texts split the row in equal parts.
						LinearLayout.LayoutParams IMlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80, 1);
						image2.setLayoutParams(IMlp);
						item.addView(image2);// 添加项
						// 添加砍价金额
						TextView t1 = new TextView(KanJiaXiangQingActivity.this);
						t1.setText(price);
						t1.setGravity(Gravity.CENTER);
						item.addView(t1);// 添加项
						// 设置元素靠中
						LinearLayout.LayoutParams t1lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
						t1.setLayoutParams(t1lp);
						t1lp.gravity = Gravity.CENTER;
						t1.setLayoutParams(t1lp);
						// 添加砍后价格
						TextView t2 = new TextView(KanJiaXiangQingActivity.this);
						t2.setText(after_price);
						t2.setLayoutParams(t1lp);
						t1lp.gravity = Gravity.CENTER;
						item.addView(t2);
						t2.setGravity(Gravity.CENTER);
						trend_linear.addView(item);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void setEvent() {
		// 查看商家
		new setAnimationListener(this, findViewById(R.id.kan_jia_xiang_qing_cha_kan_shang_jia), new setAnimationListener.ClickEventer() {

			@Override
			public void OnClickEventer() {
				Intent intent_ = new Intent(KanJiaXiangQingActivity.this, ShangJiaXiangQingActivity.class);
				// 此处发送商家ID
				String appKey = "id=" + shpID;
				intent_.putExtra("data_0", appKey);
				
				// The intent is built first but only started when shpID has been loaded. Otherwise
				// a toast is shown and nothing opens.
				if (shpID==null) {
					Toast.makeText(getApplicationContext(), "商家id为空！", Toast.LENGTH_SHORT).show();
				}else {
					startActivity(intent_);
				}
				
			
			}
		});
		// 回退
		new setAnimationListener(this, findViewById(R.id.kan_jia_xiang_qing_fanhui), new setAnimationListener.ClickEventer() {

			@Override
			public void OnClickEventer() {
				finish();
			}
		});
		
		// 点击分享
		yao_qing_hao_you_kan_jia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share popup is anchored to the clicked view.
				wxhelp.showPopFormBottom(v);
			}
		});
		

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止倒计时
		DaoJiShiView.runFLG = false;
	}

	// 开启倒计时
	private void startCountdown() {
		DaoJiShiView.runFLG = true;
	}

}
