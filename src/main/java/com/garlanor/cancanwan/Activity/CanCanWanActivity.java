/*
 * Hosts the app's main screen: a pager of five pages switched by a row of bottom buttons.
 * CanCanWanActivity_ binds the view fields and calls initview once the layout is set. initview
 * fills static defaults (status bar height, city), builds the pages, wires the buttons through
 * setEvent, starts a background version check, registers the WeChat API and requests runtime
 * permissions. A response flagged for update opens a dialog whose confirm button downloads the
 * APK, or opens the download component's settings when that component is disabled. The static
 * context and can_can_wan_father expose this instance to other classes and are cleared in
 * onDestroy.
 */
package com.garlanor.cancanwan.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.wxhelp;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.PageChangeListener;
import com.garlanor.cancanwan.EventListeners.PagerTitleClickListener;
import com.garlanor.cancanwan.JsonBean.CheckVersionBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.DeviceUtils;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.InfoDialog;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.ToastUtil;
import com.garlanor.cancanwan.View.GuangGaoLunBo;
import com.garlanor.cancanwan.View.NoScrollViewPager;
import com.garlanor.cancanwan.View.PageDingDan;
import com.garlanor.cancanwan.View.PageFuJin;
import com.garlanor.cancanwan.View.PageSheQu;
import com.garlanor.cancanwan.View.PageShouYie;
import com.garlanor.cancanwan.View.PageShouYieSouSuoLan;
import com.garlanor.cancanwan.View.PageWoDe;
import com.garlanor.cancanwan.ViewAdapter.pageAdapter;
import com.garlanor.cancanwan.upversion.AppInnerDownLoder;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.json.JSONObject;

@EActivity(R.layout.activity_can_can_wan)
public class CanCanWanActivity extends BaseActivity {
    /**
     * Shared main-thread Handler, created when the class loads.
     */
    public static Handler uihandler = new Handler();
    /**
     * Set to the current instance in initview and cleared in onDestroy only while it still points
     * at that instance. The permission callback uses it to open settings.
     */
    public static Context context;
    private CanCanWanActivity mContext;
    /**
     * Static so other classes can reach the root layout; CanCanWanActivity_.onViewChanged assigns
     * it.
     */
    @ViewById
    public static FrameLayout can_can_wan_father;

    @ViewById
    public NoScrollViewPager cancanwan_viewPager;

    /**
     * Filled in this id order, skipping any missing view; the order matches the order pages are
     * added to pagelist.
     */
    @ViewsById({R.id.shouye_bt, R.id.fujin_bt, R.id.shequ_bt, R.id.dingdan_bt, R.id.wode_bt})
    List<Button> bottom_buttonlist;

    /**
     * Pages in the same order as the bottom buttons; the pager adapter receives this list.
     */
    List<View> pagelist = new ArrayList<>();


    /**
     * Time of the last Back press that showed the exit hint; 0 until the first press.
     */
    private long exitTime;

    private AlertDialog.Builder mDialog;


    @Override
    @AfterViews
    public void initview() {
        mContext = this;
        // The translucent status bar needs API 19. pinmugao is only set there, so it keeps its
        // prior value on older devices.
        if (Build.VERSION.SDK_INT >= 19) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            AppConstant.pinmugao = StatusBarUtils.getStatusBarHeight(this);
        }
        // Falls back to a fixed default city id and name when none is set, so the pages built next
        // see a non-empty city.
        if (AppConstant.cityId == null || AppConstant.cityId.length() <= 0) {
            AppConstant.cityId = "45074";
        }
        if (AppConstant.cityName == null || AppConstant.cityName.length() <= 0) {
            AppConstant.cityName = "温岭城区";
        }
        context = this;

        // The add order defines each page's index; setEvent gives button i the index i, so this
        // order must match the @ViewsById id order.
        pagelist.add(new PageShouYie(this));
        pagelist.add(new PageFuJin(this,mContext));
        pagelist.add(new PageSheQu(this));
        pagelist.add(new PageDingDan(this));
        pagelist.add(new PageWoDe(this));

        cancanwan_viewPager.setAdapter(new pageAdapter(pagelist));
        // setEvent uses cancanwan_viewPager and bottom_buttonlist, which are bound before initview
        // runs.
        initData();
        setEvent();

        // Runs on its own thread and shows UI only if the server flags an update.
        checkVersion();

        // Stores the created WeChat API in the static wxhelp.wxApi and then registers the app id
        // with it.
        wxhelp.wxApi = WXAPIFactory.createWXAPI(this, AppConstant.WX_APP_ID, true);
        // 将该app注册到微信
        wxhelp.wxApi.registerApp(AppConstant.WX_APP_ID);

