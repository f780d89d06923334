/*
 * Turns a list of page views into a swipeable guide with one indicator dot per page. init inflates
 * the layout, finds the pager and dot row, builds the dots and the adapter, then wires the page
 * listener. Tapping the last page opens CanCanWanActivity_ and finishes the hosting activity.
 */
package com.garlanor.cancanwan.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.CanCanWanActivity_;
import com.garlanor.cancanwan.ViewAdapter.pageAdapter;

import java.util.ArrayList;
import java.util.List;

public class _YinDaoView extends LinearLayout {

	private ViewPager mViewPager;
	private List<View> mlist;
	private View view;
	private LinearLayout mLinearLayout;
	private pageAdapter mAdapter;
	private List<View> pointslist;
	private BannerListener bannerListener;
	private Context context;
	private int pointIndex = 0;

	public _YinDaoView(Context context, List<View> list) {
		super(context);
		init(context, list);
	}

	public void init(Context context, List<View> list) {
		/**
		 * 将XML布局转换成view对象
		 */
		this.context = context;
		view = LayoutInflater.from(context).inflate(
				R.layout.page_a_a_shou_yie_guang_gao_lun_bo, null);
		mlist = list;
		this.addView(view);

		// initView must run before initData, because it searches the inflated layout held in view,
		// and initData reuses view as a loop variable.
		initView();
		initData();
		initAction(context);
	}

	private void initAction(final Context context) {
		bannerListener = new BannerListener();

		// Highlights the first dot to match page 0.
		if (pointslist.size() > 0) {
			pointslist.get(0).setBackgroundResource(R.drawable.pointswhite);
		}
		mViewPager.setOnPageChangeListener(bannerListener);
		mViewPager.setCurrentItem(0);
		// Clicking the last guide page opens the main screen
		mlist.get(mlist.size() - 1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// context is cast to Activity, so this view must be created with an Activity
				// context.
				context.startActivity(new Intent(context,
						CanCanWanActivity_.class));
				((Activity) context).finish();

			}
		});

	}

	private void initData() {
		pointslist = new ArrayList<View>();
		for (int i = 0; i < mlist.size(); i++) {
			view = mlist.get(i);
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			if (view instanceof ImageView) {
				ImageView imageView = (ImageView) view;
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			view = new View(context);
			// Each dot is 15 × 15 pixels with a 10 pixel left margin and stays grey until its page
			// is selected.
			LayoutParams pP = new LayoutParams(15, 15);
			pP.leftMargin = 10;
			view.setBackgroundResource(R.drawable.pointsgray);
			view.setLayoutParams(pP);
			pointslist.add(view);
			mLinearLayout.addView(view);
		}
		mAdapter = new pageAdapter(mlist);
		mViewPager.setAdapter(mAdapter);
	}

	private void initView() {
		mViewPager = (ViewPager) view
				.findViewById(R.id.GuangGaoLunBo_viewpager);
		mLinearLayout = (LinearLayout) view.findViewById(R.id.points);
	}

	class BannerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Resets every dot to grey, then whitens the one whose index equals the page; this
			// holds because pointslist has one dot per page in the same order.
			for (View view : pointslist) {
				view.setBackgroundResource(R.drawable.pointsgray);
			}
			pointslist.get(position).setBackgroundResource(R.drawable.pointswhite);
		}

	}
}
