/*
 * Shows a payment screen, built entirely in code, where the user enters a bank card number for an
 * order passed in through the intent extras under "map". On creation it reads the order data,
 * builds the view tree and starts a background request for the merchant name, which fills a
 * collapsible merchant row. A text watcher regroups typed digits into blocks of four while keeping
 * the cursor in place. The next button queries the card type on a worker thread with a signed,
 * encrypted request, then opens a debit or credit binding screen with the order extras, or reports
 * the server message through a handler that shows a dialog and hides the progress dialog. A
 * success result from that screen is passed back to this screen's caller and closes it.
 */
package com.melrafen;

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
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melrafen.bean.SerializableMap;
import com.melrafen.config.MelrafenConfig;
import com.melrafen.security.SecurityUtil;
import com.melrafen.utils.DialogUtil;
import com.melrafen.utils.LogUtil;
import com.melrafen.utils.PayTask;
import com.melrafen.utils.MelrafenUtil;
import com.melrafen.utils.StringUtils;
import com.melrafen.utils.WebUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CardNoCheckActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Merchant-name row; starts hidden and is shown or hidden together with linearLayout2 by the
	 * down arrow in onClick.
	 */
	private LinearLayout linearLayout1;
	private LinearLayout linearLayout2;
	private LinearLayout linearLayout3;
	private ImageView iv_backArrow;
	private ImageView iv_downArrow;
	private EditText et_card_no;
	private Button btn_check_card_no;
	/**
	 * Decrypted card-query response; written on the worker thread in CheckCardType and then read
	 * inside the UI-thread runnable it posts.
	 */
	private Map<String, Object> map_res;
	/**
	 * Order parameters taken from the intent in initData; initView reads "order_no" and
	 * "total_fee" from it, so both must be present or toString throws.
	 */
	private Map<String, String> map;
	private String merchant_name;
	private TextView tv_Merchant_name;
	private TextView tv_total_fee;
	private TextView mDiv_Line1;
	private TextView tv_bank_list;
	private Bundle bundle;
	private ImageView iv_delete2;
	/**
	 * Screen width in pixels, used to split each row into fortieths, e.g. on a 1080 px screen the
	 * label gets 1080*9/40 = 243 px and the value 1080*31/40 = 837 px.
	 */
	private int mWidth;
	private DialogUtil dialogUtil;
	private ProgressDialog mProgressDialog;
	private LinearLayout ll_div1;
	/**
	 * Runs on the main thread; worker threads post messages with what == 1 and a "result_msg"
	 * string here so the error dialog is shown and the progress dialog closed on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String result_msg = msg.getData().getString("result_msg");
				dialogUtil.showDialog(CardNoCheckActivity.this, null, result_msg);
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The dialog helper and progress dialog are created before initView, because
		// updateMerchantName, started from initView, dismisses mProgressDialog when it finishes.
		super.onCreate(savedInstanceState);
		dialogUtil = new DialogUtil();
		mProgressDialog = dialogUtil.getDialog(CardNoCheckActivity.this);
		// initData must run before initView, which reads order fields from map.
		initData();
		initView();
	}

	private void initData() {
		bundle = getIntent().getExtras();
		// Throws if the extras or the "map" entry are missing, so callers must always pass a
		// SerializableMap under that key.
		map = (Map<String, String>) ((SerializableMap) bundle.get("map"))
				.getMap();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Uses the deprecated Display width, hence the suppression above; the value is raw pixels,
		// not dp.
		mWidth = wm.getDefaultDisplay().getWidth();
		TextView mTextView1;

		LinearLayout mLinearLayout = new LinearLayout(this);
		mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setBackgroundColor(Color.parseColor("#F1F3F5"));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(this, 50f));
		LinearLayout parentLinearLayout = new LinearLayout(this);
		parentLinearLayout.setLayoutParams(layoutParams);
		parentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		parentLinearLayout.setBackgroundColor(Color.parseColor("#323236"));
		parentLinearLayout.setGravity(Gravity.CENTER_VERTICAL);

		iv_backArrow = new ImageView(this);
		iv_backArrow.setPadding(dip2px(this, 14f), 0, dip2px(this, 7f), 0);
		iv_backArrow.setLayoutParams(new LayoutParams(dip2px(this, 50),
				dip2px(this, 50)));
		iv_backArrow.setImageDrawable((MelrafenUtil.getResDrawable(this, "backArrow.png")));
		iv_backArrow.setOnClickListener(this);

		LinearLayout.LayoutParams payTextViewlayout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mTextView1 = new TextView(this);

		mTextView1.setLayoutParams(payTextViewlayout);
		mTextView1.setText("融宝收银台");
		mTextView1.setTextSize(20f);
		mTextView1.setTextColor(Color.WHITE);
		mTextView1.setHeight(dip2px(this, 50f));
		// The right padding roughly balances the back arrow's width so the title text looks
		// centred across the whole bar.
		mTextView1.setPadding(0, 0, dip2px(this, 45f), 0);
		mTextView1.setGravity(Gravity.CENTER);


		parentLinearLayout.addView(iv_backArrow);
		parentLinearLayout.addView(mTextView1);
		mLinearLayout.addView(parentLinearLayout);

		TextView mDiv_Line2;
		LinearLayout.LayoutParams eRLParArams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams eRLParArams2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearLayout1 = new LinearLayout(this);
		linearLayout1.setLayoutParams(eRLParArams2);
		linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout1.setBackgroundColor(Color.WHITE);
		linearLayout1.setPadding(dip2px(this, 10f), 0, 0, 0);
		linearLayout1.setVisibility(View.GONE);
		mTextView1 = new TextView(this);
		mTextView1.setLayoutParams(eRLParArams);
		mTextView1.setText("商户名称");
		mTextView1.setTextSize(14f);
		mTextView1.setTextColor(Color.BLACK);
		// Label and value widths here add up to the full 40/40 of the screen width.
		mTextView1.setWidth((mWidth * 9) / 40);
		mTextView1.setHeight(dip2px(this, 40f));
		mTextView1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		// 商户名称
		tv_Merchant_name = new TextView(this);
		tv_Merchant_name.setLayoutParams(eRLParArams2);
		tv_Merchant_name.setTextSize(14f);
		tv_Merchant_name.setTextColor(Color.BLACK);
		tv_Merchant_name.setWidth((mWidth * 31) / 40);
		tv_Merchant_name.setHeight(dip2px(this, 40f));
		// Starts the merchant-name request now, so tv_Merchant_name must already exist; the text
		// arrives later from a background thread.
		updateMerchantName();
		tv_Merchant_name.setGravity(Gravity.CENTER_VERTICAL);

		ll_div1 = new LinearLayout(this);
		LinearLayout.LayoutParams Div_Line = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ll_div1.setLayoutParams(Div_Line);
		ll_div1.setOrientation(LinearLayout.HORIZONTAL);
		ll_div1.setBackgroundColor(Color.WHITE);
		ll_div1.setPadding(dip2px(this, 10f), 0, 0, 0);
		// The divider container and the line inside it are both hidden, so the down-arrow toggle
		// has to change both to show the divider.
		ll_div1.setVisibility(View.GONE);
		mDiv_Line1 = new TextView(this);
		mDiv_Line1.setHeight(dip2px(this, 1f));
		mDiv_Line1.setWidth(mWidth - dip2px(this, 10f));
		mDiv_Line1.setBackgroundColor(Color.parseColor("#D1D3D5"));
		mDiv_Line1.setVisibility(View.GONE);

		linearLayout1.addView(mTextView1);
		linearLayout1.addView(tv_Merchant_name);
		ll_div1.addView(mDiv_Line1);
		mLinearLayout.addView(linearLayout1);
		mLinearLayout.addView(ll_div1);

		linearLayout2 = new LinearLayout(this);
		linearLayout2.setLayoutParams(eRLParArams2);
		linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout2.setBackgroundColor(Color.WHITE);
		linearLayout2.setPadding(dip2px(this, 10f), 0, 0, 0);
		linearLayout2.setVisibility(View.GONE);
		mTextView1 = new TextView(this);
		mTextView1.setLayoutParams(eRLParArams2);
		mTextView1.setText("订单号");
		mTextView1.setTextSize(14f);
		mTextView1.setTextColor(Color.BLACK);
		mTextView1.setWidth((mWidth * 9) / 40);
		mTextView1.setHeight(dip2px(this, 40f));
		mTextView1.setGravity(Gravity.CENTER_VERTICAL);
		TextView order_no = new TextView(this);
		order_no.setLayoutParams(eRLParArams2);
		// Throws a NullPointerException if the order map has no "order_no" entry.
		order_no.setText(map.get("order_no").toString());
		order_no.setTextSize(14f);
		order_no.setTextColor(Color.BLACK);
		order_no.setWidth((mWidth * 31) / 40);
		order_no.setHeight(dip2px(this, 40f));
		order_no.setGravity(Gravity.CENTER_VERTICAL);
		mDiv_Line2 = new TextView(this);
		mDiv_Line2.setHeight(dip2px(this, 1f));
		mDiv_Line2.setBackgroundColor(Color.parseColor("#D1D3D5"));
		linearLayout2.addView(mTextView1);
		linearLayout2.addView(order_no);
		mLinearLayout.addView(linearLayout2);
		mLinearLayout.addView(mDiv_Line2);

		linearLayout3 = new LinearLayout(this);
		linearLayout3.setLayoutParams(eRLParArams);
		linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout3.setBackgroundColor(Color.WHITE);
		linearLayout3.setPadding(dip2px(this, 10f), 0, 0, 0);
		// The whole amount row is clickable, but onClick only acts on the arrow view itself, so
		// taps elsewhere on the row do nothing.
		linearLayout3.setOnClickListener(this);
		mTextView1 = new TextView(this);
		mTextView1.setLayoutParams(eRLParArams2);
		mTextView1.setText("应付金额");
		mTextView1.setTextSize(14f);
		mTextView1.setTextColor(Color.BLACK);
		mTextView1.setWidth((mWidth * 9) / 40);
		mTextView1.setHeight(dip2px(this, 50f));
		mTextView1.setGravity(Gravity.CENTER_VERTICAL);
		tv_total_fee = new TextView(this);
		tv_total_fee.setLayoutParams(eRLParArams2);
		// Shows total_fee exactly as received, with no formatting or currency conversion.
		tv_total_fee.setText("￥ " + map.get("total_fee").toString());
		tv_total_fee.setTextSize(16f);
		tv_total_fee.getPaint().setFakeBoldText(true);
		tv_total_fee.setTextColor(Color.RED);
		// The amount takes 25/40 so that, with the 9/40 label, the remaining width holds the 44 dp
		// down-arrow image.
		tv_total_fee.setWidth((mWidth * 25) / 40);
		tv_total_fee.setHeight(dip2px(this, 50f));
		tv_total_fee.setGravity(Gravity.CENTER_VERTICAL);

		iv_downArrow = new ImageView(this);
		iv_downArrow
				.setPadding(dip2px(this, 7f), 0, dip2px(this, 20f), 0);
		iv_downArrow.setLayoutParams(new LayoutParams(dip2px(this, 44f),
				dip2px(this, 44f)));
		iv_downArrow.setImageDrawable((MelrafenUtil.getResDrawable(this, "downArrow.png")));
		iv_downArrow.setOnClickListener(this);
		TextView mDiv_Line3 = new TextView(this);
		mDiv_Line3.setHeight(dip2px(this, 1f));
		mDiv_Line3.setBackgroundColor(Color.parseColor("#D1D3D5"));
		linearLayout3.addView(mTextView1);
		linearLayout3.addView(tv_total_fee);
		linearLayout3.addView(iv_downArrow);
		mLinearLayout.addView(linearLayout3);
		mLinearLayout.addView(mDiv_Line3);

		LinearLayout.LayoutParams mDLParArams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(this, 10f));
		/** 浅灰 ***/
		mTextView1 = new TextView(this);
		mTextView1.setPadding(dip2px(this, 10f), 0, 0, 0);
		mTextView1.setLayoutParams(mDLParArams);
		mTextView1.setTextColor(Color.parseColor("#A3A3A3"));
		mTextView1.setBackgroundColor(Color.parseColor("#E1E3E5"));
		mLinearLayout.addView(mTextView1);
		mDiv_Line2 = new TextView(this);
		mDiv_Line2.setHeight(dip2px(this, 1f));
		mDiv_Line2.setBackgroundColor(Color.parseColor("#D1D3D5"));
		mLinearLayout.addView(mDiv_Line2);
		LinearLayout.LayoutParams eRLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout eLayout = new LinearLayout(this);
		eLayout.setLayoutParams(eRLP);
		eLayout.setOrientation(LinearLayout.HORIZONTAL);
		eLayout.setBackgroundColor(Color.WHITE);
		eLayout.setGravity(Gravity.CENTER_VERTICAL);
		eLayout.setPadding(dip2px(this, 10f), 0, 0, 0);
		// 银行卡号
		TextView mTextView_userName = new TextView(this);
		mTextView_userName.setLayoutParams(eRLParArams2);
		mTextView_userName.setText("银行卡号");
		mTextView_userName.setTextSize(14f);
		mTextView_userName.setTextColor(Color.BLACK);
		mTextView_userName.setWidth((mWidth * 9) / 40);
		mTextView_userName.setHeight(dip2px(this, 50f));
		mTextView_userName.setGravity(Gravity.CENTER_VERTICAL);
		// 银行卡号 输入框
		et_card_no = new EditText(this);
		et_card_no.setLayoutParams(eRLParArams2);
		// Restricts the keyboard to digits; the watcher below inserts the only spaces the field
		// holds.
		et_card_no.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_card_no.setHint("请输入银行卡号");
		et_card_no.setBackground(null);
		et_card_no
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(26) });
		iv_delete2 = new ImageView(this);
		iv_delete2.setLayoutParams(new LayoutParams((mWidth * 6) / 40,
				dip2px(this, 20f)));
		iv_delete2.setImageDrawable((MelrafenUtil.getResDrawable(this, "deleteIcon.png")));
		// Starts hidden; the watcher shows it once the field has text and makes it INVISIBLE, not
		// GONE, when emptied.
		iv_delete2.setVisibility(View.GONE);
		iv_delete2.setPadding(0, 0, dip2px(this, 20f), 0);
		iv_delete2.setOnClickListener(this);
		et_card_no.setTextSize(14f);
		et_card_no.setTextColor(Color.BLACK);
		et_card_no.setPadding(0, 0, 0, 0);
		et_card_no.setWidth((mWidth * 25) / 40);
		et_card_no.setHeight(dip2px(this, 50f));
		et_card_no.setGravity(Gravity.CENTER_VERTICAL);

		eLayout.addView(mTextView_userName);
		eLayout.addView(et_card_no);
		eLayout.addView(iv_delete2);
		mLinearLayout.addView(eLayout);

		// Groups the card number into blocks of four digits separated by spaces
		et_card_no.addTextChangedListener(new TextWatcher() {
			// Holds the new text copied in onTextChanged; beforeTextChanged clears it before each
			// edit.
			private StringBuffer buffer = new StringBuffer();
			int beforeTextLength = 0;
			int onTextLength = 0;
			// Set when an edit needs reformatting, and used as a guard so the setText call inside
			// afterTextChanged does not start a second reformat.
			boolean isChanged = false;

			int location = 0;// 记录光标的位置
			private char[] tempChar;
			// Number of spaces before the edit, compared with the spaces after reformatting to
			// decide how far to move the cursor.
			int konggeNumberB = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int count,
					int after) {
				onTextLength = s.length();
				buffer.append(s.toString());
				// The delete icon and the button colour follow every text change, including the
				// watcher's own setText, so they always match the current content.
				iv_delete2.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE
						: View.VISIBLE);
				btn_check_card_no.setBackgroundColor(Color.parseColor(TextUtils
						.isEmpty(s) ? "#B3CDE9" : "#398DEE"));

				// No reformatting when the length did not change, when at most 3 characters remain
				// (no separator needed yet), or when this change is the watcher's own setText; the
				// last case also clears the flag for the next user edit.
				if (onTextLength == beforeTextLength || onTextLength <= 3
						|| isChanged) {
					// 为下次输入删除情况恢复其状态
					isChanged = false;
					return;
				}
				isChanged = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Records the length before the edit so onTextChanged can tell whether characters
				// were added or removed.
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}

				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						konggeNumberB++;
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only runs for user edits that passed the checks in onTextChanged; during the
				// nested setText below isChanged has already been cleared, so this block is
				// skipped there.
				if (isChanged) {
					// Cursor position in the new text, before any spaces are added.
					location = et_card_no.getSelectionEnd();

					int index = 0;
					// Removes every space first, so a deletion or paste in the middle yields a
					// plain digit string that is regrouped from the start.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					int konggeNumberC = 0;
					for (int i = 0; i < buffer.length(); i++) {
						// Checking i against the growing buffer puts a space at 4, 9, 14, 19 and
						// 24. Example: "123456789" becomes "1234 56789" at i = 4, then "1234 5678
						// 9" at i = 9, with konggeNumberC = 2.
						if (i == 4 || i == 9 || i == 14 || i == 19 || i == 24) {
							konggeNumberC++;
							buffer.insert(i, ' ');
						}
					}

					// Moves the cursor right by the number of new spaces; typing the fifth digit
					// after "1234" gives C = 1, B = 0, so the cursor moves from 5 to 6, just past
					// "1234 5".
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();

					// Clamps the cursor to the new text so setSelection cannot get an index out of
					// range, for example after a deletion removed a space.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					// setText runs this watcher again; onTextChanged sees isChanged true, clears
					// it and returns, so the nested afterTextChanged does nothing.
					et_card_no.setText(str);
					Editable etable = et_card_no.getText();
					Selection.setSelection(etable, location);// 光标放在记录的位置
					// Clears the flag again so the next user keystroke is judged afresh.
					isChanged = false;
				}

			}

		});

		mDiv_Line2 = new TextView(this);
		mDiv_Line2.setHeight(dip2px(this, 1f));
		mDiv_Line2.setBackgroundColor(Color.parseColor("#D1D3D5"));
		mLinearLayout.addView(mDiv_Line2);
		eLayout = new LinearLayout(this);
		eRLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		eLayout.setLayoutParams(eRLP);
		eLayout.setOrientation(LinearLayout.HORIZONTAL);
		eLayout.setPadding(dip2px(this, 10f), dip2px(this, 10f), 0, 0);
		mTextView1 = new TextView(this);
		mTextView1.setLayoutParams(eRLP);
		mTextView1.setText("查看");
		mTextView1.setTextSize(12f);
		mTextView1.setTextColor(Color.BLACK);
		mTextView1.setGravity(Gravity.CENTER_VERTICAL);

		tv_bank_list = new TextView(this);
		tv_bank_list.setLayoutParams(eRLP);
		tv_bank_list.setText("支持的银行列表");
		tv_bank_list.setTextSize(12f);
		tv_bank_list.setTextColor(Color.parseColor("#1E71CD"));
		// Opens SupportedBankListActivity through onClick.
		tv_bank_list.setOnClickListener(this);

		eLayout.addView(mTextView1);
		eLayout.addView(tv_bank_list);

		mLinearLayout.addView(eLayout);

		btn_check_card_no = new Button(this);
		LinearLayout.LayoutParams btnLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dip2px(this, 45f));
		btnLP.gravity = Gravity.CENTER_HORIZONTAL;
		btnLP.setMargins(dip2px(this, 20f), dip2px(this, 30f),
				dip2px(this, 20f), 0);
		btn_check_card_no.setLayoutParams(btnLP);
		// The pale colour marks the button as inactive while the field is empty; the watcher
		// switches it to the stronger blue once text is present. The button stays clickable either
		// way, and onClick checks for empty input.
		btn_check_card_no.setBackgroundColor(Color.parseColor("#B3CDE9"));
		btn_check_card_no.setText("下一步");
		btn_check_card_no.setTextSize(14f);
		btn_check_card_no.setTextColor(Color.WHITE);
		btn_check_card_no.setOnClickListener(this);

		mLinearLayout.addView(btn_check_card_no);

		/******************************************************************* 底部布局 ********************************************************/
		RelativeLayout bottomRelativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		TextView textView = createTextView(mTextView1);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Views are stacked upward from the bottom: this text sits above the view with id 200,
		// which sits above id 300, which is aligned to the parent bottom.
		relativeParams.addRule(RelativeLayout.ABOVE, 200);
		relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		textView.setText("融宝支付是央行颁发支付牌照的第三方支付公司。");
		bottomRelativeLayout.addView(textView, relativeParams);

		// 上面的view
		TextView textView2 = createTextView(mTextView1);
		// The ids 200 and 300 only need to be unique within bottomRelativeLayout so the ABOVE
		// rules can find the views.
		textView2.setId(200);
		RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relativeParams2.addRule(RelativeLayout.ABOVE, 300);
		relativeParams2.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		textView2.setText("融宝收银台通过短信验证码、指纹收集等多重手段确保支付安全。");
		bottomRelativeLayout.addView(textView2, relativeParams2);

		TextView textView3 = createTextView(mTextView1);
		textView3.setId(300);
		RelativeLayout.LayoutParams relativeParams3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relativeParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		relativeParams3.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		textView3.setText("Copyright©2015融宝支付");
		textView3.setPadding(0, 0, 0, dip2px(this, 5f));
		bottomRelativeLayout.addView(textView3, relativeParams3);

		// With MATCH_PARENT this layout fills the rest of the vertical parent, so the three footer
		// lines sit at the bottom of the screen.
		mLinearLayout.addView(bottomRelativeLayout, bottomLayoutParams);

		setContentView(mLinearLayout);

	}

	/**
	 * 底部布局的textview
	 */
	public TextView createTextView(TextView textView) {
		// The argument is replaced straight away; each call returns a fresh, unattached TextView
		// with the footer colour and size.
		textView = new TextView(this);
		textView.setTextColor(Color.parseColor("#919395"));
		textView.setTextSize(8f);
		return textView;
	}

	public static int dip2px(Context context, float f) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 7 dp gives
		// 10.5 + 0.5 = 11 px; at density 2.0, 50 dp gives 100.5, which truncates to 100.
		return (int) (f * scale + 0.5F);
	}

	private void updateMerchantName() {
		// Network work runs on a background thread; the view update is posted back with
		// runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> mMap = new HashMap<String, String>();
				mMap.put("merchant_id", MelrafenConfig.merchant_id);
				// The signature is built over the map holding only merchant_id, before "sign"
				// itself is added.
				mMap.put("sign",
						SecurityUtil.buildSign(mMap, MelrafenConfig.key));
				try {
					String sign = null;
					// Both configured test endpoints are sent to the same test base; the
					// production endpoint is kept, and any other configured value is used as it
					// is.
					if (MelrafenConfig.rongpay_api
							.equals("http://testapi.payment.example")
							|| MelrafenConfig.rongpay_api
									.equals("http://203.0.113.51:8080")) {
						sign = "http://testapi.payment.example";
					} else if (MelrafenConfig.rongpay_api
							.equals("http://api.payment.example")) {
						sign = "http://api.payment.example";
					} else {
						sign = MelrafenConfig.rongpay_api;
					}
					// Posts the signed form with 10000 ms connect and read timeouts as passed to
					// WebUtils.
					String url = WebUtils.doPost(sign + "/search/merchant",
							mMap, 10000, 10000);
					Map<String, Object> mList = (Map) JSON.parseObject(url);
					// Throws if the response has no "merchant_name"; the catch below only prints
					// it, so the row stays empty and the progress dialog is not dismissed here.
					merchant_name = mList.get("merchant_name").toString();
					// Also stores the name in the shared order map so it travels with the order
					// data.
					map.put("merchant_name", merchant_name);
					runOnUiThread(new Runnable() {
						public void run() {
							// The dialog is dismissed only inside this check, after the name has
							// been set.
							if (tv_Merchant_name != null) {
								tv_Merchant_name.setText(merchant_name);
								mProgressDialog.dismiss();
							}

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void onClick(View v) {
		// The checks below are separate ifs rather than one else-if chain, but each compares v
		// with a different view, so at most one branch runs per click.
		if (v == iv_backArrow) {
			finish();
		} else if (v == iv_delete2) {
			// Clearing the text triggers the watcher, which hides this icon and fades the button
			// back.
			et_card_no.getText().clear();
		}

		if (v == btn_check_card_no) {
			//验证
			if (StringUtils.isNotEmpty(et_card_no.getText().toString())) {
				// The dialog stays up until the handler reports an error, the success path starts
				// the binding screen, or onRestart runs.
				mProgressDialog.show();
				CheckCardType();
			} else {
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(CardNoCheckActivity.this, "请输入银行卡号", 0).show();
			}

		}
		if (v == iv_downArrow) {
			// 0 is View.VISIBLE; the merchant row, order row and divider are shown and hidden
			// together and the arrow image flips to match.
			if (linearLayout1.getVisibility() == 0) {
				linearLayout1.setVisibility(View.GONE);
				linearLayout2.setVisibility(View.GONE);
				ll_div1.setVisibility(View.GONE);
				mDiv_Line1.setVisibility(View.GONE);
				iv_downArrow.setImageDrawable((MelrafenUtil.getResDrawable(this, "downArrow.png")));
			} else {
				linearLayout1.setVisibility(View.VISIBLE);
				linearLayout2.setVisibility(View.VISIBLE);
				ll_div1.setVisibility(View.VISIBLE);
				mDiv_Line1.setVisibility(View.VISIBLE);
				iv_downArrow.setImageDrawable((MelrafenUtil.getResDrawable(this, "upArrow.png")));
			}
		}

		if (v == tv_bank_list) {
			Intent intent = new Intent();
			intent.setClass(this, SupportedBankListActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * Runs the card-type query off the UI thread; results reach the UI either through
	 * runOnUiThread on success or through handler messages for errors.
	 */
	private void CheckCardType() {
		new Thread(new Runnable() {
			public void run() {
				try {
					System.out.println("2执行--卡信息(TYPE)查询");
					// Removes the grouping spaces the watcher added, so the server gets digits
					// only.
					String card_no = et_card_no.getText().toString()
							.replaceAll("\\s*", "");
					/******** 卡类型查询 ********/
					Map<String, String> mapCheck = new HashMap<String, String>();
					mapCheck.put("merchant_id", MelrafenConfig.merchant_id);
					mapCheck.put("card_no", card_no);
					mapCheck.put("version", MelrafenConfig.version);
					mapCheck.put("sign_type", "MD5");
					// The MD5 signature covers merchant_id, card_no, version and sign_type, and
					// must be added last so those fields are all in the map it signs.
					mapCheck.put("sign",
							SecurityUtil.buildSign(mapCheck, MelrafenConfig.key));
					String signJsonStr = JSON.toJSONString(mapCheck);// 获取签名参数
					Map<String, String> data = null;
					try {
						// Encrypts the signed JSON with the configured public key; the returned
						// map is then sent with merchant_id added in clear.
						data = SecurityUtil.encryptData(signJsonStr,
								MelrafenConfig.publicKey);
					} catch (Exception e) {
						data = null;
						e.printStackTrace();
					}
					data.put("merchant_id", MelrafenConfig.merchant_id);
					String out_string = PayTask.getInstance().cardQuery(data);
					JSONObject obj = new JSONObject(out_string);
					// The response carries an encrypted key and payload; both are decrypted with
					// the configured private key before parsing.
					String encryptkey = obj.getString("encryptkey");
					String dataJsonStr = obj.getString("data");

					String dataDecrypt = SecurityUtil.decryptData(dataJsonStr,
							encryptkey, MelrafenConfig.privateKey);

					map_res = (Map<String, Object>) JSON
							.parseObject(dataDecrypt);
					final Message message = Message.obtain();
					message.what = 1;

					// All three bank fields must be present to continue; otherwise the response is
					// treated as an error message.
					if (map_res.containsKey("bank_card_type")
							&& map_res.containsKey("bank_code")
							&& map_res.containsKey("bank_name")) {
						CardNoCheckActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								Intent intent = new Intent();
								if (map_res.containsKey("bank_card_type")) {
									// "0" opens the debit-card screen and "1" the credit-card
									// screen; for any other value the intent gets no target class.
									if (map_res.get("bank_card_type").equals(
											"0")) {
										intent.setClass(
												CardNoCheckActivity.this,
												BindDebitCardActivity.class);
									} else if (map_res.get("bank_card_type")
											.equals("1")) {
										intent.setClass(
												CardNoCheckActivity.this,
												BindCreditCardActivity.class);
									}
									LogUtil.e("1getStringExtra:card_no"
											+ intent.getStringExtra("card_no"));
									intent.putExtra("bank_card_type", (String) map_res
											.get("bank_card_type"));
									intent.putExtra("bank_name", (String) map_res.get(
											"bank_name"));
									// Reads the field again on the UI thread and strips spaces,
									// matching the card_no sent in the query.
									intent.putExtra("card_no", et_card_no
											.getText().toString()
											.replaceAll("\\s*", ""));
									LogUtil.e("EditText :card_no");
									intent.putExtra("merchant_name",
											merchant_name);
									LogUtil.e("2getStringExtra:card_no");
									// Copies the original extras, including the order map, into
									// the next screen so it has the full order.
									intent.putExtras(bundle);
									LogUtil.e("getStringExtra:card_no");
									// The result comes back through onActivityResult with
									// PayTask.REQUEST_CODE.
									startActivityForResult(intent, PayTask.REQUEST_CODE);
									if (mProgressDialog != null) {
										mProgressDialog.dismiss();
									}
								}
							}
						});

					} else {
						// An error dialog is shown unless one of the response values equals the
						// query-success text; in that case nothing is shown and the progress
						// dialog stays up until onRestart or another message.
						if (!map_res.containsValue("查询成功")) {
							// Throws if "result_msg" is missing; the outer catch then reports the
							// generic failure text.
							String result_msg = map_res.get("result_msg")
									.toString();
							Bundle bundle = new Bundle();
							bundle.putString("result_msg", result_msg);
							message.setData(bundle);
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				} catch (Exception e) {
					// Any failure in signing, the request, decryption or parsing ends here and the
					// user sees a generic "query failed, try later" dialog through the handler.
					e.printStackTrace();
					Message message = Message.obtain();
					message.what = 1;
					Bundle bundle = new Bundle();
					bundle.putString("result_msg", "卡信息查询失败，请稍后重试");
					message.setData(bundle);
					handler.sendMessage(message);
				}
			}
		}).start();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from the binding screen or the bank list lands here, so any progress dialog
		// left showing is closed.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A success from the binding screen is passed unchanged to this screen's caller, which
		// then gets control back; result code 102 only clears the card field so the user can enter
		// another number.
		if (resultCode == PayTask.RESULT_SUCCESS) {
			setResult(resultCode, data);
			finish();
		} else if (resultCode == 102) {
			et_card_no.getText().clear();
		}
	}
	

}
