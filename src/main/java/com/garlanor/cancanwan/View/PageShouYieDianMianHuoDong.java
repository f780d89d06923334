/*
 * Shows four activity image tiles. The constructor runs InitView, then SetClick, then SetImage,
 * and SetImage depends on the tile list that SetClick builds. Once the home data is loaded, tile i
 * loads the image of ad entry i. A tap is handled only after that data exists, and it is
 * dispatched by the tile's view id.
 */
package com.garlanor.cancanwan.View;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.Activity.MiaoShaActivity;
import com.garlanor.cancanwan.Activity.ModeActivity;
import com.garlanor.cancanwan.Activity.ZhaoMuHuiYuanActivity;
import com.garlanor.cancanwan.EventListeners.setColorActionListener;
import com.garlanor.cancanwan.Json.ChildrenThreadImage;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class PageShouYieDianMianHuoDong extends LinearLayout{

	private View v;private ImageView DianMianHuoDong,YunKanJia,ShengHuoBianLi,KaiYieDaJi;
	Context context;private List<View> listview;
	public PageShouYieDianMianHuoDong(Context context) {
		super(context);
		 this.context=context;
		    v = LayoutInflater.from(context).inflate(R.layout.page_a_d_shou_yie_dian_mian_huo_dong, null);
	        addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	        InitView();
	        SetClick();
	        SetImage();
	}
	private void SetImage()
	{
		if(PageShouYie.ShouyieJson!=null)
		{
		    // The ad list must hold at least as many entries as the four tiles, or get(i) throws.
		    for(int i=0;i<listview.size();i++)
		    {
		    	// The image URL is decoded before it is used both as the tag and as the address to
		    	// load.
		    	String url = UrlUtil.getURLDecoderString(PageShouYie.ShouyieJson.getAdlist().get(i).getImgurl());
		    	listview.get(i).setTag(url);
		    	ChildrenThreadImage.SetChildrenThreadImage(url, listview.get(i));
		    }
		}
	}
	private void InitView()
	{
		YunKanJia=(ImageView) v.findViewById(R.id.yh_huodong_one);
		DianMianHuoDong=(ImageView) v.findViewById(R.id.yh_huodong_two);
		ShengHuoBianLi=(ImageView) v.findViewById(R.id.yh_huodong_three);
		KaiYieDaJi=(ImageView) v.findViewById(R.id.yh_huodong_four);
	}
	private void SetClick()
	{
		listview=new ArrayList<View>();
		listview.add(YunKanJia);
		listview.add(DianMianHuoDong);
		listview.add(ShengHuoBianLi);
		listview.add(KaiYieDaJi);
		for(int i=0;i<listview.size();i++)
		{
			// A final copy is needed so the click callback can use the index. j serves both as the
			// tile index and as the ad list index.
			final int j=i;
			new setColorActionListener(listview.get(i), new setColorActionListener.selectEvent() {
				Intent intent;
				@Override
				public void selectEvent() {
					// Taps are ignored until the home data has loaded, even for tiles one and
					// four, which do not read it.
					if(PageShouYie.ShouyieJson!=null)
					{
						// The ids were added to the list in the order one to four, so case two
						// reads ad entry 1 and case three reads ad entry 2.
						switch (listview.get(j).getId()) {
						case R.id.yh_huodong_one:
							// A user who is not logged in is sent to the login screen instead of
							// the membership page.
							if(!user.loginflg)
							{
								context.startActivity(new Intent(getContext(), LoginActivity.class));
								return;
							}
							intent = new Intent(context,
									ZhaoMuHuiYuanActivity.class);
							context.startActivity(intent);
							break;
						case R.id.yh_huodong_two:
							intent = new Intent(context, ModeActivity.class);
							intent.putExtra("data",
									PageShouYie.ShouyieJson.getAdlist().get(j)
											.getModule().getTitle());
							// The module's action is passed to ModeActivity as an "action=" query
							// fragment in data_0, with the module title in data.
							intent.putExtra("data_0",
									"action="+PageShouYie.ShouyieJson.getAdlist().get(j)
											.getModule().getParam().getAction());
							context.startActivity(intent);
							break;
						case R.id.yh_huodong_three:
							intent = new Intent(context, ModeActivity.class);
							intent.putExtra("data",
									PageShouYie.ShouyieJson.getAdlist().get(j)
											.getModule().getTitle());
							intent.putExtra("data_0",
									"action="+PageShouYie.ShouyieJson.getAdlist().get(j)
											.getModule().getParam().getAction());
							context.startActivity(intent);
							break;
						case R.id.yh_huodong_four:
							intent = new Intent(context,
									MiaoShaActivity.class);
							context.startActivity(intent);
							break;

						default:
							break;
						}
					}
				}
			});
		}
	}
}
