/*
 * Builds the card-choice cashier screen entirely in code. From its extras it reads the order
 * parameters ("map") and the bound cards ("str_resJson"), then shows the amount, one row per card
 * and a row for paying with another card. Tapping a card builds a request from the order
 * parameters and posts it on a worker thread. The handler then opens the verification-code screen
 * or shows an error. When a child screen reports success, this screen passes the result up and
 * finishes.
 */
package com.melrafen;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrafen.bean.BankCardInfoEntitys;
import com.melrafen.bean.SerializableMap;
import com.melrafen.config.MelrafenConfig;
import com.melrafen.security.SecurityUtil;
import com.melrafen.utils.DialogUtil;
import com.melrafen.utils.LogUtil;
import com.melrafen.utils.MelrafenSubmit;
import com.melrafen.utils.MelrafenUtil;
import com.melrafen.utils.PayTask;
import com.melrafen.utils.ScaleUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 已绑卡列表页面: 选一张已绑定的卡付款, 或绑定其他银行卡 (CardNoCheckActivity).
 */
@SuppressLint("HandlerLeak")
public class BindCardListActivity extends BaseActivity implements OnClickListener {
	/**
	 * Kept whole so the same extras, including the order map and card JSON, can be forwarded to
	 * the next screen.
	 */
	private Bundle bundle;
	private List<BankCardInfoEntitys.BankCardInfoEntity> cards;
	/**
	 * Set in pay before the request starts and read by the handler for the reserved phone. A
	 * second tap before the reply changes which phone is passed on.
	 */
	private BankCardInfoEntitys.BankCardInfoEntity chosenCard;
	private ImageView iv_backArrow;
	private TextView tv_other_card;
	private DialogUtil dialogUtil;
	/**
	 * Shown when a request starts and dismissed by the handler for both outcomes.
	 */
	private ProgressDialog mProgressDialog;

	/** what 1: 已向该卡预留手机号发送验证码; what 2: 失败, data 中带 result_msg */
	private Handler handler = new Handler() {
		// The Handler was created without a Looper argument while the activity was being built, so
		// this runs on the main thread and may touch views and start activities.
		public void handleMessage(Message msg) {
			mProgressDialog.dismiss();
			if (msg.what == 1) {
				Intent intent = new Intent(BindCardListActivity.this,
						BindCheckCodeInputActivity.class);
				// The phone comes from the card chosen at tap time, so the code screen shows where
				// the code went.
				intent.putExtra("phone", chosenCard.phone);
				intent.putExtras(bundle);
				// Uses the same request code as the other-card path, so onActivityResult handles
				// both screens alike.
				startActivityForResult(intent, PayTask.REQUEST_CODE);
			} else if (msg.what == 2) {
				dialogUtil.showDialog(BindCardListActivity.this, null,
						msg.getData().getString("result_msg"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogUtil = new DialogUtil();
		mProgressDialog = dialogUtil.getDialog(this);
		// With no extras, bundle is null and the next line throws NullPointerException. The "map"
		// extra must be a SerializableMap.
		bundle = getIntent().getExtras();
		map = ((SerializableMap) bundle.get("map")).getMap();
		// Parsed with fastjson. An empty bind_card_list leaves only the other-card row, and a null
		// list makes the loop in initView throw.
		cards = JSON.parseObject(bundle.getString("str_resJson"),
				BankCardInfoEntitys.class).getBind_card_list();
		initView();
	}

	private void initView() {
		LinearLayout content = new LinearLayout(this);
		content.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.parseColor("#F1F3F5"));

		// 标题栏
		LinearLayout titleBar = new LinearLayout(this);
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScaleUtil.dip2px(this, 50)));
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setBackgroundColor(Color.parseColor("#323236"));
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		iv_backArrow = new ImageView(this);
		iv_backArrow.setLayoutParams(new LinearLayout.LayoutParams(
				ScaleUtil.dip2px(this, 50), ScaleUtil.dip2px(this, 50)));
		iv_backArrow.setPadding(ScaleUtil.dip2px(this, 14), 0, ScaleUtil.dip2px(this, 7), 0);
		iv_backArrow.setImageDrawable(MelrafenUtil.getResDrawable(this, "backArrow.png"));
		iv_backArrow.setOnClickListener(this);
		TextView tv_title = new TextView(this);
		tv_title.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScaleUtil.dip2px(this, 50)));
		tv_title.setText("融宝收银台");
		tv_title.setTextSize(20);
		tv_title.setTextColor(Color.WHITE);
		tv_title.setPadding(0, 0, ScaleUtil.dip2px(this, 45), 0);
		tv_title.setGravity(Gravity.CENTER);
		titleBar.addView(iv_backArrow);
		titleBar.addView(tv_title);
		content.addView(titleBar);

