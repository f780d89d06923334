/*
 * Builds an auto-advancing image carousel: a ViewPager of image pages plus a row of indicator
 * dots, one dot per supplied image URL. Construction runs init, which inflates the layout and
 * calls set_start. set_start finds the child views, builds the pages and dots, jumps to a page
 * near the middle of the int range, and starts a thread that moves one page forward every 5
 * seconds. Each page change recolours the dots and records the dot index in pointIndex. In
 * "ShouYie" mode, a tap on a page opens a screen chosen by that recorded index.
 */
package com.garlanor.cancanwan.View;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.GetCouponListActivity;
import com.garlanor.cancanwan.Activity.LinkActivity;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.Json.ChildrenThreadImage;
import com.garlanor.cancanwan.JsonBean.ShouYieBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.ViewAdapter.ImageLoaderBaseAdapter;
import com.garlanor.cancanwan.ViewAdapter.ShouYieGuangGaoLunBoAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuangGaoLunBo extends LinearLayout implements View.OnClickListener {
	/**
	 * Static, so every instance shares it: ondestroy() stops the timer loops of all carousels, and
	 * set_start() on any instance sets it back to false for all of them.
	 */
	private static boolean isStop;
	private List<View> pointslist;
	private ShouYieGuangGaoLunBoAdapter mAdapter;
	private List<ImageView> mlist;
	private ViewPager mViewPager;
	private TextView mTextView;
	private LinearLayout mLinearLayout;
	private List<String> bannerTexts;
	private BannerListener bannerListener;
	private Context context;
	private View view;
	/**
	 * Number of pages built by initData; it starts at 4 and is replaced there according to the URL
	 * count.
	 */
	private int bannerImagesnumber = 4;
	/**
	 * Only "ShouYie" turns on tag-based image loading and tap handling; the list constructor
	 * leaves this at the empty string.
	 */
	private String createFlg = "";

	public GuangGaoLunBo(Context context, String createFlg) {
		super(context);
		this.createFlg = createFlg;
		List<String> list = new ArrayList<>();
		// Reads each entry's image URL from the shared data held in PageShouYie, so that data must
		// already be loaded when this constructor runs.
		for (int i = 0; i < PageShouYie.ShouyieJson.getToplist().size(); i++) {
			list.add(((ShouYieBean.top) PageShouYie.ShouyieJson.getToplist().get(i)).getImgurl());
		}
		System.out.println(list.size() + "=imageurllist");
		init(context, list);
	}

	public GuangGaoLunBo(Context context, List<String> list) {
		super(context);
		init(context, list);
	}

	public void init(Context context, List<String> list) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.page_a_a_shou_yie_guang_gao_lun_bo, null);
		bannerTexts = list;
		// A null or empty list becomes one empty entry, so data_size is at least 1 and the modulo
		// in onPageSelected never divides by zero.
		if (bannerTexts == null) {
			bannerTexts = new ArrayList<>();
		}
		if (bannerTexts.size() == 0) {
			bannerTexts.add("");
		}
		// Taken before initData may double bannerTexts, so it stays the count of distinct images
		// and therefore of dots.
		data_size = bannerTexts.size();
		addView(view);
		set_start();
	}

	public void set_start() {
		pointslist = new ArrayList<>();
		isStop = false;

		//控制器
		initView();
		initData();
		initAction();
		//定时器
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The flag is checked only after each 5-second sleep, so one more page advance can
				// still be posted after ondestroy().
				while (!isStop) {
					SystemClock.sleep(5000);
					// The pager is only changed on the UI thread through post; the timer thread
					// itself just sleeps.
					mViewPager.post(new Runnable() {
						@Override
						public void run() {
							//自动让viewpager每5秒切换到下一页
							mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
						}
					});
				}
			}
		}).start();
	}

	private void initAction() {
		bannerListener = new BannerListener();
		mViewPager.setOnPageChangeListener(bannerListener);
		// Starts near the middle of the int range so the user can swipe far in both directions.
		// Rounding down to a multiple of the page count puts the first image first: with 4 pages,
		// 1073741823 % 4 = 3, giving 1073741820.
		int index = Integer.MAX_VALUE / 2;
		index = index - index % mlist.size();
		mViewPager.setCurrentItem(index);
		// pointIndex is still 0 here unless a page change has already set it.
		mLinearLayout.getChildAt(pointIndex).setEnabled(true);
	}

	private void initData() {
		mlist = new ArrayList<ImageView>();
		View view;
		// Page count rule: more than 4 URLs gives one page each, one URL gives 4 identical pages,
		// and 2 to 4 URLs are appended to themselves, so 3 URLs give 6 pages. In every case the
		// page count is a multiple of data_size.
		if (bannerImagesnumber < bannerTexts.size()) {
			// 需要展示的图片数量
			bannerImagesnumber = bannerTexts.size();
		} else if (bannerTexts.size() == 1) {
			bannerImagesnumber = 4;
		} else {
			bannerTexts.addAll(bannerTexts);
			bannerImagesnumber = bannerTexts.size();
		}
		for (int i = 0; i < bannerImagesnumber; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			String cover = null;
			// Default mode loads through the shared ImageLoaderBaseAdapter loader. "ShouYie" mode
			// stores the decoded URL as the view's tag, loads through ChildrenThreadImage and
			// makes the page clickable.
			if (!createFlg.equals("ShouYie")) {
				cover = UrlUtil.getURLDecoderString(bannerTexts.get(i % bannerTexts.size()));
				ImageLoaderBaseAdapter.imageLoader.displayImage(cover, imageView);
			} else {
				cover = UrlUtil.getURLDecoderString(bannerTexts.get(i % bannerTexts.size()));
				imageView.setTag(cover);
				ChildrenThreadImage.SetChildrenThreadImage(cover, imageView);
				imageView.setOnClickListener(this);
			}
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mlist.add(imageView);
			// Dots are made only for the first data_size pages, so duplicated pages share the dots
			// of their originals.
			if (i < data_size) {
				view = new View(context);
				LayoutParams params = new LayoutParams(10 + 5, 10 + 5);
				params.leftMargin = 10;
				view.setBackgroundResource(R.drawable.pointsgray);
				view.setLayoutParams(params);
				pointslist.add(view);
				mLinearLayout.addView(view);
			}
		}
		mAdapter = new ShouYieGuangGaoLunBoAdapter(mlist);
		mViewPager.setAdapter(mAdapter);
	}

	private void initView() {
		mViewPager = (ViewPager) view.findViewById(R.id.GuangGaoLunBo_viewpager);
		mTextView = (TextView) view.findViewById(R.id.tv_bannertext);
		mLinearLayout = (LinearLayout) view.findViewById(R.id.points);
	}

	/**
	 * Distinct image count set in init; it is also the divisor that maps a pager position to a
	 * dot.
	 */
	private int data_size = 0;

	class BannerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

			// Maps the pager position to a dot; with data_size 3, position 7 gives dot 1.
			arg0 = arg0 % data_size;
			//修改指示器状态
			for (View indicator : pointslist) {
				indicator.setBackgroundResource(R.drawable.pointsgray);
			}
			pointslist.get(arg0).setBackgroundResource(R.drawable.pointswhite);
			// Remembered for onClick, which acts on the selected page's dot index rather than on
			// the tapped view.
			pointIndex = arg0;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * Only sets the shared stop flag; every running timer thread ends after its current sleep.
	 */
	public static void ondestroy() {
		isStop = true;
	}

	/**
	 * Dot index of the last selected page, read by initAction and onClick.
	 */
	private int pointIndex = 0;

	@Override
	public void onClick(View view) {
		Log.i("aabbaba", "onClick: " + pointIndex);
		if (createFlg.equals("ShouYie")) {
			// Dots 0 and 2 send a logged-out user to login and a logged-in one to LinkActivity
			// with a "url" extra ending in user.uid. Dot 1 opens the coupon list, and any other
			// index does nothing.
			switch (pointIndex) {
				case 0:
					if (!user.loginflg) {
						context.startActivity(new Intent(getContext(), LoginActivity.class));
					} else {
						context.startActivity(new Intent(getContext(), LinkActivity.class).putExtra("url", "http://www.shop.example/wap/kanjia/lists/uid/" + user.uid));
					}
					break;
				case 1:
					context.startActivity(new Intent(context, GetCouponListActivity.class));
					break;
				case 2:
					if (!user.loginflg) {
						context.startActivity(new Intent(getContext(), LoginActivity.class));
					} else {
						context.startActivity(new Intent(getContext(), LinkActivity.class).putExtra("url", "http://www.shop.example/wap/kanjia/lists/uid/" + user.uid));
					}
					break;
			}
		}
	}
}
