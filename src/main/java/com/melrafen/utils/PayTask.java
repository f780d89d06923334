/*
 * Singleton client for the payment endpoints. Each named request method writes its endpoint path
 * into the shared static MelrafenConfig.tail_url, then BeginRequest posts the caller's map
 * unchanged to the base URL joined with that path. start is the cashier entry point. It stores the
 * activity and order map in static fields, picks the formal or test base URL, shows a progress
 * dialog and runs checkBindListInfo on a worker thread. That thread signs, encrypts and decrypts
 * through MelrafenSubmit and SecurityUtil, then posts the outcome to handler, which opens the next
 * activity on the handler's thread. The base URL is chosen only in start.
 */
package com.melrafen.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.melrafen.BindCardListActivity;
import com.melrafen.CardNoCheckActivity;
import com.melrafen.bean.BankCardInfoEntitys;
import com.melrafen.bean.SerializableMap;
import com.melrafen.config.MelrafenConfig;
import com.melrafen.security.SecurityUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTask {

	private static PayTask melrafenPayTask;
	/**
	 * Passed to startActivityForResult, so the calling activity gets the cashier result back with
	 * this code.
	 */
	public static final int REQUEST_CODE = 1001;// 跳转到选择支付方式

	public static final int RESULT_SUCCESS = 1002;// 结果成功
	public static final int RESULT_FAILURE = 1003;// 结果失败
	private static ProgressDialog dialog;
	/**
	 * Set by start, then read later by the worker thread and by handler.
	 */
	private static Activity context_order_activity;
	private static Map<String, String> map_org_data;

	public static PayTask getInstance() {
		if (melrafenPayTask == null) {
			melrafenPayTask = new PayTask();
		}
		return melrafenPayTask;
	}

	// 卡类型查询和银行卡限制查询
	public String cardQuery(Map<String, String> rep) {
		// BeginRequest reads this shared path immediately after it is assigned; the request
		// methods below use the same pattern.
		MelrafenConfig.tail_url = "/fast/bankcard/list";
		return BeginRequest(rep);
	}

	// 借记卡/储蓄卡支付
	public String debitCard(Map<String, String> rep) {
		MelrafenConfig.tail_url = "/fast/debit/portal";
		return BeginRequest(rep);
	}

	// 信用卡支付
	public String creditCard(Map<String, String> rep) {
		MelrafenConfig.tail_url = "/fast/credit/portal";
		return BeginRequest(rep);
	}

	// 绑卡列表查询
	public String cardListQuery(Map<String, String> rep) {
		MelrafenConfig.tail_url = "/fast/bindcard/list";
		return BeginRequest(rep);
	}

	// 首次绑卡支付
	public String bindNPay(Map<String, String> rep) {
		MelrafenConfig.tail_url = "/fast/bindcard/portal";
		return BeginRequest(rep);
	}

	// 已绑卡确认支付
	public String confirmPay(Map<String, String> rep) {
		MelrafenConfig.tail_url = "/fast/pay";
		return BeginRequest(rep);
	}

	// 支付结果查询
	public String resultQuery(Map<String, String> rep) {
		MelrafenConfig.tail_url = "/fast/search";
		return BeginRequest(rep);
	}

	// 取消绑定
	public String cancelBindCard(Map<String, String> rep) {
		MelrafenConfig.tail_url = "/fast/cancle/bindcard";
		return BeginRequest(rep);
	}

	// 重发验证码
	public String sendSms(Map<String, String> rep) {
		MelrafenConfig.tail_url = "/fast/sms";
		return BeginRequest(rep);
	}
	
	// 换手机号
	public String changePhone(Map<String, String> rep) {
		MelrafenConfig.tail_url = "/fast/changePhone";
		return BeginRequest(rep);
	}

	// 退款接口
	public String refund(Map<String, String> rep) {
		MelrafenConfig.tail_url = "/fast/refund";
		return BeginRequest(rep);
	}

	// 支付收银台
	public void start(Activity context_act, Map<String, String> map_data, boolean isFormal) {
		context_order_activity = context_act;//设置为公共变量，活动跳转使用
		map_org_data =map_data;
		MelrafenConfig.formal = isFormal;
		MelrafenConfig.rongpay_api = isFormal ? MelrafenConfig.rongpay_api_formal : MelrafenConfig.rongpay_api_test;
		// A new DialogUtil is made on each call, so every start shows a freshly created progress
		// dialog.
		dialog = new DialogUtil().getDialog(context_act);
		dialog.show();
		checkBindListInfo();
	}

	/**
	 * Runs the network call on its own thread, since Android rejects network access on the main
	 * thread. It reports through handler: what 100 carries the decrypted JSON under resJson, and
	 * what 101 signals any failure.
	 */
	public void checkBindListInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> sParaTemp = new HashMap<String, String>();
				sParaTemp.put("merchant_id", MelrafenConfig.merchant_id);
				// The order map passed to start must contain member_id.
				sParaTemp.put("member_id", map_org_data.get("member_id").toString());
				sParaTemp.put("version", MelrafenConfig.version);

				String resJson = null;
				try {
					// Uses a literal path rather than tail_url, and goes through MelrafenSubmit so
					// the request is signed and encrypted.
					String str_json = MelrafenSubmit.buildSubmit(sParaTemp, "/fast/bindcard/list");
					JSONObject responseObject;
					try {
						responseObject = new JSONObject(str_json);
						// The response must hold encryptkey and data. data is decrypted with the
						// configured private key.
						String encryptkey = responseObject.getString("encryptkey");
						String data = responseObject.getString("data");
						LogUtil.e("response未解密==========>\n" + str_json);
						resJson = SecurityUtil.decryptData(data, encryptkey, MelrafenConfig.privateKey);
						LogUtil.e("resJson==========>" + resJson);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Any exception above leaves resJson null, which sends message 101 so the dialog
				// is only dismissed.
				if (resJson != null) {
					Bundle b = new Bundle();
					b.putString("resJson", resJson);
					Message msg = new Message();
					msg.setData(b);
					msg.what = 100;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(101);
				}
			}

		}).start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		private Intent intent_next;

		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				intent_next = new Intent();
				String resJson = msg.getData().get("resJson").toString();
				LogUtil.e("resJson--------------->" + resJson);
				if (StringUtils.isNotEmpty(resJson)) {
					// Both substrings must be present; otherwise the flow goes straight to
					// first-time binding.
					if (resJson.contains("bind_card_list") && resJson.contains("merchant_id")) {
						BankCardInfoEntitys myinfo = JSON.parseObject(resJson, BankCardInfoEntitys.class);
						List<BankCardInfoEntitys.BankCardInfoEntity> list = myinfo.getBind_card_list();
						LogUtil.e("bind_card_list" + (list != null ? list.size() : 0));
						// A non-empty list opens the saved-card screen, which also receives the
						// raw JSON under str_resJson. A null or empty list opens card-number
						// entry.
						if (list != null && list.size() > 0) {
							// 查询到已绑卡列表，跳转绑卡列表页面
							intent_next.putExtra("str_resJson", resJson);
							intent_next.setClass(context_order_activity, BindCardListActivity.class);
						} else {
							intent_next.setClass(context_order_activity, CardNoCheckActivity.class);
						}
					} else {
						// 无绑卡列表数据，则直接进入首次绑卡
						intent_next.setClass(context_order_activity, CardNoCheckActivity.class);
					}
					dialog.dismiss();
					Bundle myBundle = new Bundle();
					// The order map is wrapped in SerializableMap so it can travel in the Bundle
					// under the key map.
					SerializableMap myMap = new SerializableMap();
					myMap.setMap(map_org_data);// 将map数据添加到封装的myMap中
					myBundle.putSerializable("map", myMap);// 用Bundle携带数据
					intent_next.putExtras(myBundle);
					context_order_activity.startActivityForResult(intent_next, REQUEST_CODE);
				}
			} else if (msg.what == 101) {
				dialog.dismiss();
			}
		}

	};

	/**
	 * Posts rep without signing or encryption, unlike MelrafenSubmit. It returns null when an
	 * IOException occurs.
	 */
	private String BeginRequest(Map<String, String> rep) {
		String responseJson = null;
		String api = MelrafenConfig.tail_url;
		try {
			responseJson = WebUtils.doPost(MelrafenConfig.rongpay_api + api, rep, 10000, 10000);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return responseJson;
	}

	// 同步查询绑卡列表
	public List<BankCardInfoEntitys.BankCardInfoEntity> BindCardList(Context context, Map<String, String> rep) {
		List<BankCardInfoEntitys.BankCardInfoEntity> list = null;
		String str_json;
		try {
			System.out.println("2执行--绑卡列表查询");
			str_json = cardListQuery(rep);

			JSONObject responseObject = new JSONObject(str_json);

			String encryptkey = responseObject.getString("encryptkey");
			String data = responseObject.getString("data");
			String resJson = SecurityUtil.decryptData(data, encryptkey, MelrafenConfig.privateKey);
			LogUtil.e("resJson数据" + resJson);
			BankCardInfoEntitys myinfo = JSON.parseObject(resJson, BankCardInfoEntitys.class);
			list = myinfo.getBind_card_list();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.e("2结束执行--绑卡列表查询");
		return list;
	}
}
