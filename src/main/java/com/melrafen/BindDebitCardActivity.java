/*
 * Collects the holder's name, ID number and bank-reserved phone for a debit card chosen on an
 * earlier screen, and sends them with the order fields as a card-binding request. initData reads
 * the launching Intent (a "map" extra of order fields plus card number, bank name and merchant
 * name) into orderInfo. initView then builds the whole screen in code from those values. Tapping
 * the next button copies the three inputs into orderInfo, builds mapBindCard and sends it on a
 * worker thread. The decrypted reply becomes a Message that handler acts on by opening the code
 * input screen or showing a tip dialog. Text watchers on the three inputs keep the clear icons and
 * the button colour in step with what is typed.
 */
package com.melrafen;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.melrafen.utils.ScaleUtil;
import com.melrafen.utils.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen built entirely in code, with no layout resource; the handler for every clickable view
 * except the next button, which has its own listener.
 */
@SuppressLint("HandlerLeak")
public class BindDebitCardActivity extends BaseActivity implements OnClickListener {
	/**
	 * Merchant-name row, order-number row and the merchant divider; all start GONE and are shown
	 * or hidden together by iv_downArrow.
	 */
	private LinearLayout linearLayout1, linearLayout2, ll_div1;
	private OrderInfo orderInfo;
	private RelativeLayout rl_card_no_right;
	private ImageView iv_backArrow, iv_downArrow, iv_delete0, iv_delete1,
			iv_delete3, iv_about_phone_no;
	private TextView tv_card_no, conferm, mDiv_Line1_2;
	private EditText et_owner_name, et_id_no_input, et_phone_no;
	private CheckBox cb_accept;
	private Button btn_bind_card;
	/**
	 * Read from cb_accept on each tap of the next button, never stored elsewhere.
	 */
	private boolean bol_agreement;
	/**
	 * All extras of the launching Intent; forwarded unchanged to the code input screen when the
	 * bind request succeeds.
	 */
	private Bundle bundle;
	/**
	 * Taken from Intent extras in initData; card_no is only displayed and copied into the request,
	 * never typed by the user.
	 */
	private String card_no, bank_name, merchant_name;
	/**
	 * Latest change-card dialog and latest tip dialog; onClick dismisses these references when
	 * tv_exit or conferm is tapped, so a new dialog replaces the older reference.
	 */
	private AlertDialog dialog_change, dialog_tips;
	private TextView tv_exit, footerView, tv_protocol;
	/**
	 * Display width in pixels; row widths are fractions of it in fortieths, e.g. a 1080 px screen
	 * gives 1080*9/40 = 243 px labels.
	 */
	private int mWidth;
	/**
	 * Order fields from the "map" extra; initData copies them into orderInfo.
	 */
	private Map<String, String> map;
	/**
	 * Request parameters, rebuilt on every tap of the next button.
	 */
	private Map<String, String> mapBindCard;
	/**
	 * Parsed reply of the last bind request, written on the worker thread.
	 */
	private Map<String, Object> resultMap;

	/**
	 * Shown before the worker thread starts and dismissed in both handler branches.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Raw reply text of the most recent bind request; static, so shared by every instance of this
	 * activity.
	 */
	private static String post;

	/**
	 * Created with the no-argument constructor while the activity is constructed, so it posts to
	 * the main thread; the worker thread sends what 1 for a "0000" result and what 2 with a
	 * "result_msg" text for everything else.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Intent intent = new Intent(BindDebitCardActivity.this,
						BindCheckCodeInputActivity.class);
				// The phone was copied into orderInfo by the click listener before the request, so
				// it holds what the user typed.
				intent.putExtra("phone", orderInfo.getPhone());
				intent.putExtras(bundle);
				// The result comes back in onActivityResult, which only reacts to
				// PayTask.RESULT_SUCCESS.
				startActivityForResult(intent, PayTask.REQUEST_CODE);
				mProgressDialog.dismiss();
			}
			else if(msg.what == 2){
				// Either the server's result_msg or the fixed network-error text set in the
				// worker's catch block.
				String errorMsg = msg.getData().getString("result_msg");
				showDialog(null,errorMsg);
				mProgressDialog.dismiss();
			}
		};
	};

	/**
	 * initData must run before initView because the view reads card_no, bank_name, merchant_name
	 * and orderInfo.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		LogUtil.e("card_no onCreate");
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		initData();
		initView();
		LogUtil.e("card_no onNewIntent");
	}
	/**
	 * Needs an extras Bundle with a "map" entry; if the extras or the entry are missing,
	 * bundle.get or getMap throws NullPointerException.
	 */
	private void initData() {
		Intent intent = getIntent();
		bundle = intent.getExtras();
		// A fresh OrderInfo on each call; owner, cert_no, card_no and phone are filled only when
		// the next button is tapped.
		orderInfo = new OrderInfo();
		SerializableMap serializableMap = (SerializableMap) bundle.get("map");
		map = serializableMap.getMap();
		card_no = intent.getStringExtra("card_no");
		bank_name = intent.getStringExtra("bank_name");
		LogUtil.e("card_no" + card_no + "----------------bank_name" + bank_name);
		merchant_name = intent.getStringExtra("merchant_name");
		orderInfo.setMerchant_id(map.get("merchant_id"));
		orderInfo.setOrder_no(map.get("order_no"));
		orderInfo.setTranstime(map.get("transtime"));
		orderInfo.setCurrency(map.get("currency"));
		orderInfo.setTitle(map.get("title"));
		orderInfo.setBody(map.get("body"));
		orderInfo.setMember_id(map.get("member_id"));
		orderInfo.setTerminal_type(map.get("terminal_type"));
		orderInfo.setTerminal_info(map.get("terminal_info"));
		orderInfo.setNotify_url(map.get("notify_url"));
		orderInfo.setMember_ip(map.get("member_ip"));
		orderInfo.setSeller_email(map.get("seller_email"));
		// Kept as the string from the map; it is shown directly after the currency sign and passed
		// through MelrafenUtil.yuan2Fen only when the request is built.
		orderInfo.setTotal_fee(map.get("total_fee"));
		Log.e("tyt", "setTotal_fee"+map.get("total_fee"));
	}

	/**
	 * Builds, top to bottom: header, hidden merchant and order rows, amount row with toggle arrow,
	 * bank card block with change area, name, ID and phone rows, agreement row, next button and
	 * footer, then sets it as the content view. Each call creates new views and re-registers
	 * listeners, so the fields always point at the current tree.
	 */
	private void initView() {
		// Width in pixels of the default display, read once per build.
		mWidth = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout ll_content = new LinearLayout(this);
		ll_content.setLayoutParams(params);
		// Orientation 1 is VERTICAL; the value 0 used on the rows below is HORIZONTAL.
		ll_content.setOrientation(1);
		ll_content.setBackgroundColor(Color.parseColor("#F1F3F5"));

		LinearLayout.LayoutParams heardTitleLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScaleUtil.dip2px(this, 50));

