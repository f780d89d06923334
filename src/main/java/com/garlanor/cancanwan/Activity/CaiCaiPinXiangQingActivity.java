/*
 * Shows one guessing item's details and lets the user submit a price guess for it. initData
 * fetches caicai/info for the intent's id on a worker thread and parses it into a bean. It
 * downloads the item image to fill the static share fields on wxhelp, then hops to the UI thread
 * to fill the views, load the web page and store rid and shop_id. setEvent wires the controls: the
 * guess button posts the price and that rid to caicai/cai and opens a right or wrong panel. Other
 * controls share, open the shop, open the shop-opening screen or open the record screen.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.wxhelp;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.CaiCaiPinXiangQingBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.BitmapUtils;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.UrlUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class CaiCaiPinXiangQingActivity extends BaseActivity{
		
	private LinearLayout fanhui , hexiao , shangjia ,caidui ,caicuo;
	private ImageView caiduiClose,caicuoClose ,caizhongcai ,father;
	private EditText edt;
	private TextView youhuijia,cishu,huoyue,renshu,huodong,dizhi,dianhua,shijian,guanjianci,meizhong,fenxiang,caizhongcaiming;
	private Button chuangjian;
	/**
	 * id is the item id read from the launching intent and sent with caicai/info.
	 */
	private String  id ,shop_id , rid;
	private WebView web;
	private TextView mianfeicai;//免费猜按钮
	private View v;
	/**
	 * Written on the worker thread in initData and read on the UI thread; the share click does
	 * nothing while it is still null.
	 */
	private CaiCaiPinXiangQingBean caiCaiPinXiangQingBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root view is kept in v because the share popup is later shown against it.
		v=LayoutInflater.from(this).inflate(R.layout.activity_cai_cai_pin_xiang_qing, null);
		setContentView(v);
		StatusBarUtils.setWindowStatusBarColor(this);
		initview();
		initData();
		// initview must run first, because setEvent's listeners and the load's UI callback use the
		// views it looks up.
		setEvent();
	}
	@Override
	public void initview() {
		// Null when the intent carries no "id" extra; it is then put into the request as is.
		id =getIntent().getStringExtra("id");
		father = (ImageView) findViewById(R.id.activity_xiang_qing＿guang_gao_lun_bo_father);
		caizhongcai = (ImageView) findViewById(R.id.caizhongcai);
		mianfeicai =(TextView) findViewById(R.id.mianfeicai);
		caidui = (LinearLayout) findViewById(R.id.caidui);
		caicuo= (LinearLayout) findViewById(R.id.caicuo);
		edt = (EditText) findViewById(R.id.edt);
		caiduiClose = (ImageView) findViewById(R.id.caiduiClose);
		caicuoClose = (ImageView) findViewById(R.id.caicuoClose);
		//优惠价格
		youhuijia = (TextView) findViewById(R.id.youhuijia);
		//次数
		cishu = (TextView) findViewById(R.id.cishu);
		//活跃度
		huoyue = (TextView) findViewById(R.id.huoyue);
		renshu = (TextView) findViewById(R.id.renshu);
		//活动名称
		huodong = (TextView) findViewById(R.id.huodong);
		//地址
		dizhi = (TextView) findViewById(R.id.dizhi);
		//电话
		dianhua = (TextView) findViewById(R.id.dianhua);
		//时间
		shijian = (TextView) findViewById(R.id.shijian);
		//关键词
		guanjianci = (TextView) findViewById(R.id.guanjianci);
		//分享
		fenxiang = (TextView) findViewById(R.id.fenxiang);
		
		meizhong = (TextView) findViewById(R.id.meizhong);
		
		fanhui = (LinearLayout) findViewById(R.id.fanhui);
		hexiao = (LinearLayout) findViewById(R.id.hexiao);
		shangjia = (LinearLayout) findViewById(R.id.shangjia);
		chuangjian = (Button) findViewById(R.id.chuangjian);
		//猜猜名字
		caizhongcaiming = (TextView) findViewById(R.id.caizhongcaiming);
		web = (WebView) findViewById(R.id.web);
	}
	@Override
	public void initData() {
		// The request and image download run off the main thread, since Android rejects network
		// calls made on it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jiekou = AppConstant.jiekouNam+"caicai/info";
				Map<String, String> params = new HashMap<String, String>();
				// The appkey is derived from the same endpoint path that is appended to the base
				// address.
				params.put("appkey", AppKey.GetAppKEY("caicai/info"));
				params.put("uid",user.uid);
				params.put("token", user.token);
				params.put("id", id);
				// Any failure here, whether network, JSON parsing or a missing field, is caught
				// below and ends the load with the screen left unfilled.
				try {
					String json = FileUpload.post(jiekou, params, null);
					Log.i("wqdwqdassd", json);
					JSONObject j = new JSONObject(json);
					String code  = j.getString("code");

					// Only code "0" fills the page; any other code leaves the views as laid out.
					if(code.equals("0"))
					{
						Gson gson = new Gson();
						caiCaiPinXiangQingBean = gson.fromJson(json,CaiCaiPinXiangQingBean.class);
						if(caiCaiPinXiangQingBean.getData()!=null)
						{
							String img = caiCaiPinXiangQingBean.getData().getInfo().getImg();		
							// The image URL is URL-decoded before the connection is opened, and
							// the download blocks this worker thread.
							InputStream stream = new URL(UrlUtil.getURLDecoderString(img)).openConnection().getInputStream();
							Bitmap bit;
							try {
								bit = BitmapFactory.decodeStream(stream);
							} finally {
								stream.close();
							}
							// These share fields are static, so each load overwrites them with
							// this item's values, and the share click reads whatever was stored
							// last.
							wxhelp.content = "...";			
							wxhelp.title = caiCaiPinXiangQingBean.getData().getInfo().getShop().getTitle();
							wxhelp.url =  UrlUtil.getURLDecoderString(caiCaiPinXiangQingBean.getData().getInfourl());
							// The decoded bitmap is scaled to a 100 by 70 thumbnail for the share
							// card.
							wxhelp.bitmap = BitmapUtils.getImageThumbnail(bit,100,70);
							
							runOnUiThread(new Runnable() {	
								@Override
								public void run() {
									// Skips the update once the activity is closing, so no Glide
									// loads or view changes start against it.
									if (CaiCaiPinXiangQingActivity.this.isFinishing())
										return;
									// Both image views show the same shop image.
									Glide.with(CaiCaiPinXiangQingActivity.this).load(caiCaiPinXiangQingBean.getData().getInfo().getShop().getImg()).into(father);
									Glide.with(CaiCaiPinXiangQingActivity.this).load(caiCaiPinXiangQingBean.getData().getInfo().getShop().getImg()).into(caizhongcai);
									youhuijia.setText("餐餐玩优惠价:"+caiCaiPinXiangQingBean.getData().getInfo().getHit_price());
									cishu.setText("可猜次数："+caiCaiPinXiangQingBean.getData().getRecord().getTotal_num());
									huoyue.setText("活跃度："+caiCaiPinXiangQingBean.getData().getInfo().getHits());					
									renshu.setText("参加："+caiCaiPinXiangQingBean.getData().getInfo().getTake());
									huodong.setText(caiCaiPinXiangQingBean.getData().getInfo().getTitle());
									dizhi.setText("地址："+caiCaiPinXiangQingBean.getData().getInfo().getShop().getAddress());
									dianhua.setText("电话："+caiCaiPinXiangQingBean.getData().getInfo().getShop().getTele());
									shijian.setText("营业时间："+caiCaiPinXiangQingBean.getData().getInfo().getShop().getBusinesstime());
									guanjianci.setText("1、扫码回复关键词【"+caiCaiPinXiangQingBean.getData().getInfo().getRespone_key()+"】获得价格提醒");
									caizhongcaiming.setText(caiCaiPinXiangQingBean.getData().getInfo().getTitle());
									//webview
									String postData = "appkey="+ AppKey.GetAppKEY("caicai/info");
									// The web view loads the decoded info URL with a POST body
									// carrying the caicai/info appkey.
									web.postUrl(UrlUtil.getURLDecoderString(caiCaiPinXiangQingBean.getData().getInfourl()),EncodingUtils.getBytes(postData, "BASE64"));						
									// rid and shop_id are only assigned here. Until this runs, a
									// guess sends a null rid and the merchant link does
									// nothing.
									rid =caiCaiPinXiangQingBean.getData().getRecord().getId();
									//用于商家点击时候查询商家资料。
									shop_id = caiCaiPinXiangQingBean.getData().getInfo().getShop().getId();
								}
							});

						}
					}
				} catch (Exception e) {
				}

			}
		}).start();	
	}

	//隐藏软键盘
	private void hideInput(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is dismissed using the window token of the view passed in, here the guess
        // button.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
	@Override
	public void setEvent() {
		//免费猜按钮被点击
		mianfeicai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//隐藏软键盘
				hideInput(getApplicationContext(), mianfeicai);
				final String price=edt.getText().toString();
				
				// The price is sent as the raw field text, and an empty field sends nothing. For
				// example, "38" is posted as price "38".
				if(!price.equals(""))
				{
					new Thread(new Runnable() {
						@Override
						public void run() {
							String jiekou  = AppConstant.jiekouNam+"caicai/cai";
							Map<String, String> params = new HashMap<String, String>();
							params.put("appkey", AppKey.GetAppKEY("caicai/cai"));
							params.put("uid", user.uid);
							params.put("token", user.token);
							params.put("price", price);
							params.put("rid", rid);
							try {
								String json  = FileUpload.post(jiekou, params, null);
								Log.i("wqdwqdassd" , json);
								JSONObject j = new JSONObject(json);
								// msg is read before code so that both branches can show it. If
								// the response has no msg field, getString throws and no panel
								// appears.
								final String msg = j.getString("msg");
								String code = j.getString("code");
								if(code.equals("0"))
								{
									// data "1" means a correct guess and opens the caidui panel.
									// Any other value shows the server message in the caicuo
									// panel.
									final String shifou  = j.getString("data");
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if(shifou.equals("1"))
											{
												caidui.setVisibility(View.VISIBLE);
											}
											else
											{
												
												meizhong.setText(msg);
												caicuo.setVisibility(View.VISIBLE);
											}
										}
									});
								}
								else
								{
									// A nonzero code also uses the wrong-guess panel, with the
									// server's message as its text.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											
											meizhong.setText(msg);
											caicuo.setVisibility(View.VISIBLE);
										}
									});
								}
								
							} catch (Exception e) {
							}
						}
					}).start();
				}
			}
		});
		caiduiClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing a panel only hides it, so another guess can be submitted afterwards.
				caidui.setVisibility(View.GONE);
			}
		});
		// 弹窗关闭按钮被按下
		caicuoClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				caicuo.setVisibility(View.GONE);
			}
		});
		//分享点击事件
		fenxiang.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0)
					{
						if(caiCaiPinXiangQingBean == null) return;
						if(wxhelp.bitmap == null) System.out.println("分享图片为空！");
						if(wxhelp.title ==null)   System.out.println("分享title为空！");
						if(wxhelp.url   ==null)   System.out.println("分享url为空！");
						if(wxhelp.content  ==null) System.out.println("分享content为空！");
						//判断图片和标题是否为空
						if(wxhelp.title == null || wxhelp.bitmap == null |wxhelp.content == null |wxhelp.url == null) return;
						// v here is the activity's root view field, because this listener's own
						// parameter is named arg0.
						wxhelp.showPopFormBottom(v);
						
					}
				});
		//返回按钮
		fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//商家点击时候
		shangjia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// shop_id stays null until the detail load's UI callback runs, so taps before that
				// are ignored.
				if (shop_id == null) return;
	            Intent intent = new Intent(CaiCaiPinXiangQingActivity.this,ShangJiaXiangQingActivity.class);
				// The shop id is passed in query-string form, so shop 12 is sent as "id=12".
				intent.putExtra("data_0", "id="+shop_id);
				startActivity(intent);
			}
		});
		//我要开店
		chuangjian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(CaiCaiPinXiangQingActivity.this,WoDeKaiDianLianXiActivity.class);
				startActivity(in);
			}
		});
		//我的核销详情
		hexiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent itent = new Intent(CaiCaiPinXiangQingActivity.this,CaiCaiPinJiLuXiangQinaActivity.class);
				// rid goes to the record screen as its "id" extra. This screen then finishes, so
				// back skips past it.
				itent.putExtra("id", rid);
				startActivity(itent);
				finish();
			}
		});
	}

}