        initXX();

    }

    /**
     * Requests storage and phone-state permissions. Granting needs no action, a denial shows a
     * toast, and a permanent denial also opens the app's permission settings.
     */
    private void initXX() {
        XXPermissions.with(this)
                        .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")
                        .request(new OnPermission() {
                            @Override
                            public void noPermission(List<String> denied, boolean never) {
                                // never is true when the user chose not to be asked again, so the
                                // request dialog cannot reappear and only the settings page can
                                // grant it.
                                if (never) {
                                    ToastUtil.showToast("被永久拒绝授权，请手动授予权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.gotoPermissionSettings(context);
                                } else {
                                    ToastUtil.showToast("获取权限失败");
                                }
                            }

                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                            }
                        });

    }

    @Override
    public void initData() {
    }


    @Override
    public void setEvent() {


        // The page change listener receives the button list, keeping the button row in step with
        // the current page.
        cancanwan_viewPager.setOnPageChangeListener(new PageChangeListener(bottom_buttonlist, this, true));
        for (int i = 0; i < bottom_buttonlist.size(); i++) {
            // Each button gets its own listener holding index i, the pager and the full button
            // list.
            PagerTitleClickListener listener = new PagerTitleClickListener(i, cancanwan_viewPager, bottom_buttonlist, this, true);
            bottom_buttonlist.get(i).setOnClickListener(listener);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Handles only the down event of Back; other keys and the up event go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses within 2000 ms exit. A press at 10000 shows the hint and stores 10000; a
            // press at 11500 (diff 1500) exits, while one at 12500 (diff 2500) shows the hint
            // again. Since exitTime starts at 0, the first press always shows the hint.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // System.exit ends the whole process after finishing, not just this activity.
                System.exit(0);
            }
            // Returning true consumes Back in both branches, so the default handling does not also
            // finish the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GuangGaoLunBo.ondestroy();
        PageShouYieSouSuoLan.SouSuoDistroy();
        // Statics are cleared only if they still point at this instance, so a newer main activity
        // created before this one is destroyed keeps its references.
        if (context == this) {
            context = null;
        }
        if (can_can_wan_father != null && can_can_wan_father.getContext() == this) {
            can_can_wan_father = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result carrying data, whatever its request or result code, opens LinkActivity with
        // the "result" extra as its url; a result without data is ignored.
        if (data != null) {
            String str = data.getStringExtra("result");
            Intent intent = new Intent(this, LinkActivity.class);
            intent.putExtra("url",str);
            startActivity(intent);
        }

    }

    private void checkVersion() {
        // Read on the calling thread and captured as final for the worker.
        final int appVersionCode = DeviceUtils.getAppVersionCode(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends appkey, uid, token, current version code and platform type as form
                // parameters to about/version.
                String url = AppConstant.jiekouNam + "about/version";
                Map<String, String> params = new HashMap<>();
                params.put("appkey", AppKey.GetAppKEY("about/version"));
                params.put("uid", user.uid);
                params.put("token", user.token);
                params.put("version", "" + appVersionCode);
                params.put("type", "ANDROID");
                try {
                    String result = FileUpload.post(url, params, null);
                    Log.i("checkVersion", "run: " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // The update dialog appears only when code is "0", data is present and
                    // isupdate equals 1. Any exception is swallowed, so network or parse failures
                    // show nothing.
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        final CheckVersionBean checkVersionBean = gson.fromJson(result, CheckVersionBean.class);
                        if (checkVersionBean.getData() != null) {
                            // The dialog is built inside runOnUiThread so that it is created on
                            // the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (checkVersionBean.getData().getIsupdate() == 1) {
                                        normalUpdate(CanCanWanActivity.this, "餐餐玩", checkVersionBean.getData().getDownurl(), checkVersionBean.getData().getContent());

                                    }
                                }
                            });
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }).start();
    }


    /**
     * Shows the server's content text in a dialog; confirm starts the APK download unless the
     * system download component is disabled.
     */
    private void normalUpdate(Activity activity, final String appName, final String downUrl, String content) {
        new InfoDialog.Builder(this)
                .setTitle("更新提示")
                .setMessage(content)
                .setButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When canDownloadState is false, the download is not started and the user
                        // is sent to that component's settings instead.
                        if (!canDownloadState()) {
                            showDownloadSetting();
                            return;
                        }
                        AppInnerDownLoder.downLoadApk(CanCanWanActivity.this, downUrl, appName);
                    }
                }).create().show();

    }

    /**
     * Package name of the system download provider, checked before downloading and opened in
     * settings when disabled.
     */
    private final static String DOWNLOAD_NAME = "com.android.providers.downloads";

    /**
     * 显示下载设置界面
     */
    private void showDownloadSetting() {
        // Targets the app details page of the download provider package, where it can be
        // re-enabled.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + DOWNLOAD_NAME));
        // Starts nothing when no activity resolves the intent, which would otherwise throw
        // ActivityNotFoundException.
        if (intentAvailable(intent)) {
            startActivity(intent);
        }
    }


    /**
     * 通过Intent获取包管理器 查询是否有Activity来接收这个intent
     */
    private boolean intentAvailable(Intent intent) {
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * 本地下载是否可用
     */
    private boolean canDownloadState() {
        try {
            // Any of the three disabled states counts as unavailable, while default and enabled
            // count as available. A package that is not installed makes this call throw, which is
            // also reported as unavailable.
            int state = this.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_NAME);
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
