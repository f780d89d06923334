/*
 * Computes and submits a discounted bill at one shop. The shop name and an "id" extra come from
 * the Intent. initData fetches the shop's discount from "shop/bill" on a worker thread, and
 * updataview stores it and shows it on the UI thread. Two inputs hold the total and the
 * non-discounted part; their text watchers parse them into zong_ji_num and bu_da_zhe_num, and
 * settext recomputes the payable amount. Submit posts both raw texts to "shop/dobill" and, on code
 * "0", opens XuanZeZhiFuActivity and closes this page.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.Json.HttpPost;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.StatusBarUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class LaoBanDaZheActivity extends BaseActivity {

	private EditText ed_xiao_fei_zong_ji_e;
	private EditText bu_da_zhe_bu_fen;
	private String shangjianame;
	private String shangjiaid;
	private TextView lao_ban_da_zhe_shangja_name;
	private TextView zhe_kou;
	private TextView zhe_kou_xin_xi;
	/**
	 * discount is on a scale of 10: 10 means full price and 8.5 means paying 85%. It stays 10
	 * until the server replies, so amounts shown before then are undiscounted.
	 */
	private double discount = 10;//折扣
	private double bu_da_zhe_num = 0;//不打折部分

	private double zong_ji_num = 0;//总计部分
	private TextView tv_shi_fu_zong_ji;
	private TextView tv_shi_fu_jin_er;
	private TextView tv_fu_kuan_xin_xi;
	private String str;
	DecimalFormat df = new DecimalFormat("0.00");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lao_ban_da_zhe);
		StatusBarUtils.setWindowStatusBarColor(LaoBanDaZheActivity.this);
		shangjianame = getIntent().getStringExtra("name");
		shangjiaid = getIntent().getStringExtra("id");
		initview();
		initData();
		setEvent();
	}

	@Override
	public void initview() {
		lao_ban_da_zhe_shangja_name = (TextView) findViewById(R.id.lao_ban_da_zhe_shangja_name);// 商家名称
		lao_ban_da_zhe_shangja_name.setText("折扣商家：" + shangjianame);//商家名称	
	
		zhe_kou = (TextView) findViewById(R.id.lao_ban_da_zhe_zhe_kou);// 折扣
		zhe_kou_xin_xi = (TextView) findViewById(R.id.lao_ban_da_zhe_xin_xi);// 折扣信息
		ed_xiao_fei_zong_ji_e = (EditText) findViewById(R.id.lao_ban_da_zhe_zong_jin_e_et);// 消费总金额
		bu_da_zhe_bu_fen = (EditText) findViewById(R.id.lao_ban_da_zhe_bu_da_zhe_bu_fen_et);// 不打折部分（包括服务费）
		// Each field takes at most 10 characters. DigitsKeyListener(false, true) allows digits and
		// a decimal point but no sign.
		ed_xiao_fei_zong_ji_e.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		ed_xiao_fei_zong_ji_e.setKeyListener(new DigitsKeyListener(false, true));
		bu_da_zhe_bu_fen.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		bu_da_zhe_bu_fen.setKeyListener(new DigitsKeyListener(false, true));
		
		tv_shi_fu_jin_er = (TextView) findViewById(R.id.lao_ban_da_zhe_shi_fu_jin_e);//实付金额
		tv_shi_fu_zong_ji = (TextView) findViewById(R.id.lao_ban_da_zhe_shi_fu_zong_ji);//实付总计
		tv_fu_kuan_xin_xi = (TextView) findViewById(R.id.lao_ban_da_zhe_fu_kuan_xin_xi);//付款信息
	}

	@Override
	public void initData() {
		// When the user is not logged in, no request is made and discount keeps its default of 10.
		if (!user.loginflg) {
			Toast.makeText(LaoBanDaZheActivity.this, "请登录！", Toast.LENGTH_SHORT).show();

			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = "";
				// The id extra is the shop page's ready "id=<shop id>" pair.
				String appKey = "appkey=" + AppKey.GetAppKEY("shop/bill") + "&" + shangjiaid + "&uid=" + user.uid + "&token=" + user.token;
				result = HttpPost.sendPost(AppConstant.jiekouNam + "shop/bill", appKey);
				System.out.println(result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					if (jsonObject.getString("code").equals("0")) {
						updataview(jsonObject.getJSONObject("data"));
					}
				} catch (Exception e) {
					showToast("折扣加载失败！");

				}

			}

		}).start();
	}

	private void updataview(final JSONObject jsonObject) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (jsonObject == null) {
						return;
					}
					
					//商家名称	
					discount = Float.valueOf(jsonObject.getString("discount"));
					lao_ban_da_zhe_shangja_name.setText("折扣商家:" + jsonObject.getString("title"));

				
					String tempString = jsonObject.getString("discount") + "折买单";
					// The extra 1 stretches the red span over the number plus "折". Example: "8.5"
					// gives len 4, so "8.5折" is red and "买单" is not.
					int len = jsonObject.getString("discount").length() + 1;
					SpannableStringBuilder builder = new SpannableStringBuilder(tempString);
					// ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
					ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
					builder.setSpan(foregroundColorSpan, 0, len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					zhe_kou.setText(builder);
					// The extra message is shown only when isshowccw is "1"; otherwise its view is
					// hidden.
					if(jsonObject.getString("isshowccw").equals("1")){
						zhe_kou_xin_xi.setText(jsonObject.getString("ccwmsg"));
						zhe_kou_xin_xi.setVisibility(View.VISIBLE);
					}else{
						zhe_kou_xin_xi.setVisibility(View.GONE);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	
	private void settext() {
		try {
			// Payable = (total − non-discounted) × discount/10 + non-discounted. Example: total
			// 100, non-discounted 20, discount 8.5 gives 80 × 0.85 + 20 = 88, shown as "88.00".
			str = ""+df.format(((zong_ji_num-bu_da_zhe_num)*discount/10+bu_da_zhe_num));
			tv_shi_fu_jin_er.setText("￥"+str+"元");
			// "实付金额：" is 5 characters, so the span from 5 to len colours only "￥88.00元".
			str = "实付金额："+tv_shi_fu_jin_er.getText().toString();
			int len = str.length();
			SpannableStringBuilder builder = new SpannableStringBuilder(str);
			int color = Color.argb(255, 244, 131, 0);
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
			builder.setSpan(foregroundColorSpan, 5, len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tv_shi_fu_zong_ji.setText(builder);
			// Saving = discounted part × (1 − discount/10). With the same numbers: 80 × 0.15 = 12,
			// shown as "12.00".
			tv_fu_kuan_xin_xi.setText("总计:￥"+df.format(zong_ji_num)+"元  优惠:￥"+df.format((zong_ji_num-bu_da_zhe_num)*(1-discount/10))+"元");
		} catch (Exception e) {
		}
	}

	@Override
	public void setEvent() {
		// 返回按钮的点击事件
		new setAnimationListener(getApplicationContext(), findViewById(R.id.lao_ban_da_zhe_fanhui), new setAnimationListener.ClickEventer() {

			@Override
			public void OnClickEventer() {
				finish();
			}
		});
		
		ed_xiao_fei_zong_ji_e.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				try {
		
					// Double.valueOf throws on "" or ".", and those two cases reset the total to
					// 0. Any other parse failure keeps the previous total, and settext still runs.
					zong_ji_num = Double.valueOf(ed_xiao_fei_zong_ji_e.getText().toString());//设置总计金额
				} catch (Exception e) {
				
					if(ed_xiao_fei_zong_ji_e.getText().toString().equals(".")||ed_xiao_fei_zong_ji_e.getText().toString().equals("")){
						
						zong_ji_num = 0;
					}
				
				}
				
				settext();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		bu_da_zhe_bu_fen.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// is_ok is false only while afterTextChanged rewrites this field. That stops
					// the rewrite from being parsed here; the value is parsed right after the
					// rewrite instead.
					if (!is_ok) {
					
						return;
					}
					bu_da_zhe_num = Double.valueOf(bu_da_zhe_bu_fen.getText().toString());

				} catch (Exception e) {
				
					if(bu_da_zhe_bu_fen.getText().toString().equals(".")||bu_da_zhe_bu_fen.getText().toString().equals("")){
					
						bu_da_zhe_num = 0;					
					}
				}
				settext();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			private boolean is_ok = true;
			@Override
			public void afterTextChanged(Editable s) {
				try {
					//不打折部分大于总金额时纠正
					is_ok = true ;
					
					// When the non-discounted part exceeds the total, it is clamped to the total.
					// Example: total 50, typed 60 becomes "50", bu_da_zhe_num 50, payable 50.00.
					// The nested afterTextChanged caused by setText sees equal values and stops.
					// If either field does not parse, the exception is swallowed and nothing is
					// clamped.
					if(Double.valueOf(bu_da_zhe_bu_fen.getText().toString())>Double.valueOf(ed_xiao_fei_zong_ji_e.getText().toString())){
						
						is_ok  = false;
						bu_da_zhe_bu_fen.setText(ed_xiao_fei_zong_ji_e.getText());
						is_ok = true;
						bu_da_zhe_num = Double.valueOf(bu_da_zhe_bu_fen.getText().toString());
						settext();
					}
				} catch (Exception e) {
				}
			}
		});
		

		// 提交。。。。。。。。。。
		findViewById(R.id.lao_ban_da_zhe_ti_jiao).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new Thread(new Runnable() {

					@Override
					public void run() {
						 // price1 and price2 send the raw field text, not the parsed doubles shown
						 // in the totals.
						 String appKey = "appkey=" + AppKey.GetAppKEY("shop/dobill") + "&" + shangjiaid + "&uid=" + user.uid + "&token="
								+ user.token + "&price1=" + ed_xiao_fei_zong_ji_e.getText().toString() + "&price2=" + bu_da_zhe_bu_fen.getText().toString() ;
						String result = "";
						result = HttpPost.sendPost(AppConstant.jiekouNam + "shop/dobill", appKey);
						System.out.println(result);
						JSONObject j;
						try {
							j = new JSONObject(result);
							if (j.getString("code").equals("0")) {
								// On success the payment page gets the data string, the whole
								// response as "coupon" and typ "1". finish() removes this page, so
								// going back skips it.
								Intent intent = new Intent(LaoBanDaZheActivity.this, XuanZeZhiFuActivity.class);
								intent.putExtra("data", j.getString("data"));
								intent.putExtra("coupon", result);
								intent.putExtra("typ", "1");
								startActivity(intent);
								finish();
							} else {
								// Shows the server message on the UI thread.
								showToast(j.getString("msg"));
							}
						} catch (Exception e) {
							showToast("提交失败，请重试！");
						}

					}
				}).start();
			}
		});
	}
}
