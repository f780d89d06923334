/*
 * Login screen that offers phone number and password, or WeChat authorization. onCreate runs
 * initview, initData and setEvent in that order, so the views and the click list exist before
 * listeners are attached. Static fields publish the current instance, its login button and its
 * WeChat view to code outside the activity. onResume points them back at this screen, and
 * onDestroy clears them only while they still refer to it. Password login checks the input, asks
 * for READ_PHONE_STATE, and then passes number, password and device id to login.login.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.wxhelp;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.UserInformation.login;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {

	public static Button bt_login;
	public static View wxView;    //微信登录按钮

	public static LoginActivity instance;
	private EditText et_mm, et_sjhm;
	/**
	 * Views whose taps go through setAnimationListener and are dispatched by view id in setEvent.
	 */
	private List<View> listview;

	/**
	 * doNext compares incoming results against this code. Results with any other code are ignored
	 * there.
	 */
	public int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 90;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		StatusBarUtils.setWindowStatusBarColor(this);
		initview();
		initData();
		setEvent();

	}
	@Override
	public void initview() {
		et_mm = (EditText)findViewById(R.id.login_et_mm);
		et_sjhm = (EditText)findViewById(R.id.login_et_sjhm);
		et_sjhm.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The field takes digits only, at most 11, so with the length check on login only an
		// exactly 11-digit number passes. Ten digits shows the wrong-number toast.
		et_sjhm.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
		listview = new ArrayList<>();
		listview.add(findViewById(R.id.login_fanhui));
		listview.add(findViewById(R.id.login_wjmf));
		listview.add(findViewById(R.id.login_xyhzc));
		listview.add(findViewById(R.id.bt_login));
		instance = this;
		bt_login =(Button)findViewById(R.id.bt_login);
		wxView =findViewById(R.id.wei_xin_login);
	}

	@Override
	public void initData() {

	}

	@Override
	public void setEvent() {

		findViewById(R.id.wei_xin_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the WeChat view and changing the button text mark the request as
				// pending, so a second tap cannot send another one.
				wxView.setEnabled(false);
				bt_login.setText("登录中...");
				SendAuth.Req req = new SendAuth.Req();
				//授权读取用户信息
				req.scope = "snsapi_userinfo";
				//自定义信息
				req.state = "carjob_wx_login";
				wxhelp.wxApi.sendReq(req);

			}
		});

		for (int i = 0; i <listview.size() ; i++) {
			final  int position = i;
			// position is copied to a final local so each callback reads the view it was created
			// for. The switch then picks the action by that view's id.
			new setAnimationListener(this, listview.get(i), new setAnimationListener.ClickEventer() {
				@Override
				public void OnClickEventer() {
					switch (listview.get(position).getId()) {

						case R.id.login_fanhui:
							finish();
							break;
						case R.id.login_wjmf:
							startActivity(new Intent(LoginActivity.this,WangJiMiMaActivity.class));
							break;
						case R.id.bt_login:
							if (et_sjhm.getText().length()!=11){
								Toast.makeText(LoginActivity.this, "手机号码填写不正确！", Toast.LENGTH_SHORT).show();
							}else if (et_mm.getText().length()==0){
								Toast.makeText(LoginActivity.this, "密码长度不能为0！", Toast.LENGTH_SHORT).show();
							}else {
								// The request goes through the static instance, which onResume
								// keeps pointing at the visible login screen.
								XXPermissions.with(instance)
										.permission("android.permission.READ_PHONE_STATE")
										.request(new OnPermission() {
											@Override
											public void hasPermission(List<String> granted, boolean all) {
												// The device id is read only when every requested
												// permission is granted, because getDeviceId needs
												// READ_PHONE_STATE. A partial grant does nothing.
												if(all) {
													TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
													String dd = tm.getDeviceId();
													Log.i("aa", "OnClickEventer: "+dd);
													login.login(LoginActivity.this,et_sjhm.getText().toString(),et_mm.getText().toString(), dd);
												}
											}

											@Override
											public void noPermission(List<String> denied, boolean quick) {
												// quick is true on a permanent denial. The dialog
												// cannot be shown again, so the settings page is
												// opened instead.
												if(quick) {
													ToastUtil.showToast("被永久拒绝授权，请手动授予权限");
													//如果是被永久拒绝就跳转到应用权限系统设置页面
													XXPermissions.gotoPermissionSettings(LoginActivity.this);
												} else {
													ToastUtil.showToast("获取权限失败");
												}
											}
										});
							}
							break;
						case R.id.login_xyhzc:
							// Registration replaces this screen, whereas forgot-password leaves it
							// on the back stack.
							startActivity(new Intent(LoginActivity.this,ResgiterActivity.class));
							finish();
							break;
						default:
							break;
					}
				}
			});

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Points the statics back at this screen after another login screen above it was destroyed.
		instance = this;
		bt_login =(Button)findViewById(R.id.bt_login);
		wxView =findViewById(R.id.wei_xin_login);
	}

	@Override
	protected void onDestroy() {
		// A newer login screen may already have taken over the statics in its onResume. This check
		// stops this screen's destruction from clearing that screen's references.
		if (instance == this) {
			instance = null;
			bt_login = null;
			wxView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		doNext(requestCode, grantResults);
	}

	private void doNext(int requestCode, int[] grantResults) {
		if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
			int grant = grantResults[0];
		}

	}

}
