/*
 * Shows one haoyunlai record and starts its payment. initData posts the "id" extra with uid and
 * token to haoyunlai/record_info and maps the response with Gson. On the UI thread it fills the
 * header from the info part and the discount, price, nickname, num and status from the record
 * part. It also keeps the shop id, price and record id that the payment needs. The pay control
 * posts those three values to shop/dobill one request at a time, guarded by fzcftj, and on a "0"
 * code hands the response to XuanZeZhiFuActivity and closes. The jieyun control opens
 * YaoYiYaoXiangQingActivity, and the back control just closes.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.ShangJiaHuoDongTiJiaoBean;
import com.garlanor.cancanwan.JsonBean.YaoYiYaoFuKuanBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YaoYiYaoFuKuanActivity extends BaseActivity {

	private ImageView shangjiahd_item_picture;
	private TextView shangjiahuodong_fanhui;
	private TextView title;
	private TextView huodongshijian;
	private TextView yuanjia;
	private TextView zuidizhekou;
	private TextView dangqianzhekou;
	private TextView xianjin;
	private TextView username;
	private TextView bangmangshu;
	private TextView shifouzhifu;
	private TextView que_ren_zhi_fu;
	private LinearLayout jieyun, quzhifu;
	/**
	 * This starts as the "id" extra, naming the record to load, and after loading is replaced by
	 * the id of the record's info part, which the jieyun click passes on.
	 */
	private String id;
	/**
	 * These are set only by a successful load.
	 */
	private String shop_id, price1;
	private String haoyunlai_record_id;
	/**
	 * Guards against duplicate payment requests: true means a new request may start; the click
	 * sets it to false, and only the failure paths set it back.
	 */
	private boolean fzcftj = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yao_yi_yao_fu_kuan);
		StatusBarUtils.setWindowStatusBarColor(this);
		initview();
		initData();
		setEvent();
	}

	@Override
	public void initview() {
		// The extra is read here rather than in onCreate, so initview must run before initData,
		// which sends it.
		id = getIntent().getStringExtra("id");
		shangjiahd_item_picture = (ImageView) findViewById(R.id.shangjiahd_item_picture);
		title = (TextView) findViewById(R.id.title);
		huodongshijian = (TextView) findViewById(R.id.huodongshijian);
		yuanjia = (TextView) findViewById(R.id.yuanjia);
		zuidizhekou = (TextView) findViewById(R.id.zuidizhekou);
		dangqianzhekou = (TextView) findViewById(R.id.dangqianzhekou);
		xianjin = (TextView) findViewById(R.id.xianjin);
		username = (TextView) findViewById(R.id.username);
		bangmangshu = (TextView) findViewById(R.id.bangmangshu);
		shifouzhifu = (TextView) findViewById(R.id.shifouzhifu);
		que_ren_zhi_fu = (TextView) findViewById(R.id.que_ren_zhi_fu);
		shangjiahuodong_fanhui = (TextView) findViewById(R.id.shangjiahuodong_fanhui);
		jieyun = (LinearLayout) findViewById(R.id.jieyun);
		quzhifu = (LinearLayout) findViewById(R.id.quzhifu);

	}

	@Override
	public void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String urlsre = AppConstant.jiekouNam + "haoyunlai/record_info";
				Map<String, String> map = new HashMap<String, String>();
				map.put("appkey", AppKey.GetAppKEY("haoyunlai/record_info"));
				map.put("uid", user.uid);
				map.put("token", user.token);
				map.put("id", id);
				Log.i("qwedsadwq", id);
				try {
					String result = FileUpload.post(urlsre, map, null);
					Log.i("qwedsadwq", result);
					JSONObject obj = new JSONObject(result);
					// A non-"0" code or null data leaves every field at its layout default, with
					// no message.
					if (obj.getString("code").equals("0")) {
						final YaoYiYaoFuKuanBean data = new Gson().fromJson(result, YaoYiYaoFuKuanBean.class);
						if (data.getData() != null) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									title.setText(data.getData().getInfo().getTitle());
									Glide.with(YaoYiYaoFuKuanActivity.this).load(data.getData().getInfo().getImg())
											.into(shangjiahd_item_picture);
									// The start and end times go on two lines, each behind a
									// one-character label.
									huodongshijian.setText("起" + data.getData().getInfo().getStart_time() + "\n" + "止"
											+ data.getData().getInfo().getEnd_time());
									yuanjia.setText(data.getData().getInfo().getMprice() + "元");
									zuidizhekou.setText(data.getData().getInfo().getDiscount() + "折");
									dangqianzhekou.setText(data.getData().getRecord().getDiscount() + "折");
									xianjin.setText(data.getData().getRecord().getPrice() + "元");
									username.setText(data.getData().getRecord().getNickname());
									bangmangshu.setText(data.getData().getRecord().getNum());
									shifouzhifu.setText(data.getData().getRecord().getStatus());
									// These three values feed the pay click and are set only here,
									// so paying before this callback has run sends them unset.
									shop_id = data.getData().getRecord().getShop_id();
									price1 = data.getData().getRecord().getPrice();
									que_ren_zhi_fu.setText(data.getData().getRecord().getPrice() + "元支付");
									haoyunlai_record_id = data.getData().getRecord().getId();
									// Overwriting id changes what the jieyun click passes: before
									// loading it is the incoming record id, afterwards it is the
									// info id.
									id = data.getData().getInfo().getId();
								}
							});
						}
					}

				} catch (Exception e) {
					showToast("加载失败");
				}
			}
		}).start();
	}

	@Override
	public void setEvent() {
		jieyun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YaoYiYaoFuKuanActivity.this, YaoYiYaoXiangQingActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
				// The screen finishes after starting the detail screen, so the detail screen
				// replaces this one instead of stacking on top of it.
				finish();
			}
		});
		shangjiahuodong_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		quzhifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks while a request is in flight are ignored; the flag is cleared on the UI
				// thread before the worker starts.
				if (fzcftj) {
					fzcftj = false;
					new Thread(new Runnable() {
						@Override
						public void run() {
							String urlsre = AppConstant.jiekouNam + "shop/dobill";
							Map<String, String> map = new HashMap<String, String>();
							map.put("appkey", AppKey.GetAppKEY("shop/dobill"));
							map.put("uid", user.uid);
							map.put("token", user.token);
							map.put("id", shop_id);
							map.put("price1", price1);
							map.put("haoyunlai_record_id", haoyunlai_record_id);
							try {
								String result = FileUpload.post(urlsre, map, null);
								// The body is mapped by Gson before the code check so that its msg
								// is available for the failure toast.
								ShangJiaHuoDongTiJiaoBean data = new Gson().fromJson(result, ShangJiaHuoDongTiJiaoBean.class);
								JSONObject obj = new JSONObject(result);
								if (obj.getString("code").equals("0")) {
									Intent intent = new Intent(YaoYiYaoFuKuanActivity.this, XuanZeZhiFuActivity.class);
									// XuanZeZhiFuActivity receives the data field as a string, the
									// whole response under "coupon", and a "typ" of "1".
									intent.putExtra("data", obj.getString("data"));
									intent.putExtra("coupon", result);
									intent.putExtra("typ", "1");
									startActivity(intent);
									// On success the flag stays false, because this screen closes.
									finish();
								} else {
									fzcftj = true;
									// A Toast needs a Looper; this worker has none, so the
									// message is shown on the UI thread.
									showToast(data.getMsg());
								}
							} catch (Exception e) {
								// allow the payment to be retried after a failed request
								fzcftj = true;
								showToast("支付请求失败");
							}
						}
					}).start();
				}
			}
		});

	}

}
