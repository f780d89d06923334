/*
 * Collects the holder details for a credit card that was already chosen before this screen opened,
 * then submits them with the order fields to begin binding that card. onCreate runs initData,
 * which copies the intent's order map and card extras into orderInfo, and then initView, which
 * builds every view in code; the views read those fields, so the two must run in that order. The
 * text watchers only toggle delete icons and recolor the submit button, while MyOnclickListener
 * validates on click, runs the request on a worker thread and reports through handler. A "0000"
 * result opens BindCheckCodeInputActivity for a result, and onActivityResult passes a success back
 * to this activity's caller and closes this screen.
 */
package com.melrafen;

import android.app.ActionBar.LayoutParams;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.melrafen.utils.MelrafenSubmit;
import com.melrafen.utils.MelrafenUtil;
import com.melrafen.utils.PayTask;
import com.melrafen.utils.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑卡页面（绑信用卡）
 * 
 */
public class BindCreditCardActivity extends BaseActivity implements View.OnClickListener, LinearLayoutView.KeyBordStateListener {
	/**
	 * Confirm button of the most recent showDialog alert. onClick compares the tapped view with
	 * this reference to dismiss dialog_tips, so only the newest alert's button is matched.
	 */
	private TextView conferm;
	/** 姓名 */
	private EditText et_owner_name;
	/** 身份证 */
	private EditText et_id_no_input;
	/** CVV2 */
	private EditText et_cvv2;
	/** 有效期 */
	private EditText et_valid;
	/** 手机号 */
	private EditText et_phone_no;
	/** 同意*/
	private CheckBox cb_accept;
	private TextView tv_chosen_card;
	/** 卡号 */
	private TextView tv_card_no;
	/** 支付按钮 */
	private Button btn_bind_card;
	/** 返回键 */
	private ImageView iv_backArrow;
	/** 展开键 */
	private ImageView iv_downArrow;
	/** 协议 */
	private TextView tv_protocol;
	/** 右边的布局 */
	private RelativeLayout rl_card_no_right;
	/** 末尾的文本 */
	private TextView footerView;
	/** alert */
	private AlertDialog dialog_tips;
	/**
	 * The change-card dialog built by showChangeCardDialog. tv_exit dismisses it; footerView ends
	 * the activity instead.
	 */
	private AlertDialog dialog_change;
	/** 银行图标 */
	private ImageView bankLogo;
	/** 按钮图标 */
	private ImageView iv_about_cvv2;
	/** 按钮图标 */
	private ImageView iv_about_phone_no;
	/** 按钮图标 */
	private ImageView iv_about_valid;
	/** 线性布局 */
	private LinearLayout linearLayout1;
	/**
	 * Order-number row. It starts GONE and is toggled together with linearLayout1 by iv_downArrow.
	 */
	private LinearLayout linearLayout2;
	/**
	 * Amount row. It starts visible; stateChange hides or shows it when the root layout reports a
	 * keyboard state change.
	 */
	private LinearLayout linearLayout3;
	private LinearLayout ll_card_no;
	/** 分隔线 */
	private TextView mDiv_Line1_2;
	/**
	 * Divider under the merchant row, hidden and shown with it. initView also declares a local
	 * variable with this name for the ID-number divider, and that local is a separate view the
	 * toggle never touches.
	 */
	private LinearLayout ll_div1;
	/** 条款同意 */
	private boolean bol_agreement;
	/**
	 * 删除键
	 */
	private ImageView iv_delete0;
	/**
	 * iv_delete1 to iv_delete4 clear the ID, security-code, expiry and phone inputs in that order.
	 * Their watchers make each one visible only while its field has text.
	 */
	private ImageView iv_delete1;
	private ImageView iv_delete2;
	private ImageView iv_delete3;
	private ImageView iv_delete4;
	
