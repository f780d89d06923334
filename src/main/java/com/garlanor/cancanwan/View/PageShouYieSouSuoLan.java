/*
 * Builds the home-page search bar: a city label that opens a city picker, a search field that
 * starts a shop search, and a scan button that opens a barcode scanner once the camera permission
 * is granted. Init inflates the layout and wires every listener, and getview re-reads the city
 * name each time the bar is fetched. The ScrollView constructor also starts a background thread
 * that tints the bar by the scroll offset until SouSuoDistroy clears the shared static flag. The
 * context must be an Activity, since several handlers cast it.
 */
package com.garlanor.cancanwan.View;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baozi.Zxing.CaptureActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.CityPicKerActivity;
import com.garlanor.cancanwan.Activity.ModeActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.Utils.ToastUtil;

import java.util.List;

public class PageShouYieSouSuoLan extends LinearLayout{

	/**
	 * 搜索界面
	 */
	
	       
	private View view;
	private Context mContext;
	private String cn = "1";
	private EditText edittext;
	
	private LinearLayout top;
	
	
	public TextView tv_city;
	private TextView tv_saoma;
	private TextView tv_sousuo;
    
	/**
	 * Set only by the constructor that takes a boolean, so other code can reach the most recently
	 * built instance.
	 */
	public static   PageShouYieSouSuoLan pageShouYieSouSuoLan ;
      /**
       * Loop condition for the scroll-watching thread. It is shared by every instance, so
       * SouSuoDistroy stops the loop for all of them, and each ScrollView constructor sets it back
       * to true.
       */
      private  static boolean flg = true;
	
 //沉浸式状态      
 	int scrolly = 10;
 	private ScrollView scrollview;
 	
 	public PageShouYieSouSuoLan(Context context,ScrollView scrollview){
 		super(context);
 		Init(context,true);
 		this.scrollview = scrollview;
 		flg = true;
 		new Thread(new Runnable() {
 			@Override
 			public void run() {
 				while (flg) {
 					// Recolors only when the offset has changed, then maps it: from 51 to 254 the
 					// offset becomes the alpha of an orange tint (offset 120 gives argb(120, 250,
 					// 135, 0)), from 255 on the orange is opaque, and at 50 or below a faint grey
 					// is used.
 					if (scrolly != scrollview.getScrollY()) {
 						scrolly = scrollview.getScrollY();
 						if (scrollview.getScrollY() < 255&& scrollview.getScrollY() > 50)
 							postview(view,Color.argb(scrollview.getScrollY(), 250,
 											135, 0));
 						else if (scrollview.getScrollY() >= 255)
 							postview(view,Color.argb(255, 250, 135, 0));
 						else
 							postview(view, Color.argb(50, 51, 51, 51));
 						}
 					}
 				}
 		}).start();
 	}
 	
 	public PageShouYieSouSuoLan(Context context,boolean c){
 		super(context);
 		mContext=context;
 		Init(context,c);
 		pageShouYieSouSuoLan = this;
	}
    public static void SouSuoDistroy(){
    	   flg =false;
       }  
 	
 	    /**
 	     * Background changes must happen on the UI thread, so the tint thread hands each color to
 	     * view.post; the runnable always paints this bar's inflated view, whatever view was passed
 	     * in.
 	     */
 	    private void postview(final View view, final int color) {
 		view.post(new Runnable() {
 			@Override
 			public void run() {
 				PageShouYieSouSuoLan.this.view.setBackgroundColor(color);
 			}
 		});
 	}

	private void Init(final Context context,boolean c){
		view = LayoutInflater.from(context).inflate(R.layout.page_a_0_shou_yie_sou_suo_lan, null); 
		addView(view,new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		edittext = (EditText) view.findViewById(R.id.et_sou_suo);
		// The field starts unfocusable so a first tap fires the click listener instead of raising
		// the keyboard; the click listener then turns focus on.
		edittext.setFocusable(false);
		edittext.setFocusableInTouchMode(false);
		
		tv_city = (TextView) view.findViewById(R.id.tv_sou_suo_lan_city);
		tv_saoma= (TextView) view.findViewById(R.id.tv_sou_suo_sao_ma);
		tv_sousuo= (TextView) view.findViewById(R.id.tv_sou_suo);
	
		top = (LinearLayout) findViewById(R.id.top);
		top.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, AppConstant.pinmugao));
	
		tv_city.setText(AppConstant.cityName);
	
		tv_city.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),CityPicKerActivity.class);
				getContext().startActivity(intent);
				((Activity)getContext()).overridePendingTransition(0, 0);
			}
		});
		if(!c){//不显示城市就隐藏
			tv_city.setVisibility(View.GONE);
		}
		
		edittext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				edittext.requestFocus();
				edittext.setFocusable(true);
				edittext.setFocusableInTouchMode(true);
				edittext.requestFocus();
				edittext.requestFocusFromTouch();
			}
		});
		edittext.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the Enter key-down starts a search, so the matching key-up does not launch
				// a second one. The keyboard is hidden and the field made unfocusable again, the
				// query goes to ModeActivity as "keyword=" plus the text with route "shop/index",
				// and the field is then emptied; returning false lets other handlers still see the
				// key.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
					edittext.clearFocus();
					edittext.setFocusable(false);
					edittext.setFocusableInTouchMode(false);
					edittext.requestFocus();
					edittext.requestFocusFromTouch();
					Intent intent = new Intent(getContext(),ModeActivity.class);
					intent.putExtra("data_0","keyword="+ edittext.getText().toString());
					intent.putExtra("data","shop/index");
					getContext().startActivity(intent);
					edittext.setText(null);
				}
				return false;
				};
		});
		
		//扫码   tv_saoma
		new setAnimationListener(context, tv_saoma, new setAnimationListener.ClickEventer() {
			@Override
			public void OnClickEventer() {
				initXXCarmera(context);
			}
		});

		new setAnimationListener(context, tv_sousuo, new setAnimationListener.ClickEventer() {

			@Override
			public void OnClickEventer() {
				// Unlike the Enter path, the search button first checks both location permissions;
				// without them it shows a toast and opens the app's permission settings instead of
				// asking.
				if (XXPermissions.isHasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
					Intent intent = new Intent(getContext(),ModeActivity.class);
					intent.putExtra("data_0","keyword="+ edittext.getText().toString());
					intent.putExtra("data","shop/index");
					getContext().startActivity(intent);
					edittext.setText("");
				}else{
					ToastUtil.showToast("请在设置中打开定位权限");
					XXPermissions.gotoPermissionSettings(context);
				}

			}
		});
	}
	 /**
     * 申请相机权限，获得后打开扫码界面
     */
    private void initXXCarmera(final Context context) {
        XXPermissions.with((Activity) context)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // The scanner opens only when all requested permissions were granted; its
                        // result returns to the host Activity's onActivityResult under request
                        // code 100.
                        if (all) {
                            Intent intent = new Intent(context, CaptureActivity.class);
                            ((Activity) context).startActivityForResult(intent,100);
                            
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // quick is true when the denial is permanent, so the user is sent to the
                        // settings screen because asking again would not show a prompt.
                        if (quick) {
                            ToastUtil.showToast("被永久拒绝授权，请手动授予权限");
                            XXPermissions.gotoPermissionSettings(context);
                        }else {
                            ToastUtil.showToast("获取权限失败");
                        }
                    }
                });
    }
	/**
	 * Re-reads AppConstant.cityName on every fetch so a city chosen in CityPicKerActivity appears
	 * when the bar is shown again.
	 */
	public View getview(){
		tv_city.setText(AppConstant.cityName);
		return view;
	}
	
	
	
}
