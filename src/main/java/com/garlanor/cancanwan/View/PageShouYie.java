/*
 * Builds the home page by filling six container layouts with section views, first from whatever
 * data is already loaded. InitData then posts to the index/homeV2 endpoint on a worker thread. If
 * the reply's code is "0", the parsed data is stored in the static ShouyieJson, the sections are
 * rebuilt and swapped in on the UI thread, and the section constructors read that field. InitView
 * has to run before InitData, because InitData uses the SouSuo field and the containers that
 * InitView sets.
 */
package com.garlanor.cancanwan.View;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.CaiCaiPinActivity;
import com.garlanor.cancanwan.Activity.CanCanWanActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonAnalysis.ShouYieAnalysis;
import com.garlanor.cancanwan.JsonBean.ShouYieBean;
import com.garlanor.cancanwan.Utils.FileUpload;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PageShouYie extends LinearLayout {
	 private View v;LinearLayout GongNengFenLeifather,SouSuoLanfather,GuangGaoLunBofather,GongFenLeifather,DianMianHuoDongfather,TuiChongShangJiafather;ScrollView scrollview;
	 private Context context;
	 /**
	  * Set at the end of every constructor, so it always refers to the most recently built home
	  * page.
	  */
	 public static PageShouYie pageShouYie;
	 PageShouYieSouSuoLan SouSuo;private LinearLayout llYouHuiQuan;
	/**
	 * Home-page data shared through a static field. It stays null until the first successful load,
	 * and the section views check it for null before reading it.
	 */
	public static ShouYieBean ShouyieJson;
	 public PageShouYie(Context context) {
		    super(context);
	        v = LayoutInflater.from(context).inflate(R.layout.page_a_shou_yie, null);
	        addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	        this.context=context;
	        InitView();
	        InitData();
	        pageShouYie = this;
	}
	 private void InitView()
	 {
		 GongNengFenLeifather=(LinearLayout) v.findViewById(R.id.lin_gong_neng_fen_lei);
		 GongNengFenLeifather.addView(new PageShouYieGongNengFenLei(context),new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		 GuangGaoLunBofather=(LinearLayout) v.findViewById(R.id.lin_guang_gao_lun_bo);
		 GongFenLeifather=(LinearLayout) v.findViewById(R.id.lin_gong_fen_lei);
		 DianMianHuoDongfather=(LinearLayout) v.findViewById(R.id.lin_dian_mian_huo_dong);
		 TuiChongShangJiafather=(LinearLayout) v.findViewById(R.id.lin_tui_chong_shang_jia);
		 scrollview=(ScrollView) v.findViewById(R.id.shou_yie_scrollView);
		 SouSuoLanfather=(LinearLayout) v.findViewById(R.id.lin_sou_suo_lan);
		 // Looked up on this view rather than on v; it still resolves because v is a child of this
		 // view.
		 llYouHuiQuan=(LinearLayout)findViewById(R.id.ll_zhaomuhuiyuan);
		 // Kept as a field because InitData calls getview on this same instance.
		 SouSuo=new PageShouYieSouSuoLan(context,scrollview);
		 // The carousel starts with an empty list, and InitData replaces it once the data has
		 // loaded.
		 GuangGaoLunBofather.addView(new GuangGaoLunBo(context, new ArrayList()),new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		 GongFenLeifather.addView(new PageShouYeGongFenLei(context),new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		 DianMianHuoDongfather.addView(new PageShouYieDianMianHuoDong(context),new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		 TuiChongShangJiafather.addView(new ShouYeShoper(context),new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		 SouSuoLanfather.addView(SouSuo,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		 llYouHuiQuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, CaiCaiPinActivity.class));
			}
		});
	 }
	 public void InitData()
	 {
		 // Runs on the calling thread before the network request starts.
		 SouSuo.getview();
		 new Thread(new Runnable() {
			
			@Override
			public void run() {
				String url=AppConstant.jiekouNam+"index/homeV2";
          		Map<String, String> params = new HashMap<String, String>();
				// The appkey is derived from the same path string used in the URL, so changing one
				// means changing the other.
				params.put("appkey", AppKey.GetAppKEY("index/homeV2"));
			    params.put("city_id", AppConstant.cityId);
			    try {
					String Json=FileUpload.post(url, params, null);
					JSONObject jsonobject=new JSONObject(Json);
					 // Only a code of "0" updates anything; any other code leaves the current
					 // sections as they are, with no message.
					 if(jsonobject.getString("code").equals("0"))
					 {
						ShouYieBean parsed=ShouYieAnalysis.getShouYieJson(jsonobject.getJSONObject("data"));
						// Assigned before the new section views are built, because the
						// constructors of PageShouYieGongNengFenLei and PageShouYieDianMianHuoDong
						// read PageShouYie.ShouyieJson.
						ShouyieJson=parsed;
						// rebuild the sections so they pick up the freshly loaded data
						Threadupdata(GuangGaoLunBofather, new GuangGaoLunBo(context,"ShouYie"));
						Threadupdata(GongNengFenLeifather,new PageShouYieGongNengFenLei(context));
						Threadupdata(DianMianHuoDongfather,new PageShouYieDianMianHuoDong(context));
						// The shop list is refilled on the UI handler, and a new ShouYeShoper is
						// built only afterwards, so it is created after the static list holds the
						// new shops.
						CanCanWanActivity.uihandler.post(new Runnable() {
							
							@Override
							public void run() {
								ShouYeShoper.tuichongshangjialistdata.clear();
								for(int i=0;i<ShouyieJson.getShoplist().size();i++)
								{
								    ShouYeShoper.tuichongshangjialistdata.add(ShouyieJson.getShoplist().get(i));	
								}
								ShouYeShoper sp= new ShouYeShoper(context);
								TuiChongShangJiafather.removeAllViews();
					            TuiChongShangJiafather.addView(sp);
							}
						});
						
					 }
				} catch (JSONException e) {
					// Parse and network failures are only printed, so the page keeps its earlier
					// content.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	 }
	 /**
	  * Posts the swap to the container's message queue, so the view tree changes on the UI thread
	  * even when this is called from the worker thread. Clearing first leaves the container with
	  * exactly one section view.
	  */
	 private void Threadupdata(final ViewGroup vg,final View v)
	 {
		 vg.post(new Runnable() {
			
			@Override
			public void run() {
				vg.removeAllViews();
				vg.addView(v,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				
			}
		});
	 }
	 
}
