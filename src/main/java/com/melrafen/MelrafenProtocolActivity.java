/*
 * Builds the payment-protocol screen in code, with no XML layout. It has a dark 50 dp title bar
 * with a back arrow, then a scrolling area that holds the protocol text and a small grey footer.
 * onCreate assembles the view tree from the top down and sets it as the content. dip2px converts
 * every dp size to pixels, and onClick is wired only to the back arrow and closes the activity.
 * The footer lines are placed by RelativeLayout rules that refer to view IDs 100, 200 and 300, so
 * those IDs must stay in step with the setId calls.
 */
package com.melrafen;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrafen.config.MelrafenConfig;
import com.melrafen.utils.MelrafenUtil;

/**
 * 快捷支付协议界面
 *
 */
public class MelrafenProtocolActivity extends BaseActivity implements
		OnClickListener {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getWidth();

		LinearLayout layout = new LinearLayout(this);
		// Throughout, -1 is MATCH_PARENT and -2 is WRAP_CONTENT; the root fills the window.
		layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#F1F3F5"));

		LinearLayout head = new LinearLayout(this);
		head.setLayoutParams(new LinearLayout.LayoutParams(-1, dip2px(this, 50)));
		head.setOrientation(LinearLayout.HORIZONTAL);
		head.setBackgroundColor(Color.parseColor("#323236"));
		head.setGravity(Gravity.CENTER_VERTICAL);

		ImageView backImg = new ImageView(this);
		backImg.setPadding(dip2px(this, 14), 0, dip2px(this, 7), 0);
		backImg.setLayoutParams(new LinearLayout.LayoutParams(dip2px(this, 50), dip2px(this, 50)));
		backImg.setImageDrawable(MelrafenUtil.getResDrawable(this, "backArrow.png"));
		backImg.setOnClickListener(this);

		LinearLayout.LayoutParams headTextParams = new LinearLayout.LayoutParams(-1, -2);
		TextView headText = new TextView(this);
		headText.setLayoutParams(headTextParams);
		headText.setText("融宝快捷支付协议");
		headText.setTextSize(20);
		headText.setTextColor(Color.WHITE);
		headText.setHeight(dip2px(this, 50));
		// The 50 dp right padding balances the 50 dp back arrow on the left, so the centred title
		// lands in the middle of the whole bar rather than of the space left after the arrow.
		headText.setPadding(0, 0, dip2px(this, 50), 0);
		headText.setGravity(Gravity.CENTER);

		head.addView(backImg);
		head.addView(headText);
		layout.addView(head);

		ScrollView scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

		RelativeLayout rlRelativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams rlRl1 = new RelativeLayout.LayoutParams(-1, -1);

		TextView textView0 = new TextView(this);
		// ID 100 is the anchor for the footer block's BELOW rule; changing it without changing
		// that rule detaches the footer from the text.
		textView0.setId(100);
		RelativeLayout.LayoutParams textViewParams0 = new RelativeLayout.LayoutParams(-2, -2);
		textViewParams0.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The second argument, -1, equals RelativeLayout.TRUE, which is the value a verb-only rule
		// such as CENTER_HORIZONTAL expects.
		textViewParams0.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		textView0.setPadding(dip2px(this, 7), 0, dip2px(this, 7), 0);
		// The protocol body comes from MelrafenConfig.protocol.
		textView0.setText(MelrafenConfig.protocol);
		textView0.setTextSize(12);
		rlRelativeLayout.addView(textView0, textViewParams0);

		RelativeLayout rl = new RelativeLayout(this);
		// The footer block is 50 dp tall and sits below the protocol text.
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(-1, dip2px(this, 50));
		rlParams.addRule(RelativeLayout.BELOW, 100);
		rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

		TextView textView1 = createTextView(headText);
		RelativeLayout.LayoutParams textViewParams1 = new RelativeLayout.LayoutParams(-2, -2);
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

		rlRelativeLayout.addView(rl, rlParams);

		scrollView.addView(rlRelativeLayout, rlRl1);

		layout.addView(scrollView);

		setContentView(layout);
	}

	public TextView createTextView(TextView texts) {
		TextView textView = new TextView(this);
		textView.setTextColor(Color.parseColor("#919395"));
		// Size 8 is in scaled pixels, the default unit for setTextSize.
		textView.setTextSize(8);
		return textView;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. At density 1.5, 7 dp gives 10.5
	 * + 0.5 = 11 px; at density 2.0, 50 dp gives 100.5, which truncates to 100 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}


	@Override
	public void onClick(View view) {
		// Only the back arrow registers this listener, so a click here leaves the screen without
		// setting a result.
		this.finish();
	}
}
