/*
 * Shows the category grid as ViewPager pages with a row of indicator dots under them. initView
 * creates one GongNengFenLeiPage for every ten categories and collects the image and text views of
 * all pages into flat lists. initData adds one dot per page and sets the adapter. initAction wires
 * page changes and one tap handler per category, and SetImage fills in images and names. setstart
 * creates the lists before initView, and initView sets size before initData uses it, so these
 * calls must stay in this order.
 */
package com.garlanor.cancanwan.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.ModeActivity;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.Json.ChildrenThreadImage;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.ViewAdapter.ShouYieGongNengFenLeiAdapter;

import java.util.ArrayList;
import java.util.List;

public class PageShouYieGongNengFenLei extends LinearLayout implements
		View.OnClickListener {

	private Context context;
	/**
	 * Index of the dot currently shown as selected; it starts at 0.
	 */
	private int pointIndex = 0;
	private View page1, page2, view;
	private LinearLayout mLinearLayout, yinc;
	private ViewPager mViewPager;
	private ShouYieGongNengFenLeiAdapter mAdapter;
	private pageChangeListener pagechangeListener;
	private List<View> mlist;
	private List<View> pointslist;
	 private List<TextView> listTextView;
	 private List<ImageView> listImageView;
	 private int size;
	Drawable top = new BitmapDrawable();
	public static int w;
	public PageShouYieGongNengFenLei(Context context) {
		super(context);
		this.context = context;
		view = LayoutInflater.from(context).inflate(
				R.layout.page_a_b_shou_yie_gong_neng_fen_lei, null);
		addView(view);
		setstart();
	}

	@SuppressLint("NewApi")
	public void setstart() {

		pointslist = new ArrayList<View>();
		listTextView=new ArrayList<TextView>();
		  listImageView=new ArrayList<ImageView>();
		initView();
		initData();
		initAction();
		if(PageShouYie.ShouyieJson!=null)
		{
			SetImage();
		}

	}
	private void SetImage()
	{
		// Once the data is present, the yinc block and the dot strip are both hidden.
		yinc.setVisibility(View.GONE);
		mLinearLayout.setVisibility(View.GONE);
		// Category i fills slot i across the pages in order; the log reads entry 0 only when
		// at least one category exists.
		int len=PageShouYie.ShouyieJson.getCatelist().size();
		Log.i("PageShouYieGong", "SetImage: "+PageShouYie.ShouyieJson.getCatelist().size()+"###"+len+"###"+(len>0?PageShouYie.ShouyieJson.getCatelist().get(0).getName():""));
		for(int i=0;i<len;i++)
		{
			
			String Url=UrlUtil.getURLDecoderString(PageShouYie.ShouyieJson.getCatelist().get(i).getImgurl());
		    // Slot i of the flat list must exist for every category, which holds when each page
		    // supplies ten slots, matching the page count computed in initView.
		    listImageView.get(i).setTag(Url);
		    ChildrenThreadImage.SetChildrenThreadImage(Url, listImageView.get(i));
		    listTextView.get(i).setText(PageShouYie.ShouyieJson.getCatelist().get(i).getName());
		}
		
	}

	private void initAction() {

		pagechangeListener = new pageChangeListener();
		mViewPager.setOnPageChangeListener(pagechangeListener);
		mViewPager.setCurrentItem(0);

		// On a fresh instance pointIndex is 0, so this branch runs only when setstart is called
		// again after a page change.
		if (pointIndex != 0) {
			mLinearLayout.getChildAt(pointIndex).setBackgroundResource(
					R.drawable.pointswhite);
		}
		// The loop stops at the category count, so empty slots get no handler. If ShouyieJson is
		// null, no handler is attached at all.
		for (int i = 0; i < listImageView.size(); i++) {
			if(PageShouYie.ShouyieJson!=null)
		    {
				if(i==PageShouYie.ShouyieJson.getCatelist().size())
				{
					break;
				}
			final int j=i;
		    new setAnimationListener(context, listImageView.get(i), new setAnimationListener.ClickEventer() {
				Intent intent;
				@Override
				public void OnClickEventer() {
					intent=new Intent(context,ModeActivity.class);
					// The category id is read from ShouyieJson at tap time, so after a reload a
					// tap uses the newer data.
					intent.putExtra("data_0", "cate_id="+PageShouYie.ShouyieJson.getCatelist().get(j).getId());
					intent.putExtra("data", "shop/index");
					context.startActivity(intent);
				}
			});
		    }
		}

	}

	private void initData() {
		// size stays 0 when initView returned early without data, which leaves no dots and an
		// empty adapter list.
		for (int i = 0; i < size; i++) {
			View view = new View(context);
			// Each dot is 15 by 15 pixels with a 10-pixel left margin; the first dot starts white
			// and the rest gray.
			LinearLayout.LayoutParams params = new LayoutParams(15, 15);
			params.leftMargin = 10;
			if (i == 0) {
				view.setBackgroundResource(R.drawable.pointswhite);
			} else {
				view.setBackgroundResource(R.drawable.pointsgray);
			}
			view.setLayoutParams(params);
			view.setEnabled(false);
			pointslist.add(view);
			mLinearLayout.addView(view);
		}
		mAdapter = new ShouYieGongNengFenLeiAdapter(mlist);
		mViewPager.setAdapter(mAdapter);
	}

	private void initView() {
		mViewPager = (ViewPager) view.findViewById(R.id.GongNengFenLei_viewpager); 
		mlist = new ArrayList<View>();
		mLinearLayout = (LinearLayout) view
				.findViewById(R.id.gong_neng_fen_lei_points);
		yinc=(LinearLayout) findViewById(R.id.yinc);
		if(PageShouYie.ShouyieJson==null)
		{
			return;
		}
		// one page per ten categories, rounded up
		int len=PageShouYie.ShouyieJson.getCatelist().size();
		// The page count is len divided by ten, rounded up. For example, 25 categories give 25/10
		// = 2 plus 1 for the remainder of 5, so 3 pages; 7 categories, or none, give 1 page; 20
		// give exactly 2.
		if(len<10)
		{
		    size=1;
		}
		else
		{
		    size=len/ 10;
		    if (len % 10 >0) {
			    size += 1;
		    }
		}
		GongNengFenLeiPage page; 
		for (int i = 0; i <size; i++) {
			page= new GongNengFenLeiPage(getContext());
			mlist.add(page);
			listImageView.addAll(page.listImageView);
			listTextView.addAll(page.listTextView);
		}

	}

	@Override
	public void onClick(View v) {
	}

	class pageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The page index is reduced modulo the page count; for example, with 3 pages,
			// selecting page 2 lights dot 2.
			int index = arg0 % size;
			for (View view : pointslist) {
				view.setBackgroundResource(R.drawable.pointsgray);
			}
			// All dots are first reset to gray, so exactly one dot shows white afterwards.
			pointslist.get(index).setBackgroundResource(R.drawable.pointswhite);
			pointIndex = index;
		}

	}
}
