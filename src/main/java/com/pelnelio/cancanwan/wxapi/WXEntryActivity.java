/*
 * Receives the results WeChat sends back after a share or sign-in request and closes itself after
 * each one. onCreate hands the launching intent to the SDK, which reports the outcome through
 * onResp. A denied or cancelled request re-enables the login button and a successful share just
 * toasts. A successful sign-in starts a worker thread that trades the code for an access token,
 * fetches the WeChat profile, posts it to the backend user/wxlogin endpoint and, on code 0, fills
 * the static user fields and updates the PageWoDe views through runOnUiThread and a shared UI
 * handler.
 */
package com.pelnelio.cancanwan.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.hjq.permissions.XXPermissions;
import com.garlanor.cancanwan.Activity.CanCanWanActivity;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.Json.ChildrenThreadImage;
import com.garlanor.cancanwan.Json.GetLoad;
import com.garlanor.cancanwan.Json.HttpPost;
import com.garlanor.cancanwan.UserInformation.login;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.CacheUtils;
import com.garlanor.cancanwan.Utils.ParseJson;
import com.garlanor.cancanwan.Utils.ToastUitls;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.View.PageWoDe;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	/**
	 * Sent with the backend login; stays the literal string null unless the phone-state permission
	 * is held, in which case onCreate fills it from getDeviceId.
	 */
	private String deviceTokens = "null";  // 设备标识
	private Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		api = WXAPIFactory.createWXAPI(this, AppConstant.WX_APP_ID, false);

        // Dispatches the response carried by the launching intent to onReq or onResp on this
        // activity.
        api.handleIntent(this.getIntent(), this);
		super.onCreate(savedInstanceState);
		TelephonyManager manager = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);

		if (XXPermissions.isHasPermission(this, android.Manifest.permission.READ_PHONE_STATE)) {
			String imei = manager.getDeviceId();
			deviceTokens = imei;
		}
		Log.i("deviceTokens", "onCreate: " + deviceTokens);
	}

	@Override
	public void onReq(BaseReq req) {
	}


	@Override
	public void onResp(BaseResp resp) {
		// 错误码
		Log.i("WXEntryActivity", "onResp: " + resp.errCode + "=resp.errCode  resp.errCode= " + resp.errCode);
		// Any result code other than the three handled below falls to default, and the activity
		// simply finishes.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:             // 拒绝授权
				// The static login views may not be set when this callback arrives; the empty
				// catch lets the toast still show in that case.
				try {
					LoginActivity.wxView.setEnabled(true);
					LoginActivity.bt_login.setText("登录");
				} catch (Exception e) {
				}
				Toast.makeText(this, "操作已拒绝！", Toast.LENGTH_SHORT).show();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:            // 取消授权
				try {
					LoginActivity.wxView.setEnabled(true);
					LoginActivity.bt_login.setText("登录");
				} catch (Exception e) {
				}
				Toast.makeText(this, "操作已取消！", Toast.LENGTH_SHORT).show();
				break;
			case BaseResp.ErrCode.ERR_OK:                    // 成功
				// 分享成功
				if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()) {
					Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
				} else {
					// 登陆
					final String code = ((SendAuth.Resp) resp).code;
					// Closes the login screen at once; the sign-in outcome is reported later by a
					// toast from the worker thread.
					if (LoginActivity.instance != null) {
						LoginActivity.instance.finish();
					}
					// This thread keeps running after the finish() at the end of onResp and still
					// uses the activity for showToast and login.s_userdata.
					new Thread(new Runnable() {
						@Override
						public void run() {
							//获取access_token
							Map<String, String> map = new HashMap<String, String>();
							map.put("appid", AppConstant.WX_APP_ID);
							map.put("secret", "YOUR_WX_APP_SECRET");
							map.put("code", code);
							map.put("grant_type", "authorization_code");
							// First step: the one-time code is exchanged for access_token and
							// openid.
							String jsonString = GetLoad.get(AppConstant.wxApi + "sns/oauth2/access_token", map);
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(jsonString);
								String access_token = jsonObject.getString("access_token");
								String openid = jsonObject.getString("openid");
								//获取用户信息
								Map<String, String> map1 = new HashMap<String, String>();
								map1.put("openid", openid);
								map1.put("access_token", access_token);
								// Second step: the token and openid fetch the profile; a missing
								// key makes getString throw and ends in the generic error toast.
								String jsonString1 = GetLoad.get(AppConstant.wxApi + "sns/userinfo", map1);
								JSONObject jsonObject1 = new JSONObject(jsonString1);
								Log.i("WXEntryActivity", "run: 获取用户微信登录信息：" + jsonString1);
								String nickname = jsonObject1.getString("nickname");
								String headimgurl = jsonObject1.getString("headimgurl");
								String sex = jsonObject1.getString("sex");
								String unionid = jsonObject1.getString("unionid");

								// A sex value of 0 is sent as 1; e.g. 0 becomes 1, while 2 is
								// passed on unchanged.
								if (sex.equals("0")) {
									sex = "1";
								}

								Map<String, String> params = new HashMap<String, String>();
								params.put("appkey", AppKey.GetAppKEY("user/wxlogin"));
								params.put("nickname", nickname);
								params.put("headimgurl", headimgurl);
								params.put("sex", sex);
								params.put("unionid", unionid);
								params.put("openid", openid);
								params.put("appType", "Android");
								params.put("deviceTokens", deviceTokens);

								// HttpPost.sendPost sends this concatenated form string, which
								// starts with an ampersand and carries the same fields as params.
								String postparam = "&appkey=" + AppKey.GetAppKEY("user/wxlogin") +
										"&nickname=" + nickname +
										"&headimgurl=" + headimgurl +
										"&sex=" + sex +
										"&unionid=" + unionid +
										"&openid=" + openid +
										"&appType=" + "Android" +
										"&deviceTokens=" + deviceTokens;

								String jkurl = AppConstant.jiekouNam + "user/wxlogin";
								String jksend = HttpPost.sendPost(jkurl, postparam);

								JSONObject jsonObject2 = new JSONObject(jksend);
								// The backend signals success with code 0; any other code shows
								// the error toast and leaves user untouched.
								String code2 = jsonObject2.getString("code");

								if (code2.equals("0")) {
									JSONObject json = jsonObject2.getJSONObject("data");
									user.img = json.getString("img");
									user.uid = json.getString("uid");
									user.nickname = json.getString("nickname");
									user.sex = json.getString("sex");
									user.tele = json.getString("tele");
									user.token = json.getString("token");
									// From here the user counts as signed in, and the share report
									// reads user.uid and user.token.
									user.loginflg = true;

									ChildrenThreadImage.SetChildrenThreadImage(UrlUtil.getURLDecoderString(user.img), PageWoDe.userimage);

									// Text views must be changed on the UI thread, so setting the
									// nickname is posted to the main activity's handler.
									CanCanWanActivity.uihandler.post(new Runnable() {
										@Override
										public void run() {
											PageWoDe.username.setText(user.nickname);
										}
									});

									login.s_userdata(WXEntryActivity.this);
									PageWoDe.setuserdata();
									showToast("登陆成功");
								} else {
									showToast("操作异常！");
								}
							} catch (Exception e) {
								// Network and JSON failures from all three steps end here alike.
								showToast("操作异常！");
							}
						}
					}).start();
				}
				break;
			default:
				break;
		}
		// Runs for every result code, so this activity never stays on screen.
		finish();
	}

	/**
	 * Lets the worker thread show toasts by posting to this activity's UI thread.
	 */
	private void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(WXEntryActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**********************************************分享回调接口*********************************************/

	private void doPostSuccess() {

		// Same share report as the popup's: logs each cached share_* value, then posts them with
		// the user's uid and token to share/shareData.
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
						Boolean aBoolean = ParseJson.parse(mContext, s);
						Log.i("----->",aBoolean+"");
						if(aBoolean){
							Log.i("===>","分享成功回调回传");
						}

					}
				});
	}
}
