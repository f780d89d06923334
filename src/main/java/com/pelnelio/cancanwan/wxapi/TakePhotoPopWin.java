/*
 * Builds a full-width bottom sheet that shares the current wxhelp page to a WeChat chat or to
 * Moments, or copies its link. Each share button dismisses the sheet, asks wxhelp.wechatShare to
 * send the message, stores the target in CacheUtils under share_to and then reports the share to
 * the backend share/shareData endpoint. The report reads every share_* value from CacheUtils as it
 * stands when the button is pressed. Releasing a touch above the inner pop_layout closes the
 * sheet.
 */
package com.pelnelio.cancanwan.wxapi;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.CacheUtils;
import com.garlanor.cancanwan.Utils.ParseJson;
import com.garlanor.cancanwan.Utils.ToastUitls;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class TakePhotoPopWin extends PopupWindow {

	private TextView btn_cancel;
	private View view;
	private Context mContext;
	/**
	 * Inflates take_photo_pop and wires the cancel, two share and copy buttons plus the
	 * outside-tap handler; the context is kept for the cache, clipboard, toasts and the network
	 * callback.
	 */
	public TakePhotoPopWin(final Context mContext){
		this.mContext = mContext;
		view = LayoutInflater.from(mContext).inflate(R.layout.take_photo_pop, null);
		btn_cancel=(TextView) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		//设置弹出窗体的View
		this.setContentView(view);
		//设置弹出窗体的高
		this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
		//设置弹出窗体的宽
		this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		//设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		//实例化一个透明的ColorDrawable（未使用）
		ColorDrawable dw = new ColorDrawable(0);
		//设置弹出窗体的背景
		view.setBackgroundResource(R.color.red);
		//设置弹出窗体动画效果
		this.setAnimationStyle(R.style.take_photo_anim);

		view.findViewById(R.id.fen_xiang_wei_xin_hao_you).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Flag 0 selects the WeChat chat scene in wechatShare.
				wxhelp.wechatShare(0, mContext);
				// 回调服务器分享接口
				CacheUtils.setString(mContext, "share_to", "friend");   // friend-微信好友
				// Runs after share_to is written because it reads that key back as the to
				// parameter; it runs once wechatShare returns, including when wechatShare returned
				// early because WeChat is not installed.
				doPostSuccess();
			}
		});
		view.findViewById(R.id.fen_xiang_peng_you_quan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Any non-zero flag selects Moments, cached here as friends.
				wxhelp.wechatShare(1, mContext);
				// 回调服务器分享接口
				CacheUtils.setString(mContext, "share_to", "friends");   // friends-微信朋友圈
				doPostSuccess();
			}
		});
		view.findViewById(R.id.fen_xiang_fu_zhi_lian_jie).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Only the shared URL is copied; this option sends no server report.
				onClickCopy(wxhelp.url);
			}
		});

		setOutsideTouchable(true);
		// 点击弹出布局上方区域时关闭
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Top edge of pop_layout from getTop, compared with the touch y; e.g. with a top
				// of 400 and a release at y 150, 150 < 400 and the sheet closes.
				int height = view.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				// Only the finger-up event is checked, so a drag that starts above the panel but
				// ends on it does not close the sheet.
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}
				// Consumes every touch event that reaches the root view, whether or not it closed
				// the sheet.
				return true;
			}
		});
	}

	/**
	 * Places text on the clipboard through android.content.ClipboardManager and confirms with a
	 * long toast.
	 */
	public void onClickCopy(String text) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(text);
		Toast.makeText(mContext, "已经复制到剪贴板", Toast.LENGTH_LONG).show();
	}

	/**
	 * Sends the cached share record with the signed-in user's uid and token to share/shareData;
	 * the appkey is derived from the same path string.
	 */
	private void doPostSuccess() {

		Log.i("===>share_to", CacheUtils.getString(mContext, "share_to"));
		Log.i("===>share_title", CacheUtils.getString(mContext, "share_title"));
		Log.i("===>share_content", CacheUtils.getString(mContext, "share_content"));
		Log.i("===>share_url", CacheUtils.getString(mContext, "share_url"));
		Log.i("===>share_module", CacheUtils.getString(mContext, "share_module"));
		Log.i("===>share_action", CacheUtils.getString(mContext, "share_action"));

		String requestPath = AppConstant.jiekouNam + "share/shareData";
		OkHttpUtils.post()
				.url(requestPath)
				.addParams("appkey", AppKey.GetAppKEY("share/shareData"))
				.addParams("uid", user.uid)
				.addParams("token",user.token)
				.addParams("module", CacheUtils.getString(mContext, "share_module"))
				.addParams("action", CacheUtils.getString(mContext, "share_action"))
				.addParams("to", CacheUtils.getString(mContext, "share_to"))
				.addParams("title", CacheUtils.getString(mContext, "share_title"))
				.addParams("content", CacheUtils.getString(mContext, "share_content"))
				.addParams("url", CacheUtils.getString(mContext, "share_url"))
				.addParams("device", "android")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
						ToastUitls.showShortToast(mContext, "请求失败");
					}

					@SuppressLint("SetTextI18n")
					@Override
					public void onResponse(String s, int i) {

						Log.i("----->",s+"");
						// ParseJson.parse judges the response body; a true result is only logged
						// and no state changes either way.
						Boolean aBoolean = ParseJson.parse(mContext, s);
						Log.i("----->",aBoolean+"");
						if(aBoolean){
							Log.i("===>","分享成功回调回传");
						}

					}
				});
	}

}
