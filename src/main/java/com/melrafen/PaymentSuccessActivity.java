/*
 * Shows the screen that follows a successful payment. It has a title bar and a white panel with an
 * image, the paid amount and the order number taken from the launching Intent, then a button and a
 * grey footer. onCreate calls initData first, so the stored Intent exists before initView reads
 * its total_fee and order_no extras. Both the button and the back key go through exit, which
 * returns those two extras to the caller with PayTask.RESULT_SUCCESS and finishes, so either way
 * of leaving shown here reports success.
 */
package com.melrafen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrafen.utils.MelrafenUtil;
import com.melrafen.utils.PayTask;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 支付成功界面
 *
 */
public class PaymentSuccessActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * The Intent that started this activity, kept so that exit can copy its extras back into the
	 * result.
	 */
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Order matters: initView dereferences the intent field, which stays null until initData
		// has run.
		initData();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		intent = this.getIntent();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();

		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#F1F3F5"));

		LinearLayout head = new LinearLayout(this);
		head.setLayoutParams(new LinearLayout.LayoutParams(-1, dip2px(this, 50)));
		head.setOrientation(LinearLayout.HORIZONTAL);
		head.setBackgroundColor(Color.parseColor("#323236"));
		head.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams headTextParams = new LinearLayout.LayoutParams(-1, -2);
		TextView headText = new TextView(this);
		headText.setLayoutParams(headTextParams);
		headText.setText("融宝收银台");
		headText.setTextSize(20);
		headText.setTextColor(Color.WHITE);
		headText.setHeight(dip2px(this, 50));
		headText.setGravity(Gravity.CENTER);

		head.addView(headText);
		layout.addView(head);

		LinearLayout toSuccess = new LinearLayout(this);
		LinearLayout.LayoutParams toSuccessParams = new LinearLayout.LayoutParams(-1, -2);
		toSuccessParams.gravity = Gravity.CENTER_VERTICAL;
		toSuccess.setLayoutParams(toSuccessParams);
		toSuccess.setOrientation(LinearLayout.VERTICAL);
		toSuccess.setBackgroundColor(Color.WHITE);
		// Left and top padding are fractions of the screen width, for example 180 px and 90 px on
		// a 1080 px wide display. The right value of 30 and bottom value of 10 are raw pixels, not
		// dp.
		toSuccess.setPadding(width / 6, width / 12, 30, 10);

		LinearLayout.LayoutParams successHLayoutParams = new LinearLayout.LayoutParams(-2, -2);
		LinearLayout successHLayout = new LinearLayout(this);
		successHLayout.setLayoutParams(successHLayoutParams);
		successHLayout.setOrientation(LinearLayout.HORIZONTAL);
		successHLayout.setPadding(0, dip2px(this, 7), 0, dip2px(this, 7));
		successHLayout.setGravity(Gravity.CENTER_VERTICAL);

		ImageView image = new ImageView(this);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				dip2px(this, 25), dip2px(this, 25));
		image.setLayoutParams(imageParams);
		image.setImageDrawable(MelrafenUtil.getResDrawable(this, "payResult.png"));
		// The amount is shown exactly as passed in. A missing extra comes back as null, and string
		// concatenation prints it as the word null.
		String money=intent.getStringExtra("total_fee");
		String text = "您已成功支付"+money+"元";
		String jump_url = "订单号: "+intent.getStringExtra("order_no");
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
		TextView text1 = new TextView(this);
		textParams.setMargins(dip2px(this, 2), 0, 0, 0);
		text1.setLayoutParams(textParams);
		text1.setTextSize(18);
		text1.setTextColor(Color.BLACK);
		text1.setGravity(Gravity.CENTER_VERTICAL);
		text1.setText(text);

		successHLayout.addView(image);
		successHLayout.addView(text1);

		toSuccess.addView(successHLayout);

		TextView jump_textView = new TextView(this);
		LinearLayout.LayoutParams jump_textParams = new LinearLayout.LayoutParams(-2, -2);
		jump_textView.setTextSize(13);
		jump_textParams
				.setMargins(dip2px(this, 27), dip2px(this, 10), 0, dip2px(this, 20));
		jump_textView.setTextColor(Color.GRAY);
		jump_textView.setGravity(Gravity.CENTER);
		jump_textView.setLayoutParams(jump_textParams);
		jump_textView.setText(jump_url);
		
		toSuccess.addView(jump_textView);

		layout.addView(toSuccess);

		Button jump_button = new Button(this);
		LinearLayout.LayoutParams jump_buttonParams = new LinearLayout.LayoutParams(-1, dip2px(this, 50));
		jump_buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		// The top margin of width / 6 pushes the button down by a sixth of the screen width, which
		// is 180 px on a 1080 px display.
		jump_buttonParams.setMargins(dip2px(this, 20), width / 6, dip2px(this, 20), 0);
		jump_button.setLayoutParams(jump_buttonParams);
		jump_button.setBackgroundColor(Color.parseColor("#398DEE"));
		jump_button.setText("确认并跳转至商户");
		jump_button.setTextSize(16);
		jump_button.setTextColor(Color.WHITE);
		jump_button.setOnClickListener(this);

		layout.addView(jump_button);

		RelativeLayout rl = new RelativeLayout(this);
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(-1, -1);

		TextView textView1 = createTextView(headText);
		RelativeLayout.LayoutParams textViewParams1 = new RelativeLayout.LayoutParams(-2, -2);
		// This is the same upward chain as on the protocol screen. This line sits above ID 200,
		// which sits above ID 300, which is pinned to the bottom; the IDs must match the setId
		// calls below.
		textViewParams1.addRule(RelativeLayout.ABOVE, 200);
		textViewParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		textView1.setText("融宝支付是央行颁发支付牌照的第三方支付公司。");

		TextView textView2 = createTextView(headText);
		textView2.setId(200);
		RelativeLayout.LayoutParams textViewParams2 = new RelativeLayout.LayoutParams(-2, -2);
		textViewParams2.addRule(RelativeLayout.ABOVE, 300);
		textViewParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		textView2.setText("融宝收银台通过短信验证码、指纹收集等多重手段确保支付安全。");

		TextView textView3 = createTextView(headText);
		textView3.setId(300);
		RelativeLayout.LayoutParams textViewParams3 = new RelativeLayout.LayoutParams(-2, -2);
		textViewParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		textViewParams3.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		textView3.setText("Copyright©2015融宝支付");
		textView3.setPadding(0, 0, 0, dip2px(this, 5));

		rl.addView(textView1, textViewParams1);
		rl.addView(textView2, textViewParams2);
		rl.addView(textView3, textViewParams3);

		layout.addView(rl, rlParams);

		setContentView(layout);
	}

	public TextView createTextView(TextView texts) {
		TextView textView = new TextView(this);
		textView.setTextColor(Color.parseColor("#919395"));
		textView.setTextSize(8);
		return textView;
	}

	@SuppressWarnings("unused")
	private String fen2Yuan(String s) {
		BigDecimal bd = new BigDecimal(s);
		DecimalFormat df = new DecimalFormat("#,##0.00 ");
		return df.format(bd.movePointLeft(2));
	}

	/**
	 * Rounds dp to the nearest whole pixel. For example, 25 dp at density 3.0 is 75.5, which
	 * truncates to 75 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onClick(View view) {
		exit();
	}
	
	@Override
	public void onBackPressed() {
		exit();
	}

	private void exit() {
		// A fresh Intent carries only total_fee and order_no, copied from the launching Intent, so
		// the caller receives the same values this screen displayed.
		Intent intent = new Intent();
		intent.putExtra("total_fee", this.intent.getStringExtra("total_fee"));
		intent.putExtra("order_no", this.intent.getStringExtra("order_no"));
		setResult(PayTask.RESULT_SUCCESS, intent);
		finish();
	}
	
}