	/**
	 * Close mark of the change-card dialog. It is rebuilt each time that dialog is shown.
	 */
	private TextView tv_exit;
	/**
	 * Intent extras as received. They are forwarded unchanged to the check-code screen on success.
	 */
	private Bundle  bundle;
	/**
	 * Card number with all whitespace removed. It is both shown in tv_card_no and sent as card_no.
	 */
	private String card_no;
	private String bank_name;
	private String merchant_name;
	private OrderInfo orderInfo;
	/**
	 * Raw display width in pixels, read once in initView. All column widths and the dialog offset
	 * are derived from it.
	 */
	private int mWidth;
	/** 后台请求 */
	private static String post;
	/**
	 * Request parameters for the latest valid submit click. It is rebuilt on every click and read
	 * by the worker thread.
	 */
	private Map<String, String> mapBindCard;
	/**
	 * Decrypted reply parsed into a map. It is written on the worker thread.
	 */
	private Map<String, Object> resultMap;
	/** 进度条 */
	private ProgressDialog bind_card_pDialog;
	/**
	 * Soft input is set to pan before any view exists, so a shown keyboard shifts the window
	 * rather than resizing this hand-built layout. initData must precede initView because the view
	 * code reads orderInfo, card_no, bank_name and merchant_name.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initData();
		initView();
	}
	/**
	 * Requires a "map" extra holding a SerializableMap and a "card_no" extra. If either is
	 * missing, the cast or replaceAll throws during onCreate. Each order field is copied by key
	 * into a fresh OrderInfo, and a key absent from the map hands null to its setter.
	 */
	private void initData() {
		Intent intent = getIntent();
		bundle = intent.getExtras();
		SerializableMap serializableMap = (SerializableMap) bundle.get("map");
		map = serializableMap.getMap();
		orderInfo = new OrderInfo();
		intent = getIntent();
		card_no = intent.getStringExtra("card_no");
		// The pattern matches runs of whitespace, including empty runs, so every space, tab or
		// newline is dropped. For example, "1234 5678 9012" becomes "123456789012".
		card_no = card_no.replaceAll("\\s*", "");
		bank_name = intent.getStringExtra("bank_name");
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
		orderInfo.setTotal_fee(map.get("total_fee"));
	}
	/**
	 * Builds the whole tree under one vertical LinearLayoutView: title bar, collapsible merchant
	 * and order rows, amount row, chosen-card block, five input rows, agreement line, submit
	 * button and footer text. The root reports keyboard changes to stateChange. Each row gives its
	 * label 9/40 of the screen width, and the views after the label add up to 31/40.
	 */
	private void initView() {
		//动态创建界面
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// Widths are computed as mWidth * k / 40 in int arithmetic, multiplying first. At 1080 px
		// a label gets 1080*9/40 = 243 px and a value column 1080*31/40 = 837 px.
		mWidth = wm.getDefaultDisplay().getWidth();
		LinearLayoutView content=new LinearLayoutView(this);
		// Registers this activity for keyboard state callbacks; they arrive in stateChange.
		content.setKeyBordStateListener(this);
		content.setLayoutParams(new LinearLayout.LayoutParams
				(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.parseColor("#F1F3F5"));
		//标题
		LinearLayout titleLayout=new LinearLayout(this);
		LinearLayout.LayoutParams param=new LinearLayout.LayoutParams
				(LayoutParams.MATCH_PARENT,dip2px(this, 50));
		titleLayout.setLayoutParams(param);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setBackgroundColor(Color.parseColor("#323236"));
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		iv_backArrow=new ImageView(this);
		iv_backArrow.setLayoutParams(new LayoutParams(dip2px(this, 50), dip2px(this, 50)));
		iv_backArrow.setImageDrawable(MelrafenUtil.getResDrawable(this, "backArrow.png"));
		iv_backArrow.setPadding(dip2px(this, 14), 0, dip2px(this, 7),0);
		iv_backArrow.setOnClickListener(this);
		
		LinearLayout.LayoutParams param3=new LinearLayout.LayoutParams
				(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView tv_title=new TextView(this);
		tv_title.setLayoutParams(param3);
		tv_title.setText("融宝收银台");
		tv_title.setTextSize(20);
		tv_title.setTextColor(Color.WHITE);
		tv_title.setHeight(dip2px(this, 44));
		// Right padding roughly balances the 50 dp back arrow on the left, so the centered title
		// sits near the screen middle.
		tv_title.setPadding(0, 0, dip2px(this, 45), 0);
		tv_title.setGravity(Gravity.CENTER);
		titleLayout.addView(iv_backArrow);
		titleLayout.addView(tv_title);
		
		content.addView(titleLayout);
		
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams
				(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params22 = new LinearLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		//商户名称（可收起）
		linearLayout1=new LinearLayout(this);
		linearLayout1.setLayoutParams(params22);
		linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout1.setBackgroundColor(Color.WHITE);
		linearLayout1.setPadding(dip2px(this, 10), 0, 0, 0);
		// The merchant row starts GONE; only the iv_downArrow toggle in onClick shows it.
		linearLayout1.setVisibility(View.GONE);
		
		TextView tv_merchantName=new TextView(this);
		tv_merchantName.setLayoutParams(params2);
		tv_merchantName.setText("商户名称");
		tv_merchantName.setTextSize(14f);
		tv_merchantName.setTextColor(Color.BLACK);
		tv_merchantName.setWidth(mWidth * 9/40);
		tv_merchantName.setHeight(dip2px(this, 40));
		Log.e("tyt", dip2px(this, 50)+"===50dp-->px");
		tv_merchantName.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView tv_merchantName_value = new TextView(this);
		tv_merchantName_value.setLayoutParams(params22);
		tv_merchantName_value.setText(merchant_name);
		tv_merchantName_value.setTextSize(14f);
		tv_merchantName_value.setTextColor(Color.BLACK);
		tv_merchantName_value.setWidth(mWidth * 31 / 40);
		tv_merchantName_value.setHeight(dip2px(this, 40));
		tv_merchantName_value.setGravity(Gravity.CENTER_VERTICAL);
		
		//分割线
		ll_div1=new LinearLayout(this);
		LinearLayout.LayoutParams params2div = new LinearLayout.LayoutParams
				(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		ll_div1.setLayoutParams(params2div);
		// Starts hidden along with the merchant row it underlines.
		ll_div1.setVisibility(View.GONE);
		ll_div1.setOrientation(LinearLayout.HORIZONTAL);
		ll_div1.setBackgroundColor(Color.WHITE);
		ll_div1.setPadding(dip2px(this, 10), 0, 0, 0);
		
		TextView mDiv_Line1 = new TextView(this);
		// A 0.75 dp height still passes through dip2px's +1. At density 3.0 it becomes
		// (int)(2.25+1) = 3 px.
		mDiv_Line1.setHeight(dip2px(this, (float)0.75));
		mDiv_Line1.setWidth(mWidth - dip2px(this, 10));
		mDiv_Line1.setBackgroundColor(Color.parseColor("#D1D3D5"));
		
		linearLayout1.addView(tv_merchantName);
		linearLayout1.addView(tv_merchantName_value);
		ll_div1.addView(mDiv_Line1);
		
		content.addView(linearLayout1);
		content.addView(ll_div1);
		//订单号
		linearLayout2=new LinearLayout(this);
		linearLayout2.setLayoutParams(params22);
		linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout2.setBackgroundColor(Color.WHITE);
		linearLayout2.setPadding(dip2px(this, 10), 0, 0, 0);
		linearLayout2.setVisibility(View.GONE);
		
		TextView tv_order=new TextView(this);
		tv_order.setLayoutParams(params22);
		tv_order.setText("订单号");
		tv_order.setTextSize(14f);
		tv_order.setTextColor(Color.BLACK);
		tv_order.setWidth(mWidth * 9 /40);
		tv_order.setHeight(dip2px(this, 40));
		tv_order.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView tv_order_value = new TextView(this);
		tv_order_value.setLayoutParams(params22);
		tv_order_value.setText(orderInfo.getOrder_no());
		tv_order_value.setTextSize(14f);
		tv_order_value.setTextColor(Color.BLACK);
		tv_order_value.setWidth(mWidth * 31 / 40);
		tv_order_value.setHeight(dip2px(this, 40));
		tv_order_value.setGravity(Gravity.CENTER_VERTICAL);
		
		mDiv_Line1_2 = new TextView(this);
		mDiv_Line1_2.setHeight(dip2px(this, (float)0.75));
		// Divider under the order row. It is toggled with that row and has no width set, unlike
		// the merchant divider.
		mDiv_Line1_2.setVisibility(View.GONE);
		mDiv_Line1_2.setBackgroundColor(Color.parseColor("#D1D3D5"));
		
		linearLayout2.addView(tv_order);
		linearLayout2.addView(tv_order_value);
		content.addView(linearLayout2);
		content.addView(mDiv_Line1_2);
		//应付金额
		linearLayout3=new LinearLayout(this);
		// Uses params2, which is match-parent wide, while the merchant and order rows use
		// wrap-content params22.
		linearLayout3.setLayoutParams(params2);
		linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout3.setBackgroundColor(Color.WHITE);
		linearLayout3.setPadding(dip2px(this, 10), 0, 0, 0);
		
		TextView tv_yinfu=new TextView(this);
		tv_yinfu.setLayoutParams(params22);
		tv_yinfu.setText("应付金额");
		tv_yinfu.setTextSize(14f);
		tv_yinfu.setTextColor(Color.BLACK);
		tv_yinfu.setWidth(mWidth * 9 / 40);
		tv_yinfu.setHeight(dip2px(this, 50));
		tv_yinfu.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView tv_yinfu_value = new TextView(this); 
		tv_yinfu_value.setLayoutParams(params22);
		tv_yinfu_value.getPaint().setFakeBoldText(true);
		// Shows total_fee exactly as it arrived in the intent map, after a currency sign. The
		// submit path sends a converted value instead.
		tv_yinfu_value.setText("￥ "+orderInfo.getTotal_fee());
		tv_yinfu_value.setTextSize(16f);
		tv_yinfu_value.setTextColor(Color.RED);
		// The 25/40 value plus the 44 dp arrow fill the row after the 9/40 label.
		tv_yinfu_value.setWidth(mWidth * 25 / 40);
		tv_yinfu_value.setHeight(dip2px(this, 50));
		tv_yinfu_value.setGravity(Gravity.CENTER_VERTICAL);
		
		iv_downArrow=new ImageView(this);
		iv_downArrow.setPadding(dip2px(this, 7), 0,dip2px(this, 20), 0);
		iv_downArrow.setLayoutParams(new LayoutParams(dip2px(this, 44), dip2px(this, 44)));
		iv_downArrow.setImageDrawable(MelrafenUtil.getResDrawable(this, "downArrow.png"));
		// Tapping the arrow expands or collapses the merchant and order rows; see onClick.
		iv_downArrow.setOnClickListener(this);
		
		TextView mDiv_Line0 = new TextView(this);
		mDiv_Line0.setHeight(dip2px(this, (float)0.75));
		mDiv_Line0.setBackgroundColor(Color.parseColor("#D1D3D5"));
		
		linearLayout3.addView(tv_yinfu);
		linearLayout3.addView(tv_yinfu_value);
		linearLayout3.addView(iv_downArrow);
		content.addView(linearLayout3);
		content.addView(mDiv_Line0);
		//选择银行卡布局
		RelativeLayout chosenCardLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams params2a = new RelativeLayout.LayoutParams
				(LayoutParams.MATCH_PARENT,dip2px(this, 85));
		params2a.addRule(RelativeLayout.CENTER_VERTICAL);
		// -1 is the value of RelativeLayout.TRUE, so these addRule calls switch the rule on, as
		// the explicit TRUE does later.
		params2a.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		chosenCardLayout.setPadding(
				dip2px(this, 15), 
				dip2px(this, 20),
				dip2px(this, 20),
				dip2px(this, 20));
		//动态创建内容
		RelativeLayout chosen_card_value=new RelativeLayout(this);
		// The inner RelativeLayout holds logo, bank name and number. It wraps its width so the
		// change area on the right keeps its own space.
		RelativeLayout.LayoutParams cardvalueparamwrapcontent = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		
		
		bankLogo = new ImageView(this);
		RelativeLayout.LayoutParams layoutparam_bankLogo = new RelativeLayout.LayoutParams
				(dip2px(this, 20), dip2px(this, 20));
		layoutparam_bankLogo.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		// Id 100 is the anchor: the bank name is placed RIGHT_OF it and the card number BELOW it.
		// Ids only need to be unique among this layout's children.
		bankLogo.setId(100);
		// The bank logo drawable is looked up by bank_name.
		bankLogo.setImageDrawable(MelrafenUtil.getResBankDrawable(this, bank_name));
		
		TextView bank_name_value = new TextView(this);
		RelativeLayout.LayoutParams layoutparam_bank_name_value = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutparam_bank_name_value.addRule(RelativeLayout.RIGHT_OF, 100);
		bank_name_value.setPadding(dip2px(this, 4), dip2px(this, 0), dip2px(this, 0), dip2px(this, 0));
		bank_name_value.setGravity(Gravity.CENTER_VERTICAL);
		bank_name_value.setLayoutParams(layoutparam_bank_name_value);
		bank_name_value.setTextSize(14f);
		bank_name_value.setText(bank_name+"(信用卡)");
		
		tv_card_no = new TextView(this);
		RelativeLayout.LayoutParams layoutparam_card_no = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutparam_card_no.addRule(RelativeLayout.BELOW, 100);
		layoutparam_card_no.setMargins(dip2px(this, 0), dip2px(this, 4), dip2px(this, 0), dip2px(this, 0));
		tv_card_no.setTextSize(14f);
		tv_card_no.getPaint().setFakeBoldText(true); 
		tv_card_no.setText(card_no);
		
		chosen_card_value.addView(bankLogo, layoutparam_bankLogo);
		chosen_card_value.addView(bank_name_value, layoutparam_bank_name_value);
		chosen_card_value.addView(tv_card_no, layoutparam_card_no);
		
		chosenCardLayout.addView(chosen_card_value, cardvalueparamwrapcontent);
		//选择银行卡的右侧布局
		rl_card_no_right = new RelativeLayout(this);
		RelativeLayout.LayoutParams chosencardleftparam = new RelativeLayout.LayoutParams
				(dip2px(this, 50), LayoutParams.WRAP_CONTENT);
		chosencardleftparam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		chosencardleftparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		chosencardleftparam.setMargins(dip2px(this, 10), dip2px(this, 10), dip2px(this, 0), dip2px(this, 10));
		// Only this right-hand area opens the change-card dialog, not the whole card block.
		rl_card_no_right.setOnClickListener(this);
		TextView tv_chosencard = new TextView(this);
		RelativeLayout.LayoutParams chosencardparamwc = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		chosencardparamwc.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		chosencardparamwc.addRule(RelativeLayout.CENTER_VERTICAL,-1);
		tv_chosencard.setTextSize(12f);
		tv_chosencard.setText("更换");
		tv_chosencard.setTextColor(Color.parseColor("#2575CE"));
		tv_chosencard.setGravity(Gravity.CENTER);
		tv_chosencard.setId(2);
		
		ImageView chosencardlogo = new ImageView(this);
		RelativeLayout.LayoutParams chosencardlogoparam = new RelativeLayout.LayoutParams
				(dip2px(this, 20), dip2px(this, 20));
		chosencardlogo.setImageDrawable(MelrafenUtil.getResDrawable(this, "changeIcon.png"));
		chosencardlogoparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		chosencardlogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		rl_card_no_right.addView(tv_chosencard, chosencardparamwc);
		rl_card_no_right.addView(chosencardlogo, chosencardlogoparam);
		
		chosenCardLayout.addView(rl_card_no_right, chosencardleftparam);
		content.addView(chosenCardLayout, params2a);
		//分割线
		TextView mDiv_Line2 = new TextView(this);
		mDiv_Line2.setHeight(dip2px(this, (float)0.75));
		mDiv_Line2.setBackgroundColor(Color.parseColor("#D1D3D5"));
		content.addView(mDiv_Line2);
		//姓名
		LinearLayout ll_name = new LinearLayout(this);
		ll_name.setLayoutParams(params2);
		ll_name.setOrientation(LinearLayout.HORIZONTAL);
		ll_name.setBackgroundColor(Color.WHITE);
		ll_name.setGravity(Gravity.CENTER_VERTICAL);
		ll_name.setPadding(dip2px(this, 10), 0, 0, 0);
		
		TextView tv_name_value0 = new TextView(this);
		tv_name_value0.setLayoutParams(params22);
		tv_name_value0.setText("姓名");
		tv_name_value0.setTextSize(14f);
		tv_name_value0.setTextColor(Color.BLACK);
		tv_name_value0.setWidth(mWidth * 9 / 40);
		tv_name_value0.setHeight(dip2px(this, 45));
		tv_name_value0.setGravity(Gravity.CENTER_VERTICAL);
		
		// Holder name input, capped at 26 characters by the LengthFilter below.
		et_owner_name = new EditText(this);
		et_owner_name.setLayoutParams(params22);
		et_owner_name.setHint("付款银行卡的开户姓名");
		et_owner_name.setTextSize(14f);
		et_owner_name.setTextColor(Color.BLACK);
		et_owner_name.setPadding(0, 0, 0, 0);
		// 25/40 for the input plus 6/40 for the delete icon makes 31/40.
		et_owner_name.setWidth(mWidth * 25 / 40);
		et_owner_name.setHeight(dip2px(this, 45));
		et_owner_name.setBackground(null);
		// 设置字符长度限制
		et_owner_name.setFilters(
			new InputFilter[] { new InputFilter.LengthFilter(26)});
	   // 文字靠左、垂直居中
		et_owner_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		et_owner_name.addTextChangedListener(ownerNameWatcher);
		iv_delete0 = new ImageView(this);
		LayoutParams iv_delete0param = new LayoutParams
				(mWidth * 6 / 40, dip2px(this, 20));
		iv_delete0.setLayoutParams(iv_delete0param);
		iv_delete0.setPadding(0, 0, dip2px(this, 20), 0);
		iv_delete0.setImageDrawable(MelrafenUtil.getResDrawable(this, "deleteIcon.png"));
		iv_delete0.setOnClickListener(this);
		// Starts GONE while the other delete icons start INVISIBLE. After the first edit, the
		// watcher switches it only between INVISIBLE and VISIBLE, so from then on it keeps its
		// slot even when the field is empty.
		iv_delete0.setVisibility(View.GONE);
		
		LinearLayout ll_div0 = new LinearLayout(this);
		ll_div0.setLayoutParams(params2div);
		ll_div0.setOrientation(LinearLayout.HORIZONTAL);
		ll_div0.setBackgroundColor(Color.WHITE);
		ll_div0.setPadding(dip2px(this, 10), 0, 0, 0);
		
		TextView mDiv_Line0_1 = new TextView(this);
		mDiv_Line0_1.setWidth(mWidth - dip2px(this, 10));
		mDiv_Line0_1.setHeight(dip2px(this, (float)0.75));
		mDiv_Line0_1.setBackgroundColor(Color.parseColor("#D1D3D5"));
		ll_name.addView(tv_name_value0);
		ll_name.addView(et_owner_name);
		ll_name.addView(iv_delete0);
		
		ll_div0.addView(mDiv_Line0_1);
		content.addView(ll_name);
		content.addView(ll_div0);
		//身份证
		LinearLayout ll_id = new LinearLayout(this);
		ll_id.setLayoutParams(params2);
		ll_id.setOrientation(LinearLayout.HORIZONTAL);
		ll_id.setBackgroundColor(Color.WHITE);
		ll_id.setGravity(Gravity.CENTER_VERTICAL);
		ll_id.setPadding(dip2px(this, 10), 0, 0, 0);
		
		
		
		TextView tv_id_value0 = new TextView(this);
		tv_id_value0.setLayoutParams(params22);
		tv_id_value0.setText("身份证");
		tv_id_value0.setTextSize(14f);
		tv_id_value0.setTextColor(Color.BLACK);
		tv_id_value0.setWidth(mWidth * 9 / 40);
		tv_id_value0.setHeight(dip2px(this, 45));
		tv_id_value0.setGravity(Gravity.CENTER_VERTICAL);
		//删除按钮
		iv_delete1 = new ImageView(this);
		LayoutParams iv_delete1param = new LayoutParams
				(mWidth * 6 / 40, dip2px(this, 20));
		iv_delete1.setLayoutParams(iv_delete1param);
		iv_delete1.setImageDrawable(MelrafenUtil.getResDrawable(this, "deleteIcon.png"));
		iv_delete1.setVisibility(View.GONE);
		iv_delete1.setPadding(0, 0, dip2px(this, 20), 0);
		iv_delete1.setOnClickListener(this);
		//输入
		et_id_no_input = new EditText(this);
		// ID-number input, capped at 18 characters.
		et_id_no_input.setHint("办理银行卡的身份证号");
		et_id_no_input.setBackground(null);
		et_id_no_input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });//最大限制输入18位字符
		et_id_no_input.setTextSize(14f);
		et_id_no_input.setPadding(0, 0, 0, 0);
		et_id_no_input.setWidth(mWidth * 25 / 40);
		et_id_no_input.setHeight(dip2px(this, 45));
		et_id_no_input.setTextColor(Color.BLACK);
		et_id_no_input.setGravity(Gravity.CENTER_VERTICAL);
		et_id_no_input.addTextChangedListener(idNoWatcher);
		// The key listener keeps only digits and x/X, and idNoWatcher then lowercases any X.
		// getInputType only picks the soft keyboard; getAcceptedChars decides which characters get
		// through.
		et_id_no_input.setKeyListener(new NumberKeyListener(){//改变键盘（只允许数字、X输入）
			@Override
			protected char[] getAcceptedChars() {
				char[] numberChars = {'0','1','2','3','4','5','6','7','8','9','x','X'};
				return numberChars;
			}
			@Override
			public int getInputType() {
				return 2;
			}
		});
		// This local shadows the field of the same name. It is the divider under the ID row and is
		// never hidden.
		LinearLayout ll_div1 = new LinearLayout(this);
		ll_div1.setLayoutParams(params2div);
		ll_div1.setOrientation(LinearLayout.HORIZONTAL);
		ll_div1.setBackgroundColor(Color.WHITE);
		ll_div1.setPadding(dip2px(this, 10), 0, 0, 0);
		
		TextView mDiv_Line1_1 = new TextView(this);
		mDiv_Line1_1.setWidth(mWidth - dip2px(this, 10));
		mDiv_Line1_1.setHeight(dip2px(this, (float)0.75));
		mDiv_Line1_1.setBackgroundColor(Color.parseColor("#D1D3D5"));
		
		ll_id.addView(tv_id_value0);
		ll_id.addView(et_id_no_input);
		ll_id.addView(iv_delete1);
		ll_div1.addView(mDiv_Line1_1);
		content.addView(ll_id);
		content.addView(ll_div1);
		//安全码
		LinearLayout ll_security_code = new LinearLayout(this);
		ll_security_code.setLayoutParams(params2);
		ll_security_code.setOrientation(LinearLayout.HORIZONTAL);
		ll_security_code.setBackgroundColor(Color.WHITE);
		ll_security_code.setGravity(Gravity.CENTER_VERTICAL);
		ll_security_code.setPadding(dip2px(this, 10), 0, 0, 0);
		
		TextView tv_security_code = new TextView(this);
		tv_security_code.setLayoutParams(params22);
		tv_security_code.setText("安全码");
		tv_security_code.setTextSize(14f);
		tv_security_code.setTextColor(Color.BLACK);
		tv_security_code.setWidth(mWidth * 9 / 40);
		tv_security_code.setHeight(dip2px(this, 44));
		tv_security_code.setGravity(Gravity.CENTER_VERTICAL);
		
		// Security-code input, limited to 3 characters with a phone-style keyboard.
		et_cvv2 = new EditText(this);
		et_cvv2.setLayoutParams(params22);
		et_cvv2.setHint("该卡背面后三位数字");
		et_cvv2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
		et_cvv2.setInputType(InputType.TYPE_CLASS_PHONE);
		et_cvv2.setBackground(null);
		et_cvv2.addTextChangedListener(cvv2Watcher);
		
		iv_delete2 = new ImageView(this);
		LayoutParams iv_delete2param = new LayoutParams
				(mWidth * 6 / 40, dip2px(this, 20));
		iv_delete2.setLayoutParams(iv_delete2param);
		iv_delete2.setImageDrawable(MelrafenUtil.getResDrawable(this, "deleteIcon.png"));
		// INVISIBLE rather than GONE, so the row's widths stay fixed while the field is empty.
		iv_delete2.setVisibility(View.INVISIBLE);
		iv_delete2.setPadding(0, 0, dip2px(this, 10), 0);
		iv_delete2.setOnClickListener(this);
		//关于安全码
		iv_about_cvv2 = new ImageView(this);
		// Opens showDialog with an explanatory image.
		iv_about_cvv2.setLayoutParams(new LayoutParams(mWidth * 6 / 40, dip2px(this, 20)));
		iv_about_cvv2.setImageDrawable(MelrafenUtil.getResDrawable(this, "aboutPhoneNo.png"));
		iv_about_cvv2.setPadding(0, 0, dip2px(this, 20), 0);
		iv_about_cvv2.setOnClickListener(this);
		
		et_cvv2.setTextSize(14f);
		et_cvv2.setTextColor(Color.BLACK);
		et_cvv2.setPadding(0, 0, 0, 0);
		// 19/40 for the input plus two 6/40 icons makes 31/40, matching the other rows.
		et_cvv2.setWidth(mWidth * 19 / 40);
		et_cvv2.setHeight(dip2px(this, 44));
		et_cvv2.setGravity(Gravity.CENTER_VERTICAL);
		
		LinearLayout ll_div5 = new LinearLayout(this);
		ll_div5.setLayoutParams(params2div);
		ll_div5.setOrientation(LinearLayout.HORIZONTAL);
		ll_div5.setBackgroundColor(Color.WHITE);
		ll_div5.setPadding(dip2px(this, 10), 0, 0, 0);
		
		TextView mDiv_Line5_2 = new TextView(this);
		mDiv_Line5_2.setWidth(mWidth - dip2px(this, 10));
		mDiv_Line5_2.setHeight(dip2px(this, (float)0.75));
		mDiv_Line5_2.setBackgroundColor(Color.parseColor("#D1D3D5"));
		
		ll_security_code.addView(tv_security_code);
		ll_security_code.addView(et_cvv2);
		ll_security_code.addView(iv_delete2);
		ll_security_code.addView(iv_about_cvv2);
		content.addView(ll_security_code);
		content.addView(mDiv_Line5_2);
		//有效期
		LinearLayout ll_valid = new LinearLayout(this);
		ll_valid.setLayoutParams(params2);
		ll_valid.setOrientation(LinearLayout.HORIZONTAL);
		ll_valid.setBackgroundColor(Color.WHITE);
		ll_valid.setGravity(Gravity.CENTER_VERTICAL);
		ll_valid.setPadding(dip2px(this, 10), 0, 0, 0);
		
		TextView tv_valid_value7 = new TextView(this);
		tv_valid_value7.setLayoutParams(params22);
		tv_valid_value7.setText("有效期");
		tv_valid_value7.setTextSize(14f);
		tv_valid_value7.setTextColor(Color.BLACK);
		tv_valid_value7.setWidth(mWidth * 9/40);
		tv_valid_value7.setHeight(dip2px(this, 44));
		tv_valid_value7.setGravity(Gravity.CENTER_VERTICAL);
		
		// Expiry input, at most 4 characters. At submit time it is only checked for being
		// non-empty and is sent as typed under validthru.
		et_valid = new EditText(this);
		et_valid.setLayoutParams(params22);
		et_valid.setHint("月/年");
		et_valid.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
		et_valid.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_valid.setBackground(null);
		et_valid.addTextChangedListener(validWatcher);
		
		iv_delete3 = new ImageView(this);
		LayoutParams iv_delete3param = new LayoutParams
				(mWidth * 6 / 40, dip2px(this, 20));
		iv_delete3.setLayoutParams(iv_delete3param);
		iv_delete3.setImageDrawable(MelrafenUtil.getResDrawable(this, "deleteIcon.png"));
		iv_delete3.setVisibility(View.INVISIBLE);
		iv_delete3.setPadding(0, 0, dip2px(this, 10), 0);
		iv_delete3.setOnClickListener(this);
		//关于有效期
		iv_about_valid = new ImageView(this);
		iv_about_valid.setLayoutParams(new LayoutParams(mWidth * 6 / 40, dip2px(this, 20)));
		iv_about_valid.setImageDrawable(MelrafenUtil.getResDrawable(this, "aboutPhoneNo.png"));
		iv_about_valid.setPadding(0, 0, dip2px(this, 20), 0);
		iv_about_valid.setOnClickListener(this);
		
		et_valid.setTextSize(14f);
		et_valid.setTextColor(Color.BLACK);
		et_valid.setPadding(0, 0, 0, 0);
		et_valid.setWidth(mWidth * 19 / 40);
		et_valid.setHeight(dip2px(this, 44));
		et_valid.setGravity(Gravity.CENTER_VERTICAL);
		et_valid.addTextChangedListener(validWatcher);
		
		LinearLayout ll_div6 = new LinearLayout(this);
		ll_div6.setLayoutParams(params2div);
		ll_div6.setOrientation(LinearLayout.HORIZONTAL);
		ll_div6.setBackgroundColor(Color.WHITE);
		ll_div6.setPadding(dip2px(this, 10), 0, 0, 0);
		
		TextView mDiv_Line5_3 = new TextView(this);
		mDiv_Line5_3.setWidth(mWidth - dip2px(this, 10));
		mDiv_Line5_3.setHeight(dip2px(this, (float)0.75));
		mDiv_Line5_3.setBackgroundColor(Color.parseColor("#D1D3D5"));
		
		ll_valid.addView(tv_valid_value7);
		ll_valid.addView(et_valid);
		ll_valid.addView(iv_delete3);
		ll_valid.addView(iv_about_valid);
		
		ll_div6.addView(mDiv_Line5_3);
		content.addView(ll_valid);
		content.addView(ll_div6);
		//手机号
		LinearLayout ll_phone_no = new LinearLayout(this);
		ll_phone_no.setLayoutParams(params2);
		ll_phone_no.setOrientation(LinearLayout.HORIZONTAL);
		ll_phone_no.setBackgroundColor(Color.WHITE);
		ll_phone_no.setGravity(Gravity.CENTER_VERTICAL);
		ll_phone_no.setPadding(dip2px(this, 10), 0, 0, 0);
		
		TextView tv_phone_no = new TextView(this);
		tv_phone_no.setLayoutParams(params22);
		tv_phone_no.setText("手机号");
		tv_phone_no.setTextSize(14f);
		tv_phone_no.setTextColor(Color.BLACK);
		tv_phone_no.setWidth(mWidth * 9 / 40);
		tv_phone_no.setHeight(dip2px(this, 44));
		tv_phone_no.setGravity(Gravity.CENTER_VERTICAL);
		
		et_phone_no = new EditText(this);
		et_phone_no.requestFocus();
		et_phone_no.setLayoutParams(params22);
		et_phone_no.setHint("该卡银行预留的手机号");
		// Phone input, capped at 11 characters. Its value becomes orderInfo's phone, which is
		// forwarded to the check-code screen.
		et_phone_no.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		et_phone_no.setInputType(InputType.TYPE_CLASS_PHONE);
		et_phone_no.setBackground(null);
		et_phone_no.addTextChangedListener(phoneNoWatcher);
		
		iv_delete4 = new ImageView(this);
		LayoutParams iv_delete4param = new LayoutParams
				(mWidth * 6 / 40, dip2px(this, 20));
		iv_delete4.setLayoutParams(iv_delete4param);
		iv_delete4.setImageDrawable(MelrafenUtil.getResDrawable(this, "deleteIcon.png"));
		iv_delete4.setVisibility(View.INVISIBLE);
		iv_delete4.setPadding(0, 0, dip2px(this, 10), 0);
		iv_delete4.setOnClickListener(this);
		//关于手机号
		iv_about_phone_no = new ImageView(this);
		iv_about_phone_no.setLayoutParams(new LayoutParams(mWidth * 6 / 40, dip2px(this, 20)));
		iv_about_phone_no.setImageDrawable(MelrafenUtil.getResDrawable(this, "aboutPhoneNo.png"));
		iv_about_phone_no.setPadding(0, 0, dip2px(this, 20), 0);
		iv_about_phone_no.setOnClickListener(this);
		
		et_phone_no.setTextSize(14f);
		et_phone_no.setTextColor(Color.BLACK);
		et_phone_no.setPadding(0, 0, 0, 0);
		et_phone_no.setWidth(mWidth * 19 / 40);
		et_phone_no.setHeight(dip2px(this, 44));
		et_phone_no.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView mDiv_Line1_5 = new TextView(this);
		mDiv_Line1_5.setHeight(dip2px(this, (float)0.75));
		mDiv_Line1_5.setBackgroundColor(Color.parseColor("#D1D3D5"));
		
		ll_phone_no.addView(tv_phone_no);
		ll_phone_no.addView(et_phone_no);
		ll_phone_no.addView(iv_delete4);
		ll_phone_no.addView(iv_about_phone_no);
		content.addView(ll_phone_no);
		content.addView(mDiv_Line1_5);
		//同意
		LinearLayout ll_agreement = new LinearLayout(this);
		ll_agreement.setLayoutParams(params2);
		ll_agreement.setOrientation(LinearLayout.HORIZONTAL);
		ll_agreement.setPadding(dip2px(this, 10), dip2px(this, 5), 0, 0);
		
		cb_accept = new CheckBox(this);
		cb_accept.setLayoutParams(params22);
		// Starts checked. MyOnclickListener refuses to submit while it is unchecked.
		cb_accept.setChecked(true);
		cb_accept.setText("同意");
		cb_accept.setTextSize(10f);
		cb_accept.setTextColor(Color.parseColor("#A4A5A5"));
		
		tv_protocol = new TextView(this);
		tv_protocol.setLayoutParams(params22);
		tv_protocol.setText(" 《融宝快捷支付协议》\t");
		tv_protocol.setTextColor(Color.parseColor("#2575CE"));
		tv_protocol.setTextSize(10f);
		// The protocol text opens MelrafenProtocolActivity; it does not change the checkbox.
		tv_protocol.setOnClickListener(this);
		
		ll_agreement.addView(cb_accept);
		ll_agreement.addView(tv_protocol);
		content.addView(ll_agreement);
		
		btn_bind_card = new Button(this);
		LinearLayout.LayoutParams btnparam = 
				new LinearLayout.LayoutParams
				(LayoutParams.MATCH_PARENT, dip2px(this, 45));
		btnparam.gravity = Gravity.CENTER_HORIZONTAL;
		btnparam.setMargins(dip2px(this, 20), dip2px(this, 10),dip2px(this, 20), 0);
		btn_bind_card.setLayoutParams(btnparam);
		// Starts in the lighter color. The watchers only recolor it, and the click listener
		// attached at the end of initView works whatever the color.
		btn_bind_card.setBackgroundColor(Color.parseColor("#B3CDE9"));
		btn_bind_card.setText("下一步");
		btn_bind_card.setTextSize(14f);
		btn_bind_card.setTextColor(Color.WHITE);
		content.addView(btn_bind_card);
		
		// Fills the remaining height so the three footer lines can stack from the bottom edge.
		RelativeLayout bottomLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams bottomLayout_param = new RelativeLayout.LayoutParams
				(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		TextView copyRight_textView1 = createTextView(tv_title);
		RelativeLayout.LayoutParams bottomLayout_p_textView1 = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomLayout_p_textView1.addRule(RelativeLayout.ABOVE, 200);
		bottomLayout_p_textView1.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		copyRight_textView1.setText("融宝支付是央行颁发支付牌照的第三方支付公司。");
		
		TextView copyRight_textView2 = createTextView(tv_title);
		copyRight_textView2.setId(200);
		RelativeLayout.LayoutParams bottomLayout_p_textView2 = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomLayout_p_textView2.addRule(RelativeLayout.ABOVE, 300);
		bottomLayout_p_textView2.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		copyRight_textView2.setText("融宝收银台通过短信验证码、指纹收集等多重手段确保支付安全。");
		
		TextView copyRight = createTextView(tv_title);
		copyRight.setId(300);
		RelativeLayout.LayoutParams bottomLayout_param_copyRight = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomLayout_param_copyRight.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLayout_param_copyRight.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		copyRight.setText("Copyright©2015融宝支付");
		copyRight.setPadding(0, 0, 0, dip2px(this, 5));
		
		bottomLayout.addView(copyRight_textView1, bottomLayout_p_textView1);
		bottomLayout.addView(copyRight_textView2, bottomLayout_p_textView2);
		bottomLayout.addView(copyRight, bottomLayout_param_copyRight);
		
		content.addView(bottomLayout, bottomLayout_param);
		// The tree is attached only after every child is added; the submit listener follows.
		setContentView(content);
		btn_bind_card.setOnClickListener(new MyOnclickListener());
	}
	
	//创建一个TextView
	public TextView createTextView(TextView titleView){
		// Builds the small grey text style shared by the three footer lines. Callers set the text,
		// id and layout rules themselves.
		TextView textView = new TextView(this);
		textView.setTextColor(Color.parseColor("#919395"));
		textView.setTextSize(8f);
		return textView;
	}
	//金额分转元
	private String fen2Yuan() {
		// 创建一个数值格式化对象
		DecimalFormat numberFormat = new DecimalFormat("#,##0.00 ");
		// Moves the decimal point two places left and formats with grouping and two decimals,
		// keeping the trailing space from the pattern. For example, "123456789" becomes
		// "1,234,567.89 ". Text that is not a number makes the BigDecimal constructor throw
		// NumberFormatException.
		BigDecimal bigDecimal = new BigDecimal(orderInfo.getTotal_fee());
		bigDecimal = bigDecimal.movePointLeft(2);
		return numberFormat.format(bigDecimal);
	}
	
	/**
	 * Order fields from the intent's SerializableMap, filled by initData and read only there.
	 */
	private Map<String, String> map;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * views. what 0 means the server accepted the request; what 1 carries a result_msg string in
	 * its data bundle.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Intent intent = new Intent(BindCreditCardActivity.this,
						BindCheckCodeInputActivity.class);
				// Passes the entered phone and the original extras (order map, card fields) on.
				// The outcome comes back through onActivityResult with PayTask.REQUEST_CODE.
				intent.putExtra("phone", orderInfo.getPhone());
				intent.putExtras(bundle);
				startActivityForResult(intent, PayTask.REQUEST_CODE);
				// Dismisses the spinner created by the click that started this request.
				bind_card_pDialog.dismiss();
			}else if(msg.what == 1) {
				String msg_ = msg.getData().getString("result_msg");
				// With null title and image, the alert shows just the message and a confirm
				// button.
				showDialog(null, msg_, null);
				bind_card_pDialog.dismiss();
			}
		}
	};
	/**
	 * Dispatches by object identity. conferm, tv_exit and footerView are reassigned every time
	 * their dialog is built, so only the newest dialog's buttons match. A view matching no branch
	 * does nothing.
	 */
	@Override
	public void onClick(View v) {
		if(v == iv_backArrow){
			finish();
		}else if(v == tv_protocol){
			Intent intent = new Intent(BindCreditCardActivity.this, MelrafenProtocolActivity.class);
			startActivity(intent);
		}else if(v == iv_delete0){
			et_owner_name.getText().clear();
		}else if(v == iv_delete1){
			et_id_no_input.getText().clear();
		}else if(v == iv_delete2){
			et_cvv2.getText().clear();
		}else if(v == iv_delete3){
			et_valid.getText().clear();
		}else if(v == iv_delete4){
			et_phone_no.getText().clear();
		}else if(v == iv_downArrow){
			// linearLayout1's visibility decides the direction. Both rows and both dividers flip
			// together, and the arrow image follows.
			if(linearLayout1.getVisibility() == View.VISIBLE){
					linearLayout1.setVisibility(View.GONE);
					linearLayout2.setVisibility(View.GONE);
					mDiv_Line1_2.setVisibility(View.GONE);
					ll_div1.setVisibility(View.GONE);
					iv_downArrow.setImageDrawable(MelrafenUtil.getResDrawable(this, "downArrow.png"));
				}else{
					linearLayout1.setVisibility(View.VISIBLE);
					linearLayout2.setVisibility(View.VISIBLE);
					mDiv_Line1_2.setVisibility(View.VISIBLE);
					ll_div1.setVisibility(View.VISIBLE);
					iv_downArrow.setImageDrawable
						(MelrafenUtil.getResDrawable(this, "upArrow.png"));
				}
		}else if(v == iv_about_cvv2){
			showDialog("安全码说明", "CVN2是打印在信用卡背面签名处一串数字的末三位。", "cvv2.png");
		}else if(v == iv_about_valid){
			showDialog("有效期说明", "有效期是打印在信用卡正面卡号下方，标准格式为月份在前、年份在后的一串数字。", "valid.png");
		}else if(v == iv_about_phone_no){
			showDialog("银行预留手机号说明", "银行预留的手机号是办理该银行卡时所填写的手机号。\n没有预留、手机号忘记或者已停用，请联系银行客服更新处理。", null);
		}else if(v == conferm){
			// Closes only the latest alert held in dialog_tips.
			dialog_tips.dismiss();
		}else if(v == rl_card_no_right){
			showChangeCardDialog();
		}else if(v == tv_exit){
			dialog_change.dismiss();
		}else if(v == footerView){
			// Returns result code 102 to the caller and closes, so the caller handles picking
			// another card.
			setResult(102);
			finish();
		}
	}
	/** alert--新样式 */
	public void showDialog(String title, String msg, String imgName) {
		// A null title leaves out the title and its divider. A null imgName leaves out the image
		// and keeps the first confirm label; otherwise the image is added and the label switches.
		// The dialog is not cancelable, so only conferm closes it. Each call replaces dialog_tips
		// and conferm.
		LinearLayout ll_Main = new LinearLayout(BindCreditCardActivity.this);
		ll_Main.setOrientation(LinearLayout.VERTICAL);
		//标题
		TextView tv_title = new TextView(BindCreditCardActivity.this);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams
				(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		tv_title.setLayoutParams(params1);
		tv_title.setText(title);
		tv_title.setGravity(Gravity.CENTER);
		tv_title.setTextSize(15f);
		tv_title.setPadding
			(dip2px(this,10), dip2px(this,10),
				dip2px(this,10), dip2px(this,10));
		ll_Main.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView tv_div_line = new TextView(this);
		tv_div_line.setWidth(mWidth - dip2px(this, 10));
		tv_div_line.setHeight(dip2px(this, (float)0.75));
		tv_div_line.setBackgroundColor(Color.parseColor("#D1D3D5"));
		
		//提示信息
		TextView tv_message = new TextView(BindCreditCardActivity.this);
		tv_message.setLayoutParams(params1);
		tv_message.setText(msg);
		tv_message.setTextSize(13f);
		tv_message.setPadding
			(dip2px(this,10), dip2px(this,10),
				dip2px(this,10), dip2px(this,10));
		ImageView iv_tips = new ImageView(this);
		LinearLayout.LayoutParams params_logo = new LinearLayout.LayoutParams
				(mWidth * 3/5, mWidth * 9 /20); 
		params_logo.gravity = Gravity.CENTER;
		iv_tips.setLayoutParams(params_logo);
		if(imgName != null){
			iv_tips.setImageDrawable(MelrafenUtil.getResDrawable(this, imgName));
		}
		iv_tips.setPadding(0, 0, 0, dip2px(this, 10));
		//确定
		conferm = new TextView(BindCreditCardActivity.this);
		LinearLayout.LayoutParams layoutParams2 = 
				new LinearLayout.LayoutParams
				(LayoutParams.MATCH_PARENT, dip2px
									(BindCreditCardActivity.this, 50));
		conferm.setText("确定");
		conferm.setLayoutParams(layoutParams2);
		conferm.setTextSize(17f);
		conferm.setTextColor(Color.WHITE);
		conferm.setBackgroundColor(Color.parseColor("#398DEE"));
		conferm.setGravity(Gravity.CENTER);
		// Routes the confirm tap to onClick, which dismisses dialog_tips.
		conferm.setOnClickListener(this);
		//添加内容
		if(title != null){
			// Title and divider are added only when a title was given; handler errors pass null.
			ll_Main.addView(tv_title);
			ll_Main.addView(tv_div_line);
		}		
		ll_Main.addView(tv_message);
		if(imgName != null){
			ll_Main.addView(iv_tips);
			conferm.setText("知道了");
		}
		ll_Main.setGravity(Gravity.CENTER_VERTICAL);
		ll_Main.addView(conferm);
		// show() returns the displayed dialog, which is kept so onClick can dismiss it.
		dialog_tips = new AlertDialog.Builder(BindCreditCardActivity.this)
												.setView(ll_Main).setCancelable(false).show();
	}
	/**
	 * Called from the root LinearLayoutView. State 1 hides the amount row, giving the inputs more
	 * room; state 0 shows it again. Any other value leaves it as it is.
	 */
	@Override
	public void stateChange(int state) {
		switch (state){
		case 0:
			linearLayout3.setVisibility(View.VISIBLE);
			break;
		case 1:
			linearLayout3.setVisibility(View.GONE);
			break;
		}
		
	}
	/**
	 * Builds the change-card dialog in code: a title bar with a close mark, a divider and one
	 * "other card" line. Its tv_exit and footerView fields are rebuilt on each call.
	 */
	private void showChangeCardDialog() {
		//弹出dialog(更换银行卡 Layout)
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		RelativeLayout dialogLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams dialoglayoutparam = new RelativeLayout.LayoutParams
				(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		dialogLayout.setBackgroundColor(Color.WHITE);
		dialogLayout.setLayoutParams(dialoglayoutparam);
		
		RelativeLayout dialogTitle = new RelativeLayout(this);
		RelativeLayout.LayoutParams dialogTitleParam = new RelativeLayout.LayoutParams
				(LayoutParams.MATCH_PARENT,dip2px(this, 40));
		dialogTitle.setBackgroundColor(Color.WHITE);
		dialogTitleParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
		dialogTitleParam.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
		// The id is set again to 72 further down; the later value is the one in effect, and the
		// divider is placed BELOW 72.
		dialogTitle.setId(8);
		dialogTitle.setPadding(dip2px(this, 7), dip2px(this, 7), 0, dip2px(this, 7));
		//标题文字
		TextView textView = new TextView(this);
		RelativeLayout.LayoutParams textViewParam = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT,dip2px(this, 40));
		textViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(15f);
		textView.setText("请选择支付方式");
		textView.setTextColor(Color.parseColor("#939393"));
		dialogTitle.setId(72);
		//关闭按钮
		tv_exit = new TextView(this);
		RelativeLayout.LayoutParams tvparam = new RelativeLayout.LayoutParams
				(dip2px(this, 40), dip2px(this, 40));
		tvparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		tv_exit.setTextSize(12f);
		tv_exit.getPaint().setFakeBoldText(true); 
		tv_exit.setText("╳");
		tv_exit.setTextColor(Color.parseColor("#C2C5C6"));
		tv_exit.setPadding(0, dip2px(this, 4), dip2px(this, 20), 0);
		// The tap is routed to onClick, which dismisses dialog_change.
		tv_exit.setOnClickListener(this);
		//分割线
		TextView mDiv_Line1 = new TextView(this);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams
				(LayoutParams.MATCH_PARENT,dip2px(this, 0.5f));
		mDiv_Line1.setBackgroundColor(Color.parseColor("#D1D3D5"));
		params3.addRule(RelativeLayout.BELOW, 72);
		mDiv_Line1.setId(520);
		//其他银行卡支付
		footerView = new TextView(this);
		RelativeLayout.LayoutParams footerViewParam = new RelativeLayout.LayoutParams
				(LayoutParams.MATCH_PARENT,dip2px(this, 40));
		footerViewParam.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		// Placed BELOW the divider with id 520, which sits BELOW the title with id 72.
		footerViewParam.addRule(RelativeLayout.BELOW, 520);
		footerView.setTextSize(12);
		footerView.setTextColor(Color.parseColor("#2575CE"));
		footerView.setPadding(dip2px(this, 10), dip2px(this, 10),
				dip2px(this, 5), dip2px(this, 5));
		footerView.setText("╋  其他银行卡支付");
		footerView.setOnClickListener(this);
		
		dialogTitle.addView(textView,textViewParam);
		dialogTitle.addView(tv_exit,tvparam);
		dialogLayout.addView(mDiv_Line1, params3);
		dialogLayout.addView(dialogTitle, dialogTitleParam);
		dialogLayout.addView(footerView,footerViewParam);
		builder.setView(dialogLayout);
		// The window attributes are then shifted by -mWidth/4, so at 1080 px the dialog sits 270
		// px above its default position. Touches outside do not close it.
		dialog_change = builder.create();
		//对话框上移
		dialog_change.getWindow().
			getAttributes().y = -mWidth/4;
		dialog_change.setCanceledOnTouchOutside(false);
		dialog_change.show();
	}
	
	/**
	 * 定义内部类, 实现监听类接口
	 *
	 */
	class MyOnclickListener implements View.OnClickListener{

		/**
		 * Copies the inputs into orderInfo and builds mapBindCard before any check. Next it checks
		 * that the agreement box is ticked, then that the six values are non-empty, toasting and
		 * returning on the first failure. A click that passes shows a spinner and starts one
		 * worker thread; clicking again while one is pending starts another request and spinner.
		 */
		@Override
		public void onClick(View v) {
			//收集用户输入的参数
			orderInfo.setOwner(et_owner_name.getText().toString());
			orderInfo.setCert_no(et_id_no_input.getText().toString());
			// The card number comes from the intent, never from an input on this screen.
			orderInfo.setCard_no(card_no);
			orderInfo.setPhone(et_phone_no.getText().toString());
			String cvv2 = et_cvv2.getText().toString();
			String validthru = et_valid.getText().toString();
			
			mapBindCard = new HashMap<String, String>();
			mapBindCard.put("merchant_id", orderInfo.getMerchant_id());	
			mapBindCard.put("card_no", orderInfo.getCard_no());
			mapBindCard.put("owner", orderInfo.getOwner());
			// cert_type is always "01"; token_id is freshly generated on every click.
			mapBindCard.put("cert_type","01");
			mapBindCard.put("cert_no", orderInfo.getCert_no());
			mapBindCard.put("phone", orderInfo.getPhone());
			mapBindCard.put("cvv2", cvv2);
			mapBindCard.put("validthru", validthru);
			mapBindCard.put("order_no", orderInfo.getOrder_no());
			mapBindCard.put("transtime", orderInfo.getTranstime());
			mapBindCard.put("currency", orderInfo.getCurrency());
			// The amount goes through MelrafenUtil.yuan2Fen, while the screen shows the raw
			// total_fee string.
			mapBindCard.put("total_fee", MelrafenUtil.yuan2Fen(orderInfo.getTotal_fee()));
		
			mapBindCard.put("title", orderInfo.getTitle());
			mapBindCard.put("body", orderInfo.getBody());
			System.out.println("------------------------Title:" + orderInfo.getTitle() + "----Body:" + orderInfo.getBody());
			mapBindCard.put("member_id", orderInfo.getMember_id());
			mapBindCard.put("terminal_type", orderInfo.getTerminal_type());
			mapBindCard.put("terminal_info", orderInfo.getTerminal_info());
			mapBindCard.put("member_ip", orderInfo.getMember_ip());
			mapBindCard.put("seller_email", orderInfo.getSeller_email());
			mapBindCard.put("notify_url", orderInfo.getNotify_url());
			mapBindCard.put("version", MelrafenConfig.version);
			mapBindCard.put("token_id", MelrafenUtil.getUUID());	
			mapBindCard.put("sign_type", "MD5");
			
			// The agreement is checked first, so an unticked box is reported even when fields are
			// also empty.
			bol_agreement = cb_accept.isChecked();
			if(!bol_agreement){
				Toast.makeText(BindCreditCardActivity.this, "请确认同意《支付协议》", Toast.LENGTH_LONG).show();
				return;
			}else if(StringUtils.isEmpty(orderInfo.getOwner())||
					 StringUtils.isEmpty(orderInfo.getCert_no())||
					 StringUtils.isEmpty(orderInfo.getCard_no())||
					 StringUtils.isEmpty(orderInfo.getPhone())||
					 StringUtils.isEmpty(cvv2)||
					 StringUtils.isEmpty(validthru)){
					// Emptiness is tested with StringUtils.isEmpty on the trimmed-free raw text;
					// whitespace-only input is passed to that method as is.
					Toast.makeText(BindCreditCardActivity.this, "请完整输入上方信息", Toast.LENGTH_LONG).show();
					return;
			}
			// Always true here, since an unticked box already returned above.
			if(bol_agreement){
				//创建一个进度条
				bind_card_pDialog = new ProgressDialog(BindCreditCardActivity.this);
				bind_card_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				bind_card_pDialog.setMessage("请稍等...");
				bind_card_pDialog.setIndeterminate(true);
				// Outside touches cannot dismiss the spinner; it closes only in handleMessage.
				bind_card_pDialog.setCanceledOnTouchOutside(false);
				bind_card_pDialog.show();		
				//请求网络发送短信
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Network work runs on this thread to keep the main thread free. The
							// post and resultMap fields are written here, and only a Message
							// crosses back through handler.
							post = MelrafenSubmit.buildSubmit(mapBindCard, "/fast/credit/portal");
							//解密
							JSONObject obj = new JSONObject(post);
							// The reply must be a JSON object with encryptkey and data. data is
							// decrypted with that key and MelrafenConfig.privateKey, then fastjson
							// parses the plaintext into resultMap.
							String encryptkey = obj.getString("encryptkey");
							String pwd = SecurityUtil.decryptData
										(obj.getString("data"), encryptkey, MelrafenConfig.privateKey);
							//解析返回的结果
							resultMap = JSON.parseObject(pwd);
							//返回的结果码
							Message msg = Message.obtain();
							// The default is failure; only a result_code of exactly "0000" turns
							// it into 0.
							msg.what = 1;
							// If result_code is absent, get returns null and equals throws, which
							// lands in the catch below and shows the network-error text.
							if(resultMap.get("result_code".toString()).equals("0000")){
								msg.what = 0;
							}else{
								// The server's result_msg goes into the message bundle for handler
								// to show. If it is absent, toString throws and the catch takes
								// over.
								String msg_ = resultMap.get("result_msg").toString();
								Bundle b = new Bundle();
								b.putString("result_msg", msg_);
								msg.setData(b);
								msg.what = 1;
							}
							handler.sendMessage(msg);
						} catch (Exception e) {
							// Any failure in the network call, JSON parsing, decryption or key
							// lookup ends here. It sends what 1 with a fixed network-error text,
							// so the spinner is still dismissed and the user sees an alert.
							e.printStackTrace();
							Message errMsg = Message.obtain();
							errMsg.what = 1;
							Bundle errData = new Bundle();
							errData.putString("result_msg", "网络异常，请稍后重试");
							errMsg.setData(errData);
							handler.sendMessage(errMsg);
						}
					}					
				}).start();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only PayTask.RESULT_SUCCESS is passed up, with its data intent, before finishing. Any
		// other result leaves this screen open so the user can edit and retry.
		if(resultCode == PayTask.RESULT_SUCCESS){
			setResult(resultCode, data);
			finish();
		}
	}
	
	/**
	 * Shows the name field's delete icon while it has text. The button turns to the darker color
	 * only when name, phone and ID number are all non-empty.
	 */
	private TextWatcher ownerNameWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(TextUtils.isEmpty(s)){
				iv_delete0.setVisibility(View.INVISIBLE);
			}else{
				iv_delete0.setVisibility(View.VISIBLE);
			}
			// Security code and expiry play no part in this color check; they are tested only at
			// submit time.
			if(TextUtils.isEmpty(s) || TextUtils.isEmpty(et_phone_no.getText())
					|| TextUtils.isEmpty(et_id_no_input.getText())){
				btn_bind_card.setBackgroundColor(Color.parseColor
						("#B3CDE9"));
			}else{
				btn_bind_card.setBackgroundColor(Color.parseColor
						("#398DEE"));
			}
		}	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * Besides the icon and color updates, this watcher rewrites the ID text in lower case after
	 * every edit.
	 */
	private TextWatcher idNoWatcher = new TextWatcher() {
		// Cursor position saved across the rewrite in afterTextChanged.
		int index = 0;
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(TextUtils.isEmpty(s)){
				iv_delete1.setVisibility(View.INVISIBLE);
			}else{
				iv_delete1.setVisibility(View.VISIBLE);

			}
			// Same three-field check as the name watcher: ID, phone and name.
			if(TextUtils.isEmpty(s) || TextUtils.isEmpty(et_phone_no.getText())
					|| TextUtils.isEmpty(et_owner_name.getText())){
				btn_bind_card.setBackgroundColor(Color.parseColor
						("#B3CDE9"));
			}else{
				btn_bind_card.setBackgroundColor(Color.parseColor
						("#398DEE"));
			}
		}	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// 统一转为小写，并保持光标位置
			et_id_no_input.removeTextChangedListener(this);
			// The watcher is removed first because setText fires the watchers again; left
			// attached, this method would call itself without end. The cursor is read before
			// setText moves it.
			index = et_id_no_input.getSelectionStart();
			// Only X changes under lower-casing and the length stays the same, so the saved index
			// is still valid. For example, "11010119900307123X" with the cursor at 18 becomes
			// "...123x" with the cursor back at 18.
			et_id_no_input.setText(s.toString().toLowerCase());
			et_id_no_input.setSelection(index);
			
			// Reattaches the watcher for the next user edit.
			et_id_no_input.addTextChangedListener(this);
		}
	};
	
	/**
	 * Shows the security-code delete icon while that field has text.
	 */
	private TextWatcher cvv2Watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(TextUtils.isEmpty(s)){
				iv_delete2.setVisibility(View.INVISIBLE);
			}else{
				iv_delete2.setVisibility(View.VISIBLE);
			}
			// Checks this field together with phone and ID number; the name is not part of this
			// check.
			if(TextUtils.isEmpty(s) || TextUtils.isEmpty(et_phone_no.getText())
					|| TextUtils.isEmpty(et_id_no_input.getText())){
				btn_bind_card.setBackgroundColor(Color.parseColor
						("#B3CDE9"));
			}else{
				btn_bind_card.setBackgroundColor(Color.parseColor
						("#398DEE"));
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * Shows the expiry delete icon while that field has text.
	 */
	private TextWatcher validWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(TextUtils.isEmpty(s)){
				iv_delete3.setVisibility(View.INVISIBLE);
			}else{
				iv_delete3.setVisibility(View.VISIBLE);
			}
			// Checks this field together with phone and ID number, like the security-code watcher.
			if(TextUtils.isEmpty(s) || TextUtils.isEmpty(et_phone_no.getText())
					|| TextUtils.isEmpty(et_id_no_input.getText())){
				btn_bind_card.setBackgroundColor(Color.parseColor
						("#B3CDE9"));
			}else{
				btn_bind_card.setBackgroundColor(Color.parseColor
						("#398DEE"));
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * Shows the phone delete icon while that field has text.
	 */
	private TextWatcher phoneNoWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(TextUtils.isEmpty(s)){
				iv_delete4.setVisibility(View.INVISIBLE);
			}else{
				iv_delete4.setVisibility(View.VISIBLE);
			}
			// Checks phone, name and ID number, the same three fields as the name and ID watchers.
			if(TextUtils.isEmpty(s) || TextUtils.isEmpty(et_owner_name.getText())
					|| TextUtils.isEmpty(et_id_no_input.getText())){
				btn_bind_card.setBackgroundColor(Color.parseColor
						("#B3CDE9"));
			}else{
				btn_bind_card.setBackgroundColor(Color.parseColor
						("#398DEE"));
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	/**
	 * Converts dp to pixels with the screen density, adding 1 before truncating so small values
	 * never round down to zero. At density 2.0, 50 dp gives (int)(100+1) = 101 px and 0.75 dp
	 * gives (int)(1.5+1) = 2 px.
	 */
	public static int dip2px(Context paramContext, float paramFloat) {
		float f = paramContext.getResources().getDisplayMetrics().density;
		return (int) (paramFloat * f + 1.0F);
	}
}
