/*
 * Drives the SMS-code step of a card-binding payment: it reads the order number, amount and phone
 * from the launching Intent, builds the whole screen in code, and starts a 60-second resend
 * countdown as soon as it appears. Resend taps and the confirm tap each start a background thread.
 * That thread posts a request through MelrafenSubmit, decrypts the reply with SecurityUtil and the
 * configured private key, and hands a Message to the main-thread handler. The handler routes
 * what=0 to PaymentSuccessActivity, what=1 to an error dialog and what=2 to a resend toast. A
 * RESULT_SUCCESS coming back from the success screen is passed on to this activity's caller before
 * it finishes.
 */
package com.melrafen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melrafen.bean.OrderInfo;
import com.melrafen.bean.SerializableMap;
import com.melrafen.config.MelrafenConfig;
import com.melrafen.security.SecurityUtil;
import com.melrafen.utils.DialogUtil;
import com.melrafen.utils.LogUtil;
import com.melrafen.utils.MelrafenSubmit;
import com.melrafen.utils.MelrafenUtil;
import com.melrafen.utils.PayTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑卡的验证码输入页面
 */
public class BindCheckCodeInputActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_captchas;
	private TextView tv_captchas;
	private Button bt_get_captchas;
	/**
	 * Countdown created in initView and started in onCreate and on each allowed resend; it is
	 * cancelled on a what=1 message and in onDestroy.
	 */
	private TimeCount time;
	private LinearLayout linearLayout1;
	private Button btn_confirm_payment;
	private TextView conferm;
	/**
	 * Created by the activity's field initializer, so it is bound to the main thread's looper; the
	 * worker threads in ConfermPay and sendSms only send Messages here, and every view change
	 * happens in this method.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// what=0 is sent only when the pay reply has result_code "0000"; the success screen is
			// started for a result so onActivityResult can relay its outcome.
			if (msg.what == 0) {
				Intent intent = new Intent(BindCheckCodeInputActivity.this,
						PaymentSuccessActivity.class);
				intent.putExtra("total_fee", orderInfo.getTotal_fee());
				intent.putExtra("order_no", orderInfo.getOrder_no());
				startActivityForResult(intent, PayTask.REQUEST_CODE);
				mProgressDialog.dismiss();

			} else if (msg.what == 1) {
				// what=1 covers any failed pay or SMS reply and any exception in either thread.
				// The reason text is shown in a dialog with no title, because showDialog skips the
				// title row when its first argument is null. The countdown is stopped so the user
				// can request a new code at once.
				Bundle b = msg.getData();
				String str = b.getString("result_msg");
				showDialog(null, str);
				mProgressDialog.dismiss();
				time.cancel();
				bt_get_captchas.setText("获取验证码");
				bt_get_captchas.setTextColor(Color.parseColor("#2575CE"));
				bt_get_captchas.setClickable(true);
			} else if (msg.what == 2) {
				// The remaining count is 3 minus the sends made so far; after the first resend
				// times_sent_sms is 2, so the toast reads 1. Because the countdown restarted in
				// onClick is still running, its next onTick puts the countdown label back and
				// makes the button unclickable again.
				Toast.makeText(BindCheckCodeInputActivity.this, "短信发送成功",
						Toast.LENGTH_SHORT).show();
				Toast.makeText(BindCheckCodeInputActivity.this,
						"您还可发送短信" + (3 - times_sent_sms) + "次",
						Toast.LENGTH_SHORT).show();
				bt_get_captchas.setText("获取验证码");
				bt_get_captchas.setTextColor(Color.parseColor("#2575CE"));
				bt_get_captchas.setClickable(true);
			}
		}
	};
	private Map<String, String> maps;
	private Map<String, String> map;
	private Intent intent;
	private OrderInfo orderInfo;
	private DialogUtil dialogUtil;
	private ProgressDialog mProgressDialog;
	private String phone;
	/**
	 * Screen width in pixels, read once in initView. It sizes the code row and the divider inside
	 * showDialog.
	 */
	private int mWidth;
	/**
	 * Starts at 1 because a code is already sent when this screen opens. onClick allows a resend
	 * only while the value is below 3, so the user gets two resends (1→2, then 2→3).
	 */
	private int times_sent_sms = 1;
	private ImageView iv_backArrow;
	/**
	 * Replaced on every showDialog call; the OK control's click dismisses only the most recent
	 * dialog.
	 */
	private AlertDialog dialog_tips;

	/**
	 * The progress dialog must exist before any click can reach onClick. initView must run before
	 * time.start(), because the TimeCount object is created inside initView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dialogUtil = new DialogUtil();
		mProgressDialog = dialogUtil
				.getDialog(BindCheckCodeInputActivity.this);

		initData();
		initView();

		time.start();

	}

	// 初始化订单信息
	private void initData() {
		// Requires a "map" extra holding a SerializableMap with both order_no and total_fee; a
		// missing extra or key fails here with a NullPointerException. The phone extra is masked
		// later in initView.
		orderInfo = new OrderInfo();
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		phone = intent.getStringExtra("phone");
		map = ((SerializableMap) bundle.get("map")).getMap();
		orderInfo.setOrder_no(map.get("order_no").toString());
		orderInfo.setTotal_fee(map.get("total_fee").toString());
		Log.e("tyt", map.get("order_no").toString() + "=======map的订单号|金额===="
				+ map.get("total_fee").toString());
	}

	/**
	 * Builds the whole view tree in code, top to bottom: title bar with back arrow, masked-phone
	 * hint, divider, code row (label, input, thin separator, resend button), divider, confirm
	 * button, and a RelativeLayout that pins three footer lines to the bottom.
	 */
	private void initView() {
		// Display.getWidth() returns pixels, so widths derived from mWidth are in pixels, not dp.
		mWidth = ((WindowManager) (this.getSystemService(this.WINDOW_SERVICE)))
				.getDefaultDisplay().getWidth();

		LinearLayout linearLayout = new LinearLayout(BindCheckCodeInputActivity.this);
		linearLayout.setLayoutParams((new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(Color.parseColor("#F1F3F5"));

		// 标题栏定义
		LinearLayout linearLayout0 = new LinearLayout(BindCheckCodeInputActivity.this);
		linearLayout0.setLayoutParams((new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(BindCheckCodeInputActivity.this, 50))));
		linearLayout0.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout0.setBackgroundColor(Color.parseColor("#323236"));
		linearLayout0.setGravity(Gravity.CENTER_VERTICAL);
		iv_backArrow = new ImageView(BindCheckCodeInputActivity.this);
		iv_backArrow.setLayoutParams((new AbsListView.LayoutParams(dip2px(BindCheckCodeInputActivity.this, 50),
						dip2px(BindCheckCodeInputActivity.this, 50))));
		iv_backArrow.setImageDrawable(MelrafenUtil.getResDrawable(BindCheckCodeInputActivity.this,
						"backArrow.png"));
		iv_backArrow.setPadding(dip2px(BindCheckCodeInputActivity.this, 14),
				0, dip2px(BindCheckCodeInputActivity.this, 7), 0);
		iv_backArrow.setOnClickListener(this);

		TextView textView01 = new TextView(BindCheckCodeInputActivity.this);
		textView01.setLayoutParams((new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)));
		textView01.setText("融宝收银台");
		textView01.setTextSize(20);
		textView01.setTextColor(Color.WHITE);
		textView01.setHeight(dip2px(BindCheckCodeInputActivity.this, 44));
		textView01.setPadding(0, 0, dip2px(BindCheckCodeInputActivity.this, 45), 0);
		textView01.setGravity(Gravity.CENTER);

		linearLayout0.addView(iv_backArrow);
		linearLayout0.addView(textView01);
		linearLayout.addView(linearLayout0);

		// LinearLayout1手机验证码提示
		linearLayout1 = new LinearLayout(BindCheckCodeInputActivity.this);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout1.setLayoutParams(lp1);
		linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

		linearLayout1.setPadding(dip2px(BindCheckCodeInputActivity.this, 20),
				dip2px(BindCheckCodeInputActivity.this, 10),
				dip2px(BindCheckCodeInputActivity.this, 10),
				dip2px(BindCheckCodeInputActivity.this, 10));

		TextView textView = new TextView(BindCheckCodeInputActivity.this);
		textView.setLayoutParams((new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)));

		// Keeps the first three and last four characters, for example "12345678901" becomes
		// "123****8901". phone must be non-null and at least four characters long, or substring
		// throws.
		phone = phone.substring(0, 3) + "****"
				+ phone.substring(phone.length() - 4, phone.length());
		textView.setText(Html
				.fromHtml("<font color='#9C9E9F'>"
						+ "为了保障您的用卡安全，本次交易需要短信确认，验证码已发送至手机</font>"
						+ "<font color='#FE7417'>" + phone + "</font>"));

		textView.setTextSize(14);
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout1.addView(textView);

		linearLayout.addView(linearLayout1);

		TextView textView0 = new TextView(BindCheckCodeInputActivity.this);
		textView0.setHeight(dip2px(BindCheckCodeInputActivity.this, 0.75f));
		textView0.setBackgroundColor(Color.parseColor("#D1D3D5"));
		linearLayout.addView(textView0);

		// =======linearLayout2
		LinearLayout linearLayout2 = new LinearLayout(BindCheckCodeInputActivity.this);
		LinearLayout.LayoutParams lp2 = (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout2.setLayoutParams(lp2);
		linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout2.setBackgroundColor(Color.WHITE);
		lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tv_captchas = new TextView(BindCheckCodeInputActivity.this);
		tv_captchas.setLayoutParams(lp2);
		tv_captchas.setText("验证码");
		tv_captchas.setTextSize(13);
		tv_captchas.setTextColor(Color.BLACK);
		// Field widths are fractions of the screen: on a 1080-pixel-wide display the label gets
		// 162 px, and the input and the resend button get 405 px each.
		tv_captchas.setWidth(mWidth * 3 / 20);
		tv_captchas.setGravity(Gravity.CENTER_VERTICAL);
		tv_captchas.setPadding(dip2px(BindCheckCodeInputActivity.this, 10), 0, 0, 0);

		LinearLayout.LayoutParams lp3 = (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		et_captchas = new EditText(BindCheckCodeInputActivity.this);
		et_captchas.setLayoutParams(lp3);
		lp3.setMargins(dip2px(BindCheckCodeInputActivity.this, 7), 0,
				dip2px(BindCheckCodeInputActivity.this, 40), 0);
		et_captchas.setHint("输入验证码");
		et_captchas.setTextSize(13);
		// The filter caps input at six digits, and onClick rejects anything shorter, so only
		// exactly six digits reach ConfermPay.
		et_captchas.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		et_captchas.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_captchas.setTextColor(Color.BLACK);
		et_captchas.setWidth(mWidth * 3 / 8);
		et_captchas.setHeight(dip2px(BindCheckCodeInputActivity.this, 50));
		et_captchas.setBackground(null);
		et_captchas.setGravity(Gravity.CENTER_VERTICAL);
		// The watcher only recolours the confirm button; the length check that actually blocks a
		// confirm lives in onClick.
		et_captchas.addTextChangedListener(checkCodeWatcher);
		TextView textView4 = new TextView(BindCheckCodeInputActivity.this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(
				BindCheckCodeInputActivity.this, 0.75f), dip2px(BindCheckCodeInputActivity.this, 24));

		lp.setMargins(dip2px(BindCheckCodeInputActivity.this, 10),
				dip2px(BindCheckCodeInputActivity.this, 3), dip2px(BindCheckCodeInputActivity.this, 10), 0);
		textView4.setLayoutParams(lp);
		textView4.setTextSize(16);

		textView4.setBackgroundColor(Color.parseColor("#DADADA"));
		textView4.setGravity(Gravity.CENTER_VERTICAL);

		bt_get_captchas = new Button(BindCheckCodeInputActivity.this);
		lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bt_get_captchas.setLayoutParams(lp3);
		bt_get_captchas.setText("(60)秒后重发");
		bt_get_captchas.setTextColor(Color.parseColor("#939393"));
		bt_get_captchas.setWidth(mWidth * 3 / 8);
		bt_get_captchas.setTextSize(11);
		bt_get_captchas.setPadding(0, 0, 0,0);
		// 60,000 ms in total with a 1,000 ms step, so onTick fires about once per second and shows
		// the seconds that remain.
		time = new TimeCount(60000, 1000);

		bt_get_captchas.setBackgroundColor(Color.WHITE);
		bt_get_captchas.setHeight(dip2px(BindCheckCodeInputActivity.this, 50));
		bt_get_captchas.setGravity(Gravity.CENTER_VERTICAL);
		// The activity itself handles all clicks; onClick tells the sources apart by comparing the
		// view against each field.
		bt_get_captchas.setOnClickListener(this);

		TextView textView1 = new TextView(BindCheckCodeInputActivity.this);
		textView1.setHeight(dip2px(BindCheckCodeInputActivity.this, 0.75f));
		textView1.setBackgroundColor(Color.parseColor("#D1D3D5"));

		linearLayout2.addView(tv_captchas);
		linearLayout2.addView(et_captchas);
		linearLayout2.addView(textView4);
		linearLayout2.addView(bt_get_captchas);

		linearLayout.addView(linearLayout2);
		linearLayout.addView(textView1);

		// ================确认按钮
		btn_confirm_payment = new Button(BindCheckCodeInputActivity.this);
		LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(BindCheckCodeInputActivity.this, 43));
		lp5.gravity = Gravity.CENTER_HORIZONTAL;
		lp5.setMargins(dip2px(BindCheckCodeInputActivity.this, 20),
				dip2px(BindCheckCodeInputActivity.this, 20),
				dip2px(BindCheckCodeInputActivity.this, 20), 0);
		btn_confirm_payment.setLayoutParams(lp5);
		btn_confirm_payment
				.setBackgroundColor(Color.parseColor("#B3CDE9"));
		btn_confirm_payment.setText("确认支付");
		btn_confirm_payment.setTextSize(14);
		btn_confirm_payment.setTextColor(Color.WHITE);
		btn_confirm_payment.setOnClickListener(this);

		linearLayout.addView(btn_confirm_payment);
		// RelativeLayout中添加文字
		RelativeLayout rlayout = new RelativeLayout(BindCheckCodeInputActivity.this);
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		TextView melrafen_textView0 = createTextView(textView01);
		RelativeLayout.LayoutParams relativeLayout_param0 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		relativeLayout_param0.addRule(RelativeLayout.ABOVE, 200);
		relativeLayout_param0.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		melrafen_textView0.setText("融宝支付是央行颁发支付牌照的第三方支付公司。");

		TextView melrafen_textView = createTextView(textView01);
		// Ids 200 and 300 are set only so the ABOVE rules can find these views; changing one id
		// means changing the matching rule as well.
		melrafen_textView.setId(200);
		RelativeLayout.LayoutParams relativeLayout_param = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		relativeLayout_param.addRule(RelativeLayout.ABOVE, 300);
		relativeLayout_param.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		melrafen_textView.setText("融宝收银台通过短信验证码、指纹收集等多重手段确保支付安全。");

		TextView melrafen_textView1 = createTextView(textView01);
		melrafen_textView1.setId(300);
		RelativeLayout.LayoutParams relativeLayout_param1 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		relativeLayout_param1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeLayout_param1.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		melrafen_textView1.setText("Copyright©2015融宝支付");
		melrafen_textView1
				.setPadding(0, 0, 0, dip2px(BindCheckCodeInputActivity.this, 5));

		rlayout.addView(melrafen_textView0, relativeLayout_param0);
		rlayout.addView(melrafen_textView, relativeLayout_param);
		rlayout.addView(melrafen_textView1, relativeLayout_param1);

		linearLayout.addView(rlayout, lp6);

		setContentView(linearLayout);

	}

	/**
	 * 创建下方的文字TextView
	 */
	public TextView createTextView(TextView melrafen_textView) {
		// The parameter is ignored and overwritten, so each call returns a fresh, unattached
		// TextView in the small footer style.
		melrafen_textView = new TextView(BindCheckCodeInputActivity.this);
		melrafen_textView.setTextColor(Color.parseColor("#919395"));
		melrafen_textView.setTextSize(8);
		return melrafen_textView;
	}

	/**
	 * Inner class, so its callbacks reach bt_get_captchas directly; CountDownTimer delivers them
	 * on the thread that created it, here the main thread.
	 */
	class TimeCount extends CountDownTimer {
		// ============验证码发送倒计时 类开始

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * On completion the button is clickable again and shows the get-code label in the active
		 * colour.
		 */
		@Override
		public void onFinish() {// 计时完毕时触发
			bt_get_captchas.setText("获取验证码");
			bt_get_captchas.setTextSize(12);
			bt_get_captchas.setClickable(true);
			bt_get_captchas.setTextColor(Color.parseColor("#2575CE"));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabling on each tick keeps the button unclickable even if a handler message
			// re-enabled it in between.
			bt_get_captchas.setClickable(false);
			// Integer division truncates, for example 59,980 ms left shows "(59)".
			bt_get_captchas.setText("(" + millisUntilFinished / 1000 + ")"
					+ "秒后重发");
			bt_get_captchas.setTextSize(12);

			bt_get_captchas.setTextColor(Color.parseColor("#DADADA"));
		}
	}

	/**
	 * Dispatches by identity against the back arrow, resend button, confirm button and the OK
	 * control of the latest tip dialog.
	 */
	@Override
	public void onClick(View view) {
		if (view == iv_backArrow) {
			finish();
		} else if (view == bt_get_captchas) {
			// The limit is checked before sendSms increments the counter, so the third tap after
			// two resends shows the limit toast and sends nothing.
			if (times_sent_sms < 3) {
				time.start();
				sendSms();
			} else {
				Toast.makeText(BindCheckCodeInputActivity.this, "短信发送次数超限",
						Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (view == btn_confirm_payment) {

			// isEmpty catches a blank field; the length test rejects 1 to 5 digits.
			if (TextUtils.isEmpty(et_captchas.getText())
					|| et_captchas.getText().toString().length() < 6) {
				Toast.makeText(BindCheckCodeInputActivity.this, "请输入短信验证码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The thread is started before the progress dialog is shown; the handler dismisses the
			// dialog on either outcome, and onResume dismisses it as well.
			ConfermPay();
			mProgressDialog.show();

		} else if (view == conferm) {
			dialog_tips.dismiss();
		}
	}

	/**
	 * Sends merchant_id, version, order_no and the trimmed code to "/fast/pay" on a new thread.
	 * The reply must be JSON with "encryptkey" and "data" fields, which are decrypted and parsed
	 * into a map.
	 */
	private void ConfermPay() {

		new Thread(new Runnable() {
			private Map<String, Object> resultMap;

			@Override
			public void run() {

				Map<String, String> map = new HashMap<String, String>();
				map.put("merchant_id", MelrafenConfig.merchant_id);
				map.put("version", MelrafenConfig.version);
				map.put("order_no", orderInfo.getOrder_no());
				map.put("check_code", et_captchas.getText().toString().trim());

				try {
					String result;
					// buildSubmit blocks on the network, which is why this runs off the main
					// thread.
					result = MelrafenSubmit.buildSubmit(map, "/fast/pay");
					Log.e("tyt", "确认支付:post=" + result);
					JSONObject jsonObject = new JSONObject(result);

					// getString throws JSONException if either field is absent, which sends the
					// request into the catch block and the generic failure message.
					String encryptkey = jsonObject.getString("encryptkey");
					String data = jsonObject.getString("data");
					// 解密
					String decrypt = SecurityUtil.decryptData(data, encryptkey,
							MelrafenConfig.privateKey);

					LogUtil.e("解密返回的数据==========>" + decrypt);
					// 转为map
					resultMap = JSON.parseObject(decrypt);
					Message msg = Message.obtain();
					// Only "0000" counts as success. Any other code sends what=1 with result_msg
					// and result_code; if either key is missing, toString on null throws and the
					// catch block reports the generic failure instead.
					if (resultMap.get("result_code").toString().equals("0000")) {
						// 操作成功
						msg.what = 0;// 跳转PaymentSuccessActivity
						LogUtil.e("输入验证码后支付成功,handler发送消息");
					} else {
						String str = resultMap.get("result_msg").toString();
						String str1 = resultMap.get("result_code").toString();
						Bundle b = new Bundle();
						b.putString("result_msg", str);
						b.putString("result_code", str1);
						msg.setData(b);
						msg.what = 1;
					}
					handler.sendMessage(msg);

				} catch (Exception e1) {
					// Every exception becomes a what=1 message, so the progress dialog is always
					// dismissed and the resend button reset.
					e1.printStackTrace();
					Message msg = Message.obtain();
					Bundle b = new Bundle();
					b.putString("result_msg", "支付失败，请稍后重试");
					msg.setData(b);
					msg.what = 1;
					handler.sendMessage(msg);
				}

			}
		}).start();

	}

	/**
	 * Converts dp to whole pixels and rounds to the nearest one.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds: at density 2.0, 50 dp gives 100.5, so 100; at
		// density 1.5, 0.75 dp gives 1.625, so 1.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 重新发送短信
	 */
	private void sendSms() {

		// The counter rises on the main thread before the request starts, so it counts attempts,
		// and a failed send still uses one up.
		times_sent_sms++;
		Log.e("tyt", "重发===post前==========>" + times_sent_sms);
		// Same request and decrypt sequence as ConfermPay, but sent to "/fast/sms" and without
		// check_code; success is reported as what=2.
		new Thread(new Runnable() {

					@Override
					public void run() {
						String result = "";

						Map<String, String> map = new HashMap<String, String>();
						map.put("merchant_id", MelrafenConfig.merchant_id);
						map.put("order_no", orderInfo.getOrder_no());
						map.put("version", MelrafenConfig.version);
						LogUtil.e("重发===post前==========>" + orderInfo.getOrder_no());

						try {
							result = MelrafenSubmit.buildSubmit(map, "/fast/sms");

							JSONObject jsonObject = new JSONObject(result);
							String encryptkey = jsonObject
									.getString("encryptkey");
							String data = jsonObject.getString("data");
							// 解密
							String decodeDataString = SecurityUtil
									.decryptData(data, encryptkey,
											MelrafenConfig.privateKey);

							LogUtil.e("重发===解密返回的数据==========>"
									+ decodeDataString);
							// 转为map
							Map<String, Object> map0 = JSON
									.parseObject(decodeDataString);

							Message msg = Message.obtain();

							// A missing result_code gives null here, and calling equals on it
							// throws, which the catch block turns into the SMS failure message.
							if (map0.get("result_code".toString()).equals(
									"0000")) {
								// 操作成功
								msg.what = 2;
							} else {
								// 操作失败
								String str = map0.get("result_msg").toString();
								Bundle b = new Bundle();
								b.putString("result_msg", str);
								msg.setData(b);
								msg.what = 1;
							}
							handler.sendMessage(msg);
						} catch (Exception e) {
							// Failures post what=1, which stops the countdown so the user can try
							// again while attempts remain.
							e.printStackTrace();
							Message msg = Message.obtain();
							Bundle b = new Bundle();
							b.putString("result_msg", "短信发送失败，请稍后重试");
							msg.setData(b);
							msg.what = 1;
							handler.sendMessage(msg);
						}

					}
				}).start();

	}

	/**
	 * Hides a progress dialog left showing, for example when returning from
	 * PaymentSuccessActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops later onTick and onFinish calls from touching this activity's views
		// after it is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	// ============================================弹窗提示开始
	public void showDialog(String str, String str2) {
		// 显示弹窗，传入标题和提示内容
		LinearLayout linearLayout = new LinearLayout(
				BindCheckCodeInputActivity.this);
		// Builds a custom dialog body: an optional title with a divider, the message, and a
		// full-width OK control that dismisses the dialog through onClick.
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		TextView textView = new TextView(BindCheckCodeInputActivity.this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		textView.setLayoutParams(lp);
		textView.setText(str);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(15);
		textView.setPadding(dip2px(BindCheckCodeInputActivity.this, 10),
				dip2px(BindCheckCodeInputActivity.this, 10),
				dip2px(BindCheckCodeInputActivity.this, 10),
				dip2px(BindCheckCodeInputActivity.this, 10));
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView textView1 = new TextView(BindCheckCodeInputActivity.this);
		textView1.setWidth(mWidth - dip2px(BindCheckCodeInputActivity.this, 10));
		textView1.setHeight(dip2px(BindCheckCodeInputActivity.this, 0.75f));
		textView1.setBackgroundColor(Color.parseColor("#D1D3D5"));

		// With a null title neither the title nor its divider is added, so only the message and
		// the OK control appear.
		if (str != null) {
			linearLayout.addView(textView);// 标题
			linearLayout.addView(textView1);
		}

		TextView textView2 = new TextView(BindCheckCodeInputActivity.this);
		textView2.setLayoutParams(lp);
		textView2.setText(str2);
		textView2.setTextSize(13);
		textView2.setPadding(dip2px(BindCheckCodeInputActivity.this, 10),
				dip2px(BindCheckCodeInputActivity.this, 10),
				dip2px(BindCheckCodeInputActivity.this, 10),
				dip2px(BindCheckCodeInputActivity.this, 10));

		linearLayout.addView(textView2);

		// ================确定按钮
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		// Stored in a field so onClick can recognise it by identity; each call replaces the
		// previous one.
		conferm = new TextView(BindCheckCodeInputActivity.this);
		LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(BindCheckCodeInputActivity.this, 50));
		conferm.setText("确定");
		conferm.setLayoutParams(lp5);
		conferm.setTextSize(17);
		conferm.setTextColor(Color.WHITE);
		conferm.setBackgroundColor(Color.parseColor("#398DEE"));
		conferm.setGravity(Gravity.CENTER);
		conferm.setOnClickListener(BindCheckCodeInputActivity.this);
		linearLayout.addView(conferm);

		// Not cancelable, so Back does not close it; the OK control is the only way out.
		dialog_tips = new AlertDialog.Builder(BindCheckCodeInputActivity.this)
				.setView(linearLayout).setCancelable(false).show();
	}

	/**
	 * Only PaymentSuccessActivity is started for a result here. Any result other than
	 * RESULT_SUCCESS leaves the user on this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == PayTask.RESULT_SUCCESS) {
			setResult(resultCode, data);
			finish();
		}
	}

	/**
	 * Declared after its use in initView, which is fine because field initializers run before
	 * onCreate.
	 */
	private TextWatcher checkCodeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        	// Uses the dimmed colour when the field is empty and the active colour otherwise; the
        	// button stays clickable either way.
        	btn_confirm_payment
                    .setBackgroundColor(Color
                            .parseColor(TextUtils.isEmpty(s) ? "#B3CDE9"
                                    : "#398DEE"));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
