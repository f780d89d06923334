/*
 * Shows a horizontal strip of eight home-page entries, each a label and an icon, with a seek bar
 * under it. The bar is set from the list's scroll fields at each layout pass. The adapter reports
 * a tapped position back to onItemClick. onItemClick maps that position to an activity, and
 * positions 0 and 3 first send a user who is not logged in to the login screen.
 */
package com.garlanor.cancanwan.View;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.CaiCaiWanActivity;
import com.garlanor.cancanwan.Activity.GetCouponListActivity;
import com.garlanor.cancanwan.Activity.LinkActivity;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.Activity.MiaoShaActivity;
import com.garlanor.cancanwan.Activity.PinTuanActivity;
import com.garlanor.cancanwan.Activity.PingZhuoActivity;
import com.garlanor.cancanwan.Activity.ShangJiaHuoDongActivity;
import com.garlanor.cancanwan.Activity.YaoYiYaoActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.HorizontalListView;
import com.garlanor.cancanwan.ViewAdapter.ShouYieFenLeiAdapter;

public class PageShouYeGongFenLei extends LinearLayout implements ShouYieFenLeiAdapter.OnItemClickListener{
		private Context context;
		private SeekBar jindu;
	    private View view;
	    private HorizontalListView fenlei_horizon_listview,huadong;
	    /**
	     * names and icons are parallel arrays: index i in both gives the label and drawable of
	     * list position i, and onItemClick maps the same index to its destination, so reordering
	     * one means changing the other two as well.
	     */
	    private String[] names = new String[] {"云集砍价","拼团","秒杀抢购","抢优惠券","好运来","商家活动","拼桌约饭","猜猜玩"};
	    private int[] icons = new int[]{R.drawable.shouyie_yjkj,R.drawable.shouyie_pt,R.drawable.shouyie_msqg,R.drawable.shouyie_qyhq,R.drawable.shouyie_hyl,R.drawable.shouyie_sjhd,R.drawable.shouyie_pzyf,R.drawable.shouyie_ccw};
	    public PageShouYeGongFenLei(Context context) {
			super(context);
			this.context=context;
			 // The layout is inflated without a parent and then added as a child, which is why
			 // initView can find its views with this view's own findViewById.
			 view = LayoutInflater.from(context).inflate(R.layout.page_shou_ye_gong_fen_lei, null);
	         addView(view);
	         initView();
	         // These are placeholder values that hold until the first onLayout replaces them with
	         // the list's scroll range and offset.
	         jindu.setMax(100);
	         jindu.setProgress(0);
		}
	    
	    @Override
	    protected void onLayout(boolean changed, int l, int t, int r, int b) {
	    	super.onLayout(changed, l, t, r, b);
	    	// the seek bar mirrors the horizontal scroll position of the list
	    	jindu.setMax(fenlei_horizon_listview.mMaxX);
	        jindu.setProgress(fenlei_horizon_listview.mNextX);
	    }

		private void initView(){
			jindu = (SeekBar) findViewById(R.id.jindu);
			fenlei_horizon_listview = (HorizontalListView) findViewById(R.id.fenlei_horizon_listview);
			ShouYieFenLeiAdapter adapter=new ShouYieFenLeiAdapter(names, icons);
			// Registering this view as the listener routes every item tap to onItemClick with the
			// tapped index.
			adapter.setOnItemClickListener(this);
			fenlei_horizon_listview.setAdapter(adapter);
		}

		@Override
		public void onItemClick(int position) {
			switch (position) {
			case 0:
				// Without a login flag the user goes to the login screen and the target page is
				// not opened; a later tap has to retry.
				if (!user.loginflg) {
					getContext().startActivity(new Intent(getContext(), LoginActivity.class));
					return;
				}
				// The link page gets its address in the "url" extra, built from the current
				// user.uid and AppConstant.cityId.
				getContext().startActivity(new Intent(getContext(), LinkActivity.class).putExtra("url", "http://www.shop.example/wap/kanjia/lists/uid/"+user.uid+"/city_id/"+AppConstant.cityId));
				Log.i("PageShouYeGongFenLei", "onClick: "+"http://www.shop.example/wap/kanjia/lists/uid/"+user.uid+"/"+AppConstant.cityId);
				break;
			case 1:
				getContext().startActivity(new Intent(getContext(), PinTuanActivity.class));
				break;
			case 2:
				getContext().startActivity(new Intent(getContext(), MiaoShaActivity.class));
				break;
			case 3:
				if (!user.loginflg) {
					getContext().startActivity(new Intent(getContext(), LoginActivity.class));
					return;
				}
				getContext().startActivity(new Intent(getContext(), GetCouponListActivity.class));
				break;
			case 4:
				getContext().startActivity(new Intent(getContext(), YaoYiYaoActivity.class));
				break;
			case 5:
				getContext().startActivity(new Intent(getContext(), ShangJiaHuoDongActivity.class));
				break;
			case 6:
				getContext().startActivity(new Intent(getContext(), PingZhuoActivity.class));
				break;
			case 7:
				getContext().startActivity(new Intent(getContext(), CaiCaiWanActivity.class));
				break;

			// Positions outside 0 to 7 are ignored.
			default:
				break;
			}
			
		}
}