		// 应付金额
		LinearLayout ll_should_pay = newRow();
		TextView tv_mount_label = newText("应付金额", 14, Color.BLACK);
		tv_mount_label.setWidth(ScaleUtil.dip2px(this, 80));
		// Shows total_fee exactly as stored in map, while pay sends a version converted with
		// yuan2Fen.
		TextView tv_mount = newText("￥ " + map.get("total_fee"), 16, Color.RED);
		tv_mount.getPaint().setFakeBoldText(true);
		ll_should_pay.addView(tv_mount_label);
		ll_should_pay.addView(tv_mount);
		content.addView(ll_should_pay);

		TextView tv_choose = newText("请选择支付方式", 13, Color.parseColor("#939393"));
		tv_choose.setPadding(ScaleUtil.dip2px(this, 10), ScaleUtil.dip2px(this, 15),
				0, ScaleUtil.dip2px(this, 8));
		content.addView(tv_choose);

		// 已绑定的卡, 点一张即用它付款
		for (final BankCardInfoEntitys.BankCardInfoEntity card : cards) {
			LinearLayout ll_card = newRow();
			ImageView iv_bank = new ImageView(this);
			iv_bank.setLayoutParams(new LinearLayout.LayoutParams(
					ScaleUtil.dip2px(this, 20), ScaleUtil.dip2px(this, 20)));
			iv_bank.setImageDrawable(MelrafenUtil.getResBankDrawable(this, card.bank_name));
			// Only the string "1" marks a credit card. Any other value, including null, reads as a
			// debit card: type "1" with last digits "1234" shows as the bank name plus "(信用卡)
			// 尾号1234".
			TextView tv_card = newText(card.bank_name
					+ ("1".equals(card.bank_card_type) ? "(信用卡)" : "(储蓄卡)")
					+ "  尾号" + card.card_last, 14, Color.BLACK);
			tv_card.setPadding(ScaleUtil.dip2px(this, 8), 0, 0, 0);
			ll_card.addView(iv_bank);
			ll_card.addView(tv_card);
			// card is final in the loop, so each row's listener pays with its own card.
			ll_card.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pay(card);
				}
			});
			content.addView(ll_card);
			content.addView(newDivider());
		}

		// 绑定其他银行卡
		tv_other_card = newText("╋  其他银行卡支付", 12, Color.parseColor("#2575CE"));
		tv_other_card.setBackgroundColor(Color.WHITE);
		tv_other_card.setHeight(ScaleUtil.dip2px(this, 50));
		tv_other_card.setPadding(ScaleUtil.dip2px(this, 10), 0, 0, 0);
		tv_other_card.setOnClickListener(this);
		content.addView(tv_other_card);

		setContentView(content);
	}

	/**
	 * Each row is a white horizontal strip 50dp high with 10dp left padding, the shared shape of
	 * the amount and card rows.
	 */
	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(this);
		row.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScaleUtil.dip2px(this, 50)));
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setBackgroundColor(Color.WHITE);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(ScaleUtil.dip2px(this, 10), 0, 0, 0);
		return row;
	}

	private TextView newText(String text, float size, int color) {
		TextView textView = new TextView(this);
		textView.setText(text);
		textView.setTextSize(size);
		textView.setTextColor(color);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		return textView;
	}

	private TextView newDivider() {
		TextView div = new TextView(this);
		// A 0.75dp-high grey TextView used as a line between card rows.
		div.setHeight(ScaleUtil.dip2px(this, 0.75F));
		div.setBackgroundColor(Color.parseColor("#D1D3D5"));
		return div;
	}

	/** 用已绑定的卡付款: 网关向该卡预留手机号发验证码, 再到验证码页面确认 */
	private void pay(BankCardInfoEntitys.BankCardInfoEntity card) {
		// Recorded before the thread starts so the handler can read the phone once the reply
		// arrives.
		chosenCard = card;
		// Final so the worker thread can read it. Most values are copied from the order map, and
		// missing keys become null entries.
		final Map<String, String> mapPay = new HashMap<String, String>();
		mapPay.put("merchant_id", map.get("merchant_id"));
		mapPay.put("member_id", map.get("member_id"));
		mapPay.put("bind_id", card.bind_id);
		mapPay.put("order_no", map.get("order_no"));
		mapPay.put("transtime", map.get("transtime"));
		mapPay.put("currency", map.get("currency"));
		// The only amount converted before sending. The rest of the map is passed as given.
		mapPay.put("total_fee", MelrafenUtil.yuan2Fen(map.get("total_fee")));
		mapPay.put("title", map.get("title"));
		mapPay.put("body", map.get("body"));
		mapPay.put("terminal_type", map.get("terminal_type"));
		mapPay.put("terminal_info", map.get("terminal_info"));
		mapPay.put("member_ip", map.get("member_ip"));
		mapPay.put("seller_email", map.get("seller_email"));
		mapPay.put("notify_url", map.get("notify_url"));
		mapPay.put("version", MelrafenConfig.version);
		// A new token is made on every tap, so repeated taps send distinct requests.
		mapPay.put("token_id", MelrafenUtil.getUUID());
		mapPay.put("sign_type", "MD5");
		mProgressDialog.show();
		// Network calls are not allowed on the Android main thread, so the request runs on a new
		// thread and reports back only through the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String post = MelrafenSubmit.buildSubmit(mapPay, "/fast/bindcard/portal");
					// The reply must hold "data" and "encryptkey". The data is decrypted with the
					// configured private key before being parsed again with fastjson.
					JSONObject json = new JSONObject(post);
					String resultData = SecurityUtil.decryptData(json.getString("data"),
							json.getString("encryptkey"), MelrafenConfig.privateKey);
					LogUtil.e("绑卡支付-返回的数据==========>" + resultData);
					Map<String, Object> resultMap = JSON.parseObject(resultData);
					Message msg = Message.obtain();
					// Success is only the exact String "0000". Any other code, or a non-String
					// value, takes the error path.
					if ("0000".equals(resultMap.get("result_code"))) {
						msg.what = 1;
					} else {
						Bundle b = new Bundle();
						// String.valueOf turns a missing message into the text "null" instead of
						// throwing.
						b.putString("result_msg", String.valueOf(resultMap.get("result_msg")));
						msg.setData(b);
						msg.what = 2;
					}
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = Message.obtain();
					Bundle b = new Bundle();
					b.putString("result_msg", "网络请求出错");
					msg.setData(b);
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// Compared by reference to the back arrow and the other-card row, the only two views
		// registered with this listener.
		if (v == iv_backArrow) {
			finish();
		} else if (v == tv_other_card) {
			Intent intent = new Intent(this, CardNoCheckActivity.class);
			// Forwards the original extras so the card-number screen has the same order map.
			intent.putExtras(bundle);
			startActivityForResult(intent, PayTask.REQUEST_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 支付成功 (1002) 逐级交给调用方
		if (resultCode == PayTask.RESULT_SUCCESS) {
			// Any other result code leaves this screen open, so the user can pick another card or
			// go back.
			setResult(resultCode, data);
			finish();
		}
	}
}