		LinearLayout ll_heard_title = new LinearLayout(this);
		ll_heard_title.setLayoutParams(heardTitleLayoutParams);
		ll_heard_title.setOrientation(0);
		ll_heard_title.setBackgroundColor(Color.parseColor("#323236"));
		ll_heard_title.setGravity(Gravity.CENTER_VERTICAL);

		iv_backArrow = new ImageView(this);
		ActionBar.LayoutParams backArrowIconLayoutParam = new LayoutParams(
				ScaleUtil.dip2px(this, 50), ScaleUtil.dip2px(this, 50));
		iv_backArrow.setLayoutParams(backArrowIconLayoutParam);
		// Images are loaded by file name through MelrafenUtil.getResDrawable rather than from
		// resource ids.
		Drawable rightDrawable = MelrafenUtil.getResDrawable(this, "backArrow.png");
		iv_backArrow.setImageDrawable(rightDrawable);
		iv_backArrow.setPadding(ScaleUtil.dip2px(this, 14), 0,
				ScaleUtil.dip2px(this, 7), 0);
		iv_backArrow.setOnClickListener(this);

		LinearLayout.LayoutParams heardTextLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView tv_heard_title = new TextView(this);
		tv_heard_title.setLayoutParams(heardTextLayoutParams);
		tv_heard_title.setText("融宝收银台");
		tv_heard_title.setTextSize(20);
		tv_heard_title.setTextColor(Color.WHITE);
		tv_heard_title.setHeight(ScaleUtil.dip2px(this, 50));
		// The 45dp right padding roughly offsets the 50dp back arrow on the left, so the title
		// text lands near the screen centre.
		tv_heard_title.setPadding(0, 0, ScaleUtil.dip2px(this, 45), 0);
		tv_heard_title.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);// 居中

		ll_heard_title.addView(iv_backArrow);// 后退按钮
		ll_heard_title.addView(tv_heard_title);// 标题

		ll_content.addView(ll_heard_title);

		/*********************************第一行分割线*************************************/
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams mWrapParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		// Starts GONE; made visible together with ll_div1, linearLayout2 and mDiv_Line1_2 when the
		// down arrow is tapped.
		linearLayout1 = new LinearLayout(this);// 商户名称占据的线性布局
		linearLayout1.setLayoutParams(mWrapParams);
		linearLayout1.setOrientation(0);
		linearLayout1.setBackgroundColor(Color.WHITE);
		linearLayout1.setPadding(ScaleUtil.dip2px(this, 10), 0, 0, 0);
		linearLayout1.setVisibility(View.GONE);

		TextView merchantLabel = new TextView(this);
		merchantLabel.setLayoutParams(mParams);
		merchantLabel.setText("商户名称");
		merchantLabel.setTextSize(14);
		merchantLabel.setTextColor(Color.BLACK);
		// Label and value widths are 9/40 and 31/40 of the screen, together the full width; at
		// 1080 px that is 243 + 837 px.
		merchantLabel.setWidth(mWidth * 9 / 40);
		merchantLabel.setHeight(ScaleUtil.dip2px(this, 40));
		Log.e("tyt", ScaleUtil.dip2px(this, 50)+"===50dp-->px");
		merchantLabel.setGravity(Gravity.CENTER_VERTICAL);

		TextView tv_merchant_name = new TextView(this);
		tv_merchant_name.setLayoutParams(mWrapParams);
		tv_merchant_name.setText(merchant_name);
		tv_merchant_name.setTextSize(14);
		tv_merchant_name.setTextColor(Color.BLACK);
		tv_merchant_name.setWidth(mWidth * 31 / 40);
		tv_merchant_name.setHeight(ScaleUtil.dip2px(this, 40));
		tv_merchant_name.setGravity(Gravity.CENTER_VERTICAL);
		
		//商户名称的分割线
		LinearLayout.LayoutParams ll_div1Params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ll_div1 = new LinearLayout(this);
		ll_div1.setLayoutParams(ll_div1Params);
		ll_div1.setVisibility(View.GONE);
		ll_div1.setOrientation(0);
		ll_div1.setBackgroundColor(Color.WHITE);
		ll_div1.setPadding(ScaleUtil.dip2px(this, 10), 0, 0, 0);
		TextView mDivLine = new TextView(this);
		// A 0.75dp-tall coloured TextView is used as a hairline divider here and in the rows
		// below.
		mDivLine.setHeight(ScaleUtil.dip2px(this, 0.75F));
		// Full width minus the container's 10dp left padding, so the line starts indented under
		// the labels.
		mDivLine.setWidth(mWidth - ScaleUtil.dip2px(this, 10));
		mDivLine.setBackgroundColor(Color.parseColor("#D1D3D5"));
		ll_div1.addView(mDivLine);

		linearLayout1.addView(merchantLabel);// 商户名称1
		linearLayout1.addView(tv_merchant_name);// 商户名称
		ll_content.addView(linearLayout1);
		ll_content.addView(ll_div1);

		/*********************************第二行分割线*************************************/
		linearLayout2 = new LinearLayout(this);// 订单号占据的线性布局
		linearLayout2.setLayoutParams(mWrapParams);
		linearLayout2.setOrientation(0);
		linearLayout2.setBackgroundColor(Color.WHITE);
		linearLayout2.setPadding(ScaleUtil.dip2px(this, 10), 0, 0, 0);
		linearLayout2.setVisibility(View.GONE);

		TextView orderNoLabel = new TextView(this);
		orderNoLabel.setLayoutParams(mWrapParams);
		orderNoLabel.setText("订单号");
		orderNoLabel.setTextSize(14);
		orderNoLabel.setTextColor(Color.BLACK);
		orderNoLabel.setWidth(mWidth * 9 / 40);
		orderNoLabel.setHeight(ScaleUtil.dip2px(this, 40));
		orderNoLabel.setGravity(Gravity.CENTER_VERTICAL);

		TextView tv_orderNo = new TextView(this);
		tv_orderNo.setLayoutParams(mWrapParams);
		tv_orderNo.setText(orderInfo.getOrder_no());
		tv_orderNo.setTextSize(14);
		tv_orderNo.setTextColor(Color.BLACK);
		tv_orderNo.setWidth(mWidth * 31 / 40);
		tv_orderNo.setHeight(ScaleUtil.dip2px(this, 40));
		tv_orderNo.setGravity(Gravity.CENTER_VERTICAL);

		// 订单号的分割线
		mDiv_Line1_2 = new TextView(this);
		mDiv_Line1_2.setHeight(ScaleUtil.dip2px(this, 0.75F));
		mDiv_Line1_2.setVisibility(View.GONE);
		mDiv_Line1_2.setBackgroundColor(Color.parseColor("#D1D3D5"));
		linearLayout2.addView(orderNoLabel);
		linearLayout2.addView(tv_orderNo);
		ll_content.addView(linearLayout2);
		ll_content.addView(mDiv_Line1_2);

		/*********************************应付金额所占的线性布局*************************************/
		LinearLayout ll_should_pay = new LinearLayout(this);// 应付金额占据的线性布局
		ll_should_pay.setLayoutParams(mParams);
		ll_should_pay.setOrientation(0);
		ll_should_pay.setBackgroundColor(Color.WHITE);
		ll_should_pay.setPadding(ScaleUtil.dip2px(this, 10), 0, 0, 0);

		TextView tv_mount_label = new TextView(this);
		tv_mount_label.setLayoutParams(mWrapParams);
		tv_mount_label.setText("应付金额");
		tv_mount_label.setTextSize(14);
		tv_mount_label.setTextColor(Color.BLACK);
		tv_mount_label.setWidth(mWidth * 9 / 40);
		tv_mount_label.setHeight(ScaleUtil.dip2px(this, 50));
		tv_mount_label.setGravity(Gravity.CENTER_VERTICAL);

		TextView tv_mount = new TextView(this);
		tv_mount.setLayoutParams(mWrapParams);
		tv_mount.getPaint().setFakeBoldText(true);
		// The amount is shown exactly as received, with no formatting.
		tv_mount.setText("￥ "+orderInfo.getTotal_fee());
		tv_mount.setTextSize(16);
		tv_mount.setTextColor(Color.RED);
		// 9/40 label plus 25/40 amount leaves room for the 44dp arrow at the right.
		tv_mount.setWidth(mWidth * 25 / 40);
		tv_mount.setHeight(ScaleUtil.dip2px(this, 50));
		tv_mount.setGravity(Gravity.CENTER_VERTICAL);

		// Toggles the merchant and order rows; onClick swaps its image between downArrow.png and
		// upArrow.png.
		iv_downArrow = new ImageView(this);
		iv_downArrow.setPadding(ScaleUtil.dip2px(this, 7), 0,
				ScaleUtil.dip2px(this, 20), 0);
		ActionBar.LayoutParams backArrowIconLayoutParam1 = new LayoutParams(
				ScaleUtil.dip2px(this, 44), ScaleUtil.dip2px(this, 44));
		iv_downArrow.setLayoutParams(backArrowIconLayoutParam1);
		Drawable downArrowDrawable = MelrafenUtil.getResDrawable(this,
				"downArrow.png");
		iv_downArrow.setImageDrawable(downArrowDrawable);
		iv_downArrow.setOnClickListener(this);

		TextView mDivline1_3 = new TextView(this);
		mDivline1_3.setHeight(ScaleUtil.dip2px(this, 0.75F));
		mDivline1_3.setBackgroundColor(Color.parseColor("#D1D3D5"));

		ll_should_pay.addView(tv_mount_label);
		ll_should_pay.addView(tv_mount);
		ll_should_pay.addView(iv_downArrow);
		ll_content.addView(ll_should_pay);
		ll_content.addView(mDivline1_3);

		/*********************************银行卡选择所占的线性布局*************************************/
		RelativeLayout rl_bank_card = new RelativeLayout(this);
		RelativeLayout.LayoutParams bankCardLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScaleUtil.dip2px(this, 85));
		bankCardLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		bankCardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		rl_bank_card.setPadding(ScaleUtil.dip2px(this, 15),
				ScaleUtil.dip2px(this, 20), ScaleUtil.dip2px(this, 20),
				ScaleUtil.dip2px(this, 20));

		RelativeLayout rl_bank_info = new RelativeLayout(this);
		RelativeLayout.LayoutParams rl_bank_infoLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageView iv_payBankIcon = new ImageView(this);
		RelativeLayout.LayoutParams payBankIconLayoutParams = new RelativeLayout.LayoutParams(
				ScaleUtil.dip2px(this, 20),ScaleUtil.dip2px(this, 20));
		payBankIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		// Id 100 lets the bank name (RIGHT_OF) and the card number (BELOW) be placed relative to
		// the icon.
		iv_payBankIcon.setId(100);
		// Icon chosen from bank_name by MelrafenUtil.getResBankDrawable.
		iv_payBankIcon.setImageDrawable(MelrafenUtil.getResBankDrawable(this,
				bank_name));

		TextView tv_payBankName = new TextView(this);
		RelativeLayout.LayoutParams mRelativeWrapContentParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mRelativeWrapContentParams.addRule(RelativeLayout.RIGHT_OF,
				iv_payBankIcon.getId());
		tv_payBankName.setPadding(ScaleUtil.dip2px(this, 4),
				ScaleUtil.dip2px(this, 0), ScaleUtil.dip2px(this, 0),
				ScaleUtil.dip2px(this, 0));
		tv_payBankName.setGravity(Gravity.CENTER_VERTICAL);
		tv_payBankName.setLayoutParams(mRelativeWrapContentParams);
		tv_payBankName.setTextSize(14);
		// The bank name is followed by a fixed suffix marking the card as a debit card.
		tv_payBankName.setText(bank_name+"(储蓄卡)");

		tv_card_no = new TextView(this);
		RelativeLayout.LayoutParams mRelativeCardNoParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mRelativeCardNoParams.addRule(RelativeLayout.BELOW,iv_payBankIcon.getId());
		mRelativeCardNoParams.setMargins(ScaleUtil.dip2px(this, 0),
				ScaleUtil.dip2px(this, 4), ScaleUtil.dip2px(this, 0),
				ScaleUtil.dip2px(this, 0));
		tv_card_no.setTextSize(14);
		tv_card_no.getPaint().setFakeBoldText(true);
		tv_card_no.setText(card_no);

		rl_bank_info.addView(iv_payBankIcon,  payBankIconLayoutParams);
		rl_bank_info.addView(tv_payBankName, mRelativeWrapContentParams);
		rl_bank_info.addView(tv_card_no,mRelativeCardNoParams);
		rl_bank_card.addView(rl_bank_info, rl_bank_infoLayoutParams);

		// A 50dp tap area pinned to the right; its click opens showChangeCardDialog.
		rl_card_no_right = new RelativeLayout(this);
		RelativeLayout.LayoutParams rl_card_no_rightParams = new RelativeLayout.LayoutParams(
				ScaleUtil.dip2px(this, 50), LayoutParams.WRAP_CONTENT);
		rl_card_no_rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rl_card_no_rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rl_card_no_rightParams.setMargins(ScaleUtil.dip2px(this, 10),
				ScaleUtil.dip2px(this, 10), ScaleUtil.dip2px(this, 0),
				ScaleUtil.dip2px(this, 10));
		rl_card_no_right.setOnClickListener(this);

		TextView tv_change_card_no = new TextView(this);
		RelativeLayout.LayoutParams mRelativeChangeCardTvParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mRelativeChangeCardTvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		mRelativeChangeCardTvParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		tv_change_card_no.setTextSize(12);
		tv_change_card_no.setText("更换");
		tv_change_card_no.setTextColor(Color.parseColor("#2575CE"));
		tv_change_card_no.setGravity(Gravity.CENTER);
		tv_change_card_no.setId(2);

		ImageView iv_change_card_no_icon = new ImageView(this);
		RelativeLayout.LayoutParams mRelativeChangeCardIconParams = new RelativeLayout.LayoutParams(
				ScaleUtil.dip2px(this, 20), ScaleUtil.dip2px(this, 20));
		Drawable changeCardIcon = MelrafenUtil.getResDrawable(this,
				"changeIcon.png");
		iv_change_card_no_icon.setImageDrawable(changeCardIcon);
		mRelativeChangeCardIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		iv_change_card_no_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		rl_card_no_right.addView(tv_change_card_no, mRelativeChangeCardTvParams);
		// Icon at the left edge and text at the right edge of the same 50dp box.
		rl_card_no_right.addView(iv_change_card_no_icon,mRelativeChangeCardIconParams);
		rl_bank_card.addView(rl_card_no_right, rl_card_no_rightParams);
		ll_content.addView(rl_bank_card, bankCardLayoutParams);
		
		/*********************************第一个分割线*************************************/
		TextView mBankCardDivider = new TextView(this);
		mBankCardDivider.setHeight(ScaleUtil.dip2px(this, 0.75F));
		mBankCardDivider.setBackgroundColor(Color.parseColor("#D1D3D5"));
		ll_content.addView(mBankCardDivider);

		/*********************************姓名输入框所在线性布局*************************************/
		LinearLayout ll_name_input = new LinearLayout(this);
		ll_name_input.setLayoutParams(mParams);
		ll_name_input.setOrientation(0);
		ll_name_input.setBackgroundColor(Color.WHITE);
		ll_name_input.setGravity(Gravity.CENTER_VERTICAL);
		ll_name_input.setPadding(ScaleUtil.dip2px(this, 10), 0, // 设置padding
				0, 0);

		TextView tv_name = new TextView(this);
		tv_name.setLayoutParams(mWrapParams);//设置文本所在布局
		tv_name.setText("姓名");
		tv_name.setTextSize(14);// 测试字体大小
		tv_name.setTextColor(Color.BLACK);// 设置字体颜色
		tv_name.setWidth(mWidth * 9 / 40);
		tv_name.setHeight(ScaleUtil.dip2px(this, 50));
		tv_name.setGravity(Gravity.CENTER_VERTICAL);

		et_owner_name = new EditText(this);//姓名输入框
		LinearLayout.LayoutParams et_owner_nameParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		et_owner_name.setLayoutParams(et_owner_nameParams);
		et_owner_name.setHint("付款银行卡的开户姓名");
		et_owner_name.setTextSize(14);
		et_owner_name.setTextColor(Color.BLACK);
		et_owner_name.setPadding(0, 0, 0, 0);
		et_owner_name.setWidth(mWidth * 25 / 40); 
		et_owner_name.setHeight(ScaleUtil.dip2px(this, 50));
		et_owner_name.setBackground(null);
		// The name is limited to 26 characters.
		InputFilter[] filters_0 = {new InputFilter.LengthFilter(26)};
		et_owner_name.setFilters(filters_0);
		et_owner_name.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		et_owner_name.addTextChangedListener(ownerNameWatcher);

		iv_delete0 = new ImageView(this);
		ActionBar.LayoutParams iv_delete0Params = new LayoutParams(mWidth * 6 / 40,
				ScaleUtil.dip2px(this, 20));
		iv_delete0.setLayoutParams(iv_delete0Params);
		iv_delete0.setPadding(0, 0, ScaleUtil.dip2px(this, 20), 0);
		Drawable iv_delete0_Drawable = MelrafenUtil.getResDrawable(this,
				"deleteIcon.png");
		iv_delete0.setImageDrawable(iv_delete0_Drawable);
		iv_delete0.setOnClickListener(this);
		// The clear icons start GONE; the watchers later switch them between VISIBLE and
		// INVISIBLE, so once text has been typed the slot keeps its space even after clearing.
		iv_delete0.setVisibility(View.GONE);
		

		ll_name_input.addView(tv_name);
		ll_name_input.addView(et_owner_name);
		ll_name_input.addView(iv_delete0);
		
		LinearLayout ll_div2 = new LinearLayout(this);
		ll_div2.setLayoutParams(ll_div1Params);
		ll_div2.setOrientation(0);
		ll_div2.setBackgroundColor(Color.WHITE);
		ll_div2.setPadding(ScaleUtil.dip2px(this, 10), 0, 0, 0);
		TextView mDiv2 = new TextView(this);
		mDiv2.setWidth(mWidth - ScaleUtil.dip2px(this, 10));
		mDiv2.setHeight(ScaleUtil.dip2px(this, 0.75F));
		mDiv2.setBackgroundColor(Color.parseColor("#D1D3D5"));
		ll_div2.addView(mDiv2);
		
		ll_content.addView(ll_name_input);//第二个分割线
		ll_content.addView(ll_div2);//第二个分割线


		/*********************************证件号码所在线性布局*************************************/
		LinearLayout ll_id_no_input = new LinearLayout(this);
		ll_id_no_input.setLayoutParams(mParams);
		ll_id_no_input.setOrientation(0);
		ll_id_no_input.setBackgroundColor(Color.WHITE);
		ll_id_no_input.setGravity(Gravity.CENTER_VERTICAL);
		ll_id_no_input.setPadding(ScaleUtil.dip2px(this, 10), 0, // 设置padding
				0, 0);

		TextView tv_id_card_num = new TextView(this);
		tv_id_card_num.setLayoutParams(mWrapParams);
		tv_id_card_num.setText("身份证");
		tv_id_card_num.setTextSize(14);// 测试字体大小
		tv_id_card_num.setTextColor(Color.BLACK);// 设置字体颜色
		tv_id_card_num.setWidth(mWidth * 9 / 40);
		tv_id_card_num.setHeight(ScaleUtil.dip2px(this, 50));
		tv_id_card_num.setGravity(Gravity.CENTER_VERTICAL);

		iv_delete1 = new ImageView(this);
		ActionBar.LayoutParams iv_delete1Params = new LayoutParams(mWidth * 6 / 40,
				ScaleUtil.dip2px(this, 20));
		iv_delete1.setLayoutParams(iv_delete1Params);
		Drawable iv_delete1_Drawable = MelrafenUtil.getResDrawable(this,
				"deleteIcon.png");
		iv_delete1.setImageDrawable(iv_delete1_Drawable);
		iv_delete1.setVisibility(View.GONE);
		iv_delete1.setPadding(0, 0, ScaleUtil.dip2px(this, 20), 0);
		iv_delete1.setOnClickListener(this);

		et_id_no_input = new EditText(this);
		et_id_no_input.setHint("办理银行卡的身份证号");
		et_id_no_input.setBackground(null);
		// At most 18 characters for the ID number.
		InputFilter[] filters_1 = {new InputFilter.LengthFilter(18)};
		et_id_no_input.setFilters(filters_1);
		et_id_no_input.setTextSize(14);
		et_id_no_input.setPadding(0, 0, 0, 0);
		et_id_no_input.setWidth(mWidth * 25 / 40);
		et_id_no_input.setHeight(ScaleUtil.dip2px(this, 50));
		et_id_no_input.setTextColor(Color.BLACK);
		et_id_no_input.setGravity(Gravity.CENTER_VERTICAL);
		// The watcher is attached before the key listener; its afterTextChanged lowercases
		// whatever is entered.
		et_id_no_input.addTextChangedListener(idNoWatcher);
		// Accepts only digits and x/X while reporting TYPE_CLASS_NUMBER, so a numeric soft
		// keyboard is requested.
		et_id_no_input.setKeyListener(new NumberKeyListener() {
	        @Override
	        public int getInputType() {
	            return InputType.TYPE_CLASS_NUMBER;
	        }

	        @Override
	        protected char[] getAcceptedChars() {
	            char[] numberChars = {'0','1','2','3','4','5','6','7','8','9','x','X'};
	            return numberChars;
	        }
	    });
		
		LinearLayout ll_div3 = new LinearLayout(this);
		ll_div3.setLayoutParams(ll_div1Params);
		ll_div3.setOrientation(0);
		ll_div3.setBackgroundColor(Color.WHITE);
		ll_div3.setPadding(ScaleUtil.dip2px(this, 10), 0, 0, 0);
		TextView mDiv3 = new TextView(this);
		mDiv3.setWidth(mWidth - ScaleUtil.dip2px(this, 10));
		mDiv3.setHeight(ScaleUtil.dip2px(this, 0.75F));
		mDiv3.setBackgroundColor(Color.parseColor("#D1D3D5"));
		ll_div3.addView(mDiv3);
		
		ll_id_no_input.addView(tv_id_card_num);
		ll_id_no_input.addView(et_id_no_input);
		ll_id_no_input.addView(iv_delete1);
		ll_content.addView(ll_id_no_input);//第三个分割线
		ll_content.addView(ll_div3);//第三个分割线

		/*********************************电话所在线性布局*************************************/
		LinearLayout ll_phone_no = new LinearLayout(this);
		ll_phone_no.setLayoutParams(mParams);
		ll_phone_no.setOrientation(0);
		ll_phone_no.setBackgroundColor(Color.WHITE);
		ll_phone_no.setGravity(Gravity.CENTER_VERTICAL);
		ll_phone_no.setPadding(ScaleUtil.dip2px(this, 10), 0, // 设置padding
				0, 0);

		TextView tv_phone_no = new TextView(this);
		tv_phone_no.setLayoutParams(mWrapParams);
		tv_phone_no.setText("手机号");
		tv_phone_no.setTextSize(14);// 测试字体大小
		tv_phone_no.setTextColor(Color.BLACK);// 设置字体颜色
		tv_phone_no.setWidth(mWidth * 9 / 40);
		tv_phone_no.setHeight(ScaleUtil.dip2px(this, 50));
		tv_phone_no.setGravity(Gravity.CENTER_VERTICAL);

		et_phone_no = new EditText(this);
		LinearLayout.LayoutParams et_phone_noParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		et_phone_no.setLayoutParams(et_phone_noParams);
		et_phone_no.setHint("该卡银行预留的手机号");
		// At most 11 characters, with the phone keypad input type.
		InputFilter[] filters_3 = {new InputFilter.LengthFilter(11)};
		et_phone_no.setFilters(filters_3);
		et_phone_no.setInputType(InputType.TYPE_CLASS_PHONE);
		et_phone_no.setBackground(null);
		et_phone_no.addTextChangedListener(phoneNoWatcher);

		iv_delete3 = new ImageView(this);
		ActionBar.LayoutParams iv_delete3Params = new LayoutParams(mWidth * 6 / 40,
				ScaleUtil.dip2px(this, 20));
		iv_delete3.setLayoutParams(iv_delete3Params);
		Drawable iv_delet3Drawable = MelrafenUtil.getResDrawable(this,
				"deleteIcon.png");
		iv_delete3.setImageDrawable(iv_delet3Drawable);
		// INVISIBLE rather than GONE from the start, so the info icon keeps its place before any
		// digit is typed.
		iv_delete3.setVisibility(View.INVISIBLE);
		// 右边留出10dp的间距
		iv_delete3.setPadding(0, 0, ScaleUtil.dip2px(this, 10), 0);
		iv_delete3.setOnClickListener(this);

		// 「关于银行预留手机号说明」icon
		iv_about_phone_no = new ImageView(this);
		ActionBar.LayoutParams iv_about_phone_noParams = new LayoutParams(mWidth * 6 / 40,
				ScaleUtil.dip2px(this, 20));
		iv_about_phone_no.setLayoutParams(iv_about_phone_noParams);
		Drawable iv_about_phone_noDrawable = MelrafenUtil.getResDrawable(this,
				"aboutPhoneNo.png");
		iv_about_phone_no.setImageDrawable(iv_about_phone_noDrawable);
		// 右边留出20dp的间距
		iv_about_phone_no.setPadding(0, 0, ScaleUtil.dip2px(this, 20), 0);
		iv_about_phone_no.setOnClickListener(this);
                   // The phone field gets 19/40 of the width so that, with the 9/40 label and two
                   // 6/40 icons, the row adds up to 40/40.
                   et_phone_no.setTextSize(14);// 测试字体大小
                   et_phone_no.setPadding(0, 0, 0, 0);
                   et_phone_no.setWidth(mWidth * 19 / 40);
                   et_phone_no.setHeight(ScaleUtil.dip2px(this, 50));
                   et_phone_no.setTextColor(Color.BLACK);
                   et_phone_no.setGravity(Gravity.CENTER_VERTICAL);

		TextView tv_OwnerNameDiv = new TextView(this);
		tv_OwnerNameDiv.setHeight(ScaleUtil.dip2px(this, 0.75F));
		tv_OwnerNameDiv.setBackgroundColor(Color.parseColor("#D1D3D5"));

		ll_phone_no.addView(tv_phone_no);
		ll_phone_no.addView(et_phone_no);
		ll_phone_no.addView(iv_delete3);
		ll_phone_no.addView(iv_about_phone_no);
		ll_content.addView(ll_phone_no);// 第四个分割线
		ll_content.addView(tv_OwnerNameDiv);// 第四个分割线

		/*********************************支付协议所在线性布局*************************************/
		LinearLayout ll_pay_protocol = new LinearLayout(this);
		ll_pay_protocol.setLayoutParams(mParams);
		ll_pay_protocol.setOrientation(0);
		ll_pay_protocol.setPadding(ScaleUtil.dip2px(this, 10),
				ScaleUtil.dip2px(this, 10), 0, 0);

		cb_accept = new CheckBox(this);
		LinearLayout.LayoutParams cb_acceptParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cb_accept.setLayoutParams(cb_acceptParams);
		// Checked by default; its state is read again on each tap of the next button.
		cb_accept.setChecked(true);
		cb_accept.setText("同意");
		cb_accept.setTextSize(11);
		cb_accept.setTextColor(Color.parseColor("#A4A5A5"));

		tv_protocol = new TextView(this);
		LinearLayout.LayoutParams tv_protocolParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv_protocol.setLayoutParams(tv_protocolParams);
		tv_protocol.setText(" 《融宝快捷支付服务协议》\t");
		tv_protocol.setTextColor(Color.parseColor("#2575CE"));
		tv_protocol.setTextSize(11);
		tv_protocol.setOnClickListener(this);

		ll_pay_protocol.addView(cb_accept);
		ll_pay_protocol.addView(tv_protocol);
		ll_content.addView(ll_pay_protocol);

		/*********************************“下一步”按钮所在线性布局*************************************/
		btn_bind_card = new Button(this);
		LinearLayout.LayoutParams btn_bind_cardParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				ScaleUtil.dip2px(BindDebitCardActivity.this, 45));
		btn_bind_cardParams.gravity = Gravity.CENTER_HORIZONTAL;
		btn_bind_cardParams.setMargins(ScaleUtil.dip2px(BindDebitCardActivity.this, 20),
				ScaleUtil.dip2px(BindDebitCardActivity.this, 10),
				ScaleUtil.dip2px(BindDebitCardActivity.this, 20), 0);
		btn_bind_card.setLayoutParams(btn_bind_cardParams);
		btn_bind_card.setBackgroundColor(Color.parseColor("#B3CDE9"));
		btn_bind_card.setText("下一步");
		btn_bind_card.setTextSize(14);
		btn_bind_card.setTextColor(Color.WHITE);
		ll_content.addView(btn_bind_card);

		/*********************************底部footer*************************************/
		RelativeLayout rl_footer = new RelativeLayout(this);
		RelativeLayout.LayoutParams footerLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		TextView tv_pay_introduce1 = createTextView(tv_heard_title);
		RelativeLayout.LayoutParams intr1Params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		intr1Params.addRule(RelativeLayout.ABOVE, 200);
		intr1Params.addRule(RelativeLayout.CENTER_HORIZONTAL);	
		tv_pay_introduce1.setText("融宝支付是央行颁发支付牌照的第三方支付公司。");

		TextView tv_pay_introduce2 = createTextView(tv_heard_title);
		tv_pay_introduce2.setId(200);
		RelativeLayout.LayoutParams intr2Params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		intr2Params.addRule(RelativeLayout.ABOVE, 300);
		intr2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tv_pay_introduce2.setText("融宝收银台通过短信验证码、指纹收集等多重手段确保支付安全。");

		TextView tv_pay_introduce3 = createTextView(tv_heard_title);
		tv_pay_introduce3.setId(300);
		RelativeLayout.LayoutParams intr3Params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		intr3Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		intr3Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tv_pay_introduce3.setText("Copyright©2015融宝支付");
		tv_pay_introduce3.setPadding(0, 0, 0,
				ScaleUtil.dip2px(BindDebitCardActivity.this, 5));

		rl_footer.addView(tv_pay_introduce1, intr1Params);
		rl_footer.addView(tv_pay_introduce2, intr2Params);
		rl_footer.addView(tv_pay_introduce3, intr3Params);
		// MATCH_PARENT height as the last child of the vertical layout lets the footer take the
		// remaining space, so its texts sit at the screen bottom.
		ll_content.addView(rl_footer, footerLayoutParams);

		setContentView(ll_content);
		btn_bind_card.setOnClickListener(new MyOnclickListener());
	}

	/**
	 * Returns a grey 8sp TextView; the titleView argument is not read.
	 */
	public TextView createTextView(TextView titleView) {
		TextView mTextView = new TextView(this);
		mTextView.setTextColor(Color.parseColor("#919395"));
		mTextView.setTextSize(8);
		return mTextView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == PayTask.RESULT_SUCCESS) {
			setResult(resultCode,data);
			finish();
		}
	}

	/**
	 * Handles the next button: gathers the inputs, validates them, and on success sends the bind
	 * request off the main thread.
	 */
	class MyOnclickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The inputs are copied into orderInfo on every tap, before validation.
			orderInfo.setOwner(et_owner_name.getText().toString());
			orderInfo.setCert_no(et_id_no_input.getText().toString());
			orderInfo.setCard_no(card_no);
			orderInfo.setPhone(et_phone_no.getText().toString());
			// A new map on every tap, filled even when validation then rejects the input.
			mapBindCard = new HashMap<String, String>();
			mapBindCard.put("merchant_id", orderInfo.getMerchant_id());
			mapBindCard.put("card_no", orderInfo.getCard_no());
			mapBindCard.put("owner", orderInfo.getOwner());
			// The certificate type is always "01".
			mapBindCard.put("cert_type", "01");
			mapBindCard.put("cert_no", orderInfo.getCert_no());
			mapBindCard.put("phone", orderInfo.getPhone());
			mapBindCard.put("order_no", orderInfo.getOrder_no());
			mapBindCard.put("transtime", orderInfo.getTranstime());
			mapBindCard.put("currency", orderInfo.getCurrency());
			mapBindCard.put("total_fee", MelrafenUtil.yuan2Fen(orderInfo.getTotal_fee()));
			mapBindCard.put("title", orderInfo.getTitle());
			mapBindCard.put("body", orderInfo.getBody());
			LogUtil.e("------------------------Title:"+orderInfo.getTitle()+"----Body:"+orderInfo.getBody());
			mapBindCard.put("member_id", orderInfo.getMember_id());
			mapBindCard.put("terminal_type", orderInfo.getTerminal_type());
			mapBindCard.put("terminal_info", orderInfo.getTerminal_info());
			mapBindCard.put("member_ip", orderInfo.getMember_ip());
			mapBindCard.put("seller_email", orderInfo.getSeller_email());
			mapBindCard.put("notify_url", orderInfo.getNotify_url());
			mapBindCard.put("version", MelrafenConfig.version);
			// Each request gets a fresh UUID as token_id.
			mapBindCard.put("token_id", MelrafenUtil.getUUID());
			mapBindCard.put("sign_type", "MD5");

			// 是否选中了支付协议
			bol_agreement = cb_accept.isChecked();
			if (!bol_agreement) {
				Toast.makeText(BindDebitCardActivity.this, "请确认同意《支付协议》", Toast.LENGTH_LONG).show();
			} else if (StringUtils.isEmpty(orderInfo.getOwner())
					|| StringUtils.isEmpty(orderInfo.getCert_no())
					|| StringUtils.isEmpty(orderInfo.getCard_no())
					|| StringUtils.isEmpty(orderInfo.getPhone())) {
				Toast.makeText(BindDebitCardActivity.this, "请完整输入上方信息",Toast.LENGTH_LONG).show();
			} else {
				// Always true here, since the first branch already handled an unchecked box.
				if (bol_agreement) {
					// 在此处进入绑卡的页面
					DialogUtil mDialogUtil = new DialogUtil();
					mProgressDialog = mDialogUtil.getDialog(BindDebitCardActivity.this);
					mProgressDialog.show();
					// The network call and decryption run on a new thread; results reach the UI
					// only through handler.sendMessage.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// Sends mapBindCard to the "/fast/debit/portal" path through
								// MelrafenSubmit.buildSubmit and keeps the reply text in the
								// static post field.
								post = MelrafenSubmit.buildSubmit(mapBindCard,
										"/fast/debit/portal");
								// The reply must carry "encryptkey" and "data". getString throws
								// JSONException if either is missing, and the catch below reports
								// it.
								JSONObject json = new JSONObject(post);

								String encryptKey = json.getString("encryptkey");
								String data = json.getString("data");
								// The "data" value is decrypted with SecurityUtil.decryptData
								// using the reply's encryptkey and the configured private key; the
								// result is JSON text.
								String resultData = SecurityUtil.decryptData(
										data, encryptKey, MelrafenConfig.privateKey);
								LogUtil.e("绑卡-返回的数据==========>"+resultData);
								// fastjson returns a JSONObject, which is a Map, so values are
								// read with get.
								resultMap = JSON.parseObject(resultData);
								Message msg = Message.obtain();
								msg.what = 1;
								
								// If result_code is missing, get returns null and equals throws
								// NullPointerException. The same holds for toString on a missing
								// result_msg. Both land in the catch and show the generic
								// network-error text.
								if (resultMap.get("result_code".toString())
										.equals("0000")) {
									msg.what = 1;            // 跳转到输入验证码的页面
								} else {
									String errorMsg = resultMap.get("result_msg").toString();
                                    // This local Bundle shadows the bundle field, so the extras
                                    // forwarded on success are not affected.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("result_msg", errorMsg);
                                    msg.setData(bundle);
									msg.what = 2;
								}
								handler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
								Message errMsg = Message.obtain();
								Bundle errData = new Bundle();
								errData.putString("result_msg", "网络异常，请稍后重试");
								errMsg.setData(errData);
								errMsg.what = 2;
								handler.sendMessage(errMsg);
							}

						}
					}).start();
				}

			}
		}
	}

	/**
	 * Treats total_fee as a fen amount: movePointLeft(2) divides by 100 and the pattern adds
	 * grouping, two decimals and a trailing space, e.g. "123456" -> 1234.56 -> "1,234.56 ". A
	 * non-numeric total_fee makes the BigDecimal constructor throw NumberFormatException.
	 */
	private String fen2Yuan() {
		DecimalFormat df = new DecimalFormat("#,##0.00 ");
		return df.format(new BigDecimal(orderInfo.getTotal_fee()).movePointLeft(2));
	}

	/**
	 * Uses s for the edited field and getText for the other two, since s already holds the new
	 * text.
	 */
	private TextWatcher ownerNameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			iv_delete0.setVisibility(TextUtils.isEmpty(s)?View.INVISIBLE:View.VISIBLE);
			// The button turns active blue only when the name, phone and ID fields are all
			// non-empty; otherwise it goes back to the pale colour.
			if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(et_phone_no.getText()) && !TextUtils.isEmpty(et_id_no_input.getText())) {
				btn_bind_card.setBackgroundColor(Color.parseColor("#398DEE"));
			}else {
				btn_bind_card.setBackgroundColor(Color.parseColor("#B3CDE9"));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	/**
	 * Same pattern for the phone field: toggles iv_delete3 and recolours the button from all three
	 * fields.
	 */
	private TextWatcher phoneNoWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			iv_delete3.setVisibility(TextUtils.isEmpty(s)?View.INVISIBLE:View.VISIBLE);
			if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(et_owner_name.getText()) && !TextUtils.isEmpty(et_id_no_input.getText())) {
				btn_bind_card.setBackgroundColor(Color.parseColor("#398DEE"));
			}else {
				btn_bind_card.setBackgroundColor(Color.parseColor("#B3CDE9"));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
		/**
		 * Same pattern for the ID field, plus lowercasing of the input in afterTextChanged.
		 */
		private TextWatcher idNoWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				iv_delete1.setVisibility(TextUtils.isEmpty(s)?View.INVISIBLE:View.VISIBLE);
				if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(et_phone_no.getText()) && !TextUtils.isEmpty(et_owner_name.getText())) {
					btn_bind_card.setBackgroundColor(Color.parseColor("#398DEE"));
				}else {
					btn_bind_card.setBackgroundColor(Color.parseColor("#B3CDE9"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The listener is removed so that the setText below does not call afterTextChanged
				// again and recurse; it is re-added once the text is replaced.
				et_id_no_input.removeTextChangedListener(this);
				//将输入的字符中所有字母转换成小写字母
					index = et_id_no_input.getSelectionStart();//获取光标的位置
					et_id_no_input.setText(s.toString().toLowerCase());
					et_id_no_input.setSelection(index);//设置光标的位置
				et_id_no_input.addTextChangedListener(this);
					
			}
			// Cursor position carried between getSelectionStart and setSelection.
			int index;
		};
	/**
	 * Builds a tip dialog: an optional title and divider (only when title is non-null), the
	 * message, and a full-width confirm bar. Each call replaces conferm and dialog_tips, so
	 * onClick only recognises the newest dialog's button.
	 */
	public void showDialog(String title,String message){
		LinearLayout linearLayout = new LinearLayout(BindDebitCardActivity.this);
		linearLayout.setOrientation(1);
		TextView titleTextView = new TextView(BindDebitCardActivity.this);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		titleTextView.setLayoutParams(mParams);
		titleTextView.setText(title);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setTextSize(15);
		titleTextView.setPadding(ScaleUtil.dip2px(this, 10), ScaleUtil.dip2px(this, 10),
				ScaleUtil.dip2px(this, 10), ScaleUtil.dip2px(this, 10));
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		TextView div = new TextView(BindDebitCardActivity.this);
		div.setWidth(mWidth - ScaleUtil.dip2px(this, 10));
		div.setHeight(ScaleUtil.dip2px(this, 0.75F));
		div.setBackgroundColor(Color.parseColor("#D1D3D5"));
		if(title!=null){
			linearLayout.addView(titleTextView);
			linearLayout.addView(div);
		}
		
		TextView messageTextView = new TextView(BindDebitCardActivity.this);
		messageTextView.setLayoutParams(mParams);
		messageTextView.setText(message);
		messageTextView.setTextSize(13);
		messageTextView.setPadding(ScaleUtil.dip2px(this, 10), ScaleUtil.dip2px(this, 10),
				ScaleUtil.dip2px(this, 10), ScaleUtil.dip2px(this, 10));
		linearLayout.addView(messageTextView);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		conferm = new TextView(BindDebitCardActivity.this);
		LinearLayout.LayoutParams conferm_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScaleUtil.dip2px(this, 50));
		conferm.setText("确定");
		conferm.setLayoutParams(conferm_params);
		conferm.setTextSize(17);
		conferm.setTextColor(Color.WHITE);
		conferm.setBackgroundColor(Color.parseColor("#398DEE"));
		conferm.setGravity(Gravity.CENTER);
		conferm.setOnClickListener(this);
		linearLayout.addView(conferm);
		
		// Not cancelable, so the back key does not close it; only tapping conferm dismisses it.
		dialog_tips = new AlertDialog.Builder(this).setView(linearLayout).setCancelable(false).show();
	}
	@Override
	public void onClick(View v) {
		if(v==iv_backArrow){
			finish();
		}
		else if(v==tv_protocol){
			Intent intent = new Intent(this,MelrafenProtocolActivity.class);
			startActivity(intent);
		}
		else if(v==iv_delete0){
			et_owner_name.getText().clear();
		}
		else if (v==iv_delete1) {
			et_id_no_input.getText().clear();
		}
		else if(v==iv_delete3){
			et_phone_no.getText().clear();
		}
		else if(v==iv_downArrow){
			// linearLayout1's visibility stands for all four hidden views, which are always
			// switched together.
			if (linearLayout1.getVisibility() == View.VISIBLE) {
				linearLayout1.setVisibility(View.GONE);
				linearLayout2.setVisibility(View.GONE);
				mDiv_Line1_2.setVisibility(View.GONE);
				ll_div1.setVisibility(View.GONE);
				Drawable downArrowDrawable = MelrafenUtil.getResDrawable(
						this, "downArrow.png");
				iv_downArrow.setImageDrawable(downArrowDrawable);
			} else {
				linearLayout1.setVisibility(View.VISIBLE);
				linearLayout2.setVisibility(View.VISIBLE);
				mDiv_Line1_2.setVisibility(View.VISIBLE);
				ll_div1.setVisibility(View.VISIBLE);
				Drawable downArrowDrawable = MelrafenUtil.getResDrawable(
						this, "upArrow.png");
				iv_downArrow.setImageDrawable(downArrowDrawable);
			}
		}
		else if(v==iv_about_phone_no){
			// Reuses showDialog with a title, so the title and divider are shown above the
			// explanation text.
			showDialog("银行预留手机号说明","银行预留的手机号是办理该银行卡时所填写的手机号。\n没有预留、手机号忘记或者已停用，请联系银行客服更新处理。");
		}
		else if (v==conferm) {
			dialog_tips.dismiss();
		}
		else if(v==rl_card_no_right){
			// Builds a new change-card dialog on every tap.
			showChangeCardDialog();
		}
		else if(v==tv_exit){
			dialog_change.dismiss();
		}
		else if(v==footerView){
			// Returns result code 102 to the caller and closes, leaving the caller to offer
			// another card.
			setResult(102);
			finish();
		}
	}
	/** 显示银行卡更换窗口 */
	private void showChangeCardDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(BindDebitCardActivity.this);
		RelativeLayout rl_card = new RelativeLayout(BindDebitCardActivity.this);
		RelativeLayout.LayoutParams card_Params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rl_card.setBackgroundColor(Color.WHITE);
		rl_card.setLayoutParams(card_Params);
		RelativeLayout rl_heard = new RelativeLayout(BindDebitCardActivity.this);
		RelativeLayout.LayoutParams heardLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScaleUtil.dip2px(this, 40));
		rl_heard.setBackgroundColor(Color.WHITE);
		heardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		heardLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl_heard.setId(8);
		
		rl_heard.setPadding(ScaleUtil.dip2px(this, 7), ScaleUtil.dip2px(this, 7), 0, ScaleUtil.dip2px(this, 7));
		TextView tv_heard = new TextView(BindDebitCardActivity.this);
		RelativeLayout.LayoutParams tv_heardParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				ScaleUtil.dip2px(BindDebitCardActivity.this, 40));
		tv_heardParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tv_heard.setGravity(Gravity.CENTER);
		tv_heard.setTextSize(15);
		tv_heard.setText("请选择支付方式");
		tv_heard.setTextColor(Color.parseColor("#939393"));
		// This second setId replaces 8; the divider's BELOW rule refers to 72, i.e. this header.
		rl_heard.setId(72);
		
		tv_exit = new TextView(BindDebitCardActivity.this);
		RelativeLayout.LayoutParams exitParams = new RelativeLayout.LayoutParams(
				ScaleUtil.dip2px(BindDebitCardActivity.this, 40),
				ScaleUtil.dip2px(BindDebitCardActivity.this, 40));
		exitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tv_exit.setTextSize(12);
		tv_exit.getPaint().setFakeBoldText(true);
		tv_exit.setText("╳");
		tv_exit.setTextColor(Color.parseColor("#C2C5C6"));
		tv_exit.setPadding(0, ScaleUtil.dip2px(this, 4), ScaleUtil.dip2px(this, 20), 0);
		tv_exit.setOnClickListener(this);
		
		TextView div = new TextView(this);
		RelativeLayout.LayoutParams divLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ScaleUtil.dip2px(this,0.5F));
		div.setBackgroundColor(Color.parseColor("#D1D3D5"));
		divLayoutParams.addRule(RelativeLayout.BELOW, 72);
		// Id 520 lets footerView be placed BELOW the divider.
		div.setId(520);
		
		footerView = new TextView(BindDebitCardActivity.this);
		RelativeLayout.LayoutParams footerViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,ScaleUtil.dip2px(BindDebitCardActivity.this, 40));
		footerViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		footerViewParams.addRule(RelativeLayout.BELOW, 520);
		footerView.setTextSize(12);
		footerView.setTextColor(Color.parseColor("#2575CE"));
		footerView.setPadding(ScaleUtil.dip2px(this, 10), ScaleUtil.dip2px(this, 10), ScaleUtil.dip2px(this, 5), ScaleUtil.dip2px(this, 5));
		footerView.setText("╋  其他银行卡支付");
		footerView.setOnClickListener(this);

		rl_heard.addView(tv_heard, tv_heardParams);
		rl_heard.addView(tv_exit, exitParams);
				
		rl_card.addView(div, divLayoutParams);
		rl_card.addView(rl_heard, heardLayoutParams);
		rl_card.addView(footerView, footerViewParams);
		builder.setView(rl_card);
		dialog_change = builder.create();
		WindowManager.LayoutParams wl = dialog_change.getWindow().getAttributes();
		// Moves the dialog up from its default position by a quarter of the screen width, e.g.
		// -270 px on a 1080 px screen. The attributes are changed before show so they are in
		// effect when it appears.
		wl.y = -mWidth / 4;
		// Outside touches do not close it; it closes through tv_exit, or when footerView finishes
		// the activity.
		dialog_change.setCanceledOnTouchOutside(false);
		dialog_change.show();
	}
}
