/*
 * Shows the app's "about" screen: it puts the installed version name in a label at once, then
 * fetches the about/us details on a worker thread and fills the contact views on the UI thread.
 * The phone and online-service numbers from that reply are also kept in fields, which the click
 * handlers read to place calls. Tapping the address opens a bottom dialog that launches one of two
 * map apps through a URI intent, if that app is installed. The rows in vlist get colour-touch
 * listeners that dispatch on view id, either to dial or to open other activities. onCreate must
 * call initview before initData and setEvent, because both use the views it looks up.
 */
package com.garlanor.cancanwan.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.EventListeners.setColorActionListener;
import com.garlanor.cancanwan.Utils.DialogUtils;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的   关于餐餐玩界面
 */

public class WoDeGuanYuCanCanWanActivity extends BaseActivity {

    private TextView tv_lianxidianhua;
    private TextView tv_gongsidizhi;
    private TextView tv_gongsiwangzhi;
    private TextView tv_zaixiankefu;
    /**
     * Rows that get a colour-touch listener in setEvent; the handler switches on each row's id, so
     * the order of this list does not matter.
     */
    private List<View> vlist;
    private Context context;
    /**
     * Both numbers stay null until an about/us reply with code "0" has been applied; the dial
     * handlers return early while they are null.
     */
    private String lianxidianhua;
    private String zaixiankefu;
    /**
     * Both are rebuilt on every address tap by selectMap; the dialog's shared click listener reads
     * mDialog to dismiss it.
     */
    private DialogUtils.Builder builder;
    private TextView banben;
    private DialogUtils mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_guan_yu_can_can_wan);
        StatusBarUtils.setWindowStatusBarColor(this);
        // Kept so the row handlers in setEvent can start activities from inside anonymous classes.
        context=this;
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        // The phone, address and website parent rows fall to the switch's default branch, so only
        // their colour feedback applies; the last four rows have actions.
        vlist = new ArrayList<>();
        vlist.add(findViewById(R.id.activity_wo_de_guan_yu_can_can_wan_lian_xi_dian_hua_father));
        vlist.add(findViewById(R.id.activity_wo_de_guan_yu_can_can_wan_gong_si_di_zhi_father));
        vlist.add(findViewById(R.id.activity_wo_de_guan_yu_can_can_wan_gong_si_wang_zhi_father));
        vlist.add(findViewById(R.id.activity_wo_de_guan_yu_can_can_wan_zai_xian_ke_fu_father));
        vlist.add(findViewById(R.id.activity_wo_de_guan_yu_can_can_wan_kai_dian_lian_xi));
        vlist.add(findViewById(R.id.activity_wo_de_guan_yu_can_can_wan_tou_su_wen_ti));
        vlist.add(findViewById(R.id.activity_wo_de_guan_yu_can_can_wan_jia_meng));
        tv_lianxidianhua= (TextView) findViewById(R.id.activity_wo_de_guan_yu_can_can_wan_lian_xi_dian_hua);
        tv_gongsidizhi= (TextView) findViewById(R.id.activity_wo_de_guan_yu_can_can_wan_gong_si_di_zhi);
        tv_gongsiwangzhi= (TextView) findViewById(R.id.activity_wo_de_guan_yu_can_can_wan_gong_si_wang_zhi);
        tv_zaixiankefu= (TextView) findViewById(R.id.activity_wo_de_guan_yu_can_can_wan_zai_xian_ke_fu);
        banben= (TextView) findViewById(R.id.banben);
    }
    /**
     * Reads versionName from the package info of this app's own package, and returns the empty
     * string when the package manager throws NameNotFoundException.
     */
    public static String getLocalVersionName(Context ctx) {
        String versionName = "";
        try {
            PackageInfo pi=ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionName=pi.versionName;
            Log.d("TAG", "当前版本名称："+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    /**
     * Loads the about/us details on a worker thread. Any exception there, network or parsing, is
     * logged and reported with a toast, and the text views keep their layout values.
     */
    @Override
    public void initData() {
        // Set before the request starts, so the version shows whether or not the network call
        // succeeds.
        banben.setText("当前版本："+getLocalVersionName(this));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The endpoint path "about/us" is appended to AppConstant.jiekouNam and is also
                // passed to AppKey.GetAppKEY, so the two must change together.
                String Url = AppConstant.jiekouNam+"about/us";
                Map<String, String> params = new HashMap<String, String>();
                params.put("appkey", AppKey.GetAppKEY("about/us"));
                try {
                    // A blocking network call, which is why this runs off the main thread.
                    String result = FileUpload.post(Url, params, null);
                    Log.i("WoDeGuanYuCanCanWan", "run: "+result);
                    JSONObject JO=new JSONObject(result);
                    // A reply whose code is not "0" is silently ignored: no views change and no
                    // toast appears. A missing "code" key throws, and the catch below reports it
                    // with the toast.
                    if (JO.getString("code").equals("0")){
                        JSONObject ja=JO.getJSONObject("data");
                        runOnUiThread(new Runnable() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void run() {

                                // If a key is missing, the JSONException stops the updates at that
                                // key and the earlier ones stay; for example, a reply without
                                // "host" sets the address and phone and stores lianxidianhua, but
                                // leaves the website and online-service views and zaixiankefu
                                // unchanged.
                                try {
                                    tv_gongsidizhi.setText(ja.getString("comaddress"));
                                    tv_lianxidianhua.setText(ja.getString("comtele"));
                                    lianxidianhua=ja.getString("comtele");
                                    tv_gongsiwangzhi.setText(ja.getString("host"));
                                    // The view shows a prefixed label, while the raw value is
                                    // stored in zaixiankefu for dialing.
                                    tv_zaixiankefu.setText("在线客服："+ja.getString("online"));
                                    zaixiankefu=ja.getString("online");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Only exceptions thrown on the worker thread reach this catch; the UI
                    // runnable posted above runs later on the main thread and handles its own
                    // JSONException.
                    Log.e("WoDeGuanYuCanCanWan", "run: ", e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("获取信息失败，请稍后重试");
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        tv_gongsidizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start point comes from the two strings in AppConstant.LaAndLo, parsed as
                // doubles, and the destination is a fixed pair of literals; a non-numeric entry
                // makes Double.valueOf throw NumberFormatException inside this click handler.
                selectMap(new LatLng(Double.valueOf(AppConstant.LaAndLo[0]),Double.valueOf(AppConstant.LaAndLo[1])),new LatLng(Double.valueOf("28.40588"),Double.valueOf("121.38010")));
            }
        });
        tv_lianxidianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lianxidianhua == null) return;
                // ACTION_CALL places the call directly rather than opening the dialer, so it needs
                // the CALL_PHONE permission; without it startActivity throws SecurityException.
                Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + lianxidianhua));
                startActivity(intent);
            }
        });
        new setAnimationListener(this, findViewById(R.id.wo_de_guan_yu_can_can_wan_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });
        // position is copied into a final local so each anonymous listener captures its own index.
        for (int i = 0; i < vlist.size(); i++) {
            final int position = i;
            new setColorActionListener(vlist.get(position), new setColorActionListener.selectEvent() {
                @Override
                public void selectEvent() {
                    Intent intent;
                    switch (vlist.get(position).getId()) {
                        case R.id.activity_wo_de_guan_yu_can_can_wan_zai_xian_ke_fu_father:
                                // Same null guard as the phone text: a tap before the data arrives
                                // only leaves the switch.
                                if (zaixiankefu == null) break;
                                intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + zaixiankefu));
                                startActivity(intent);
                            break;
                        case R.id.activity_wo_de_guan_yu_can_can_wan_kai_dian_lian_xi:
                            context.startActivity(new Intent(context,WoDeKaiDianLianXiActivity.class));
                            break;
                        case R.id.activity_wo_de_guan_yu_can_can_wan_tou_su_wen_ti:
                            context.startActivity(new Intent(context,WoDeTouSuJianYiActivity.class));
                            break;
                        case R.id.activity_wo_de_guan_yu_can_can_wan_jia_meng:
                            context.startActivity(new Intent(context,WoDeShenQingJiaMengActivity.class));
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }
    /**
     * A mutable pair of boxed coordinates; openGaode unboxes them, so a null field would throw
     * there. Every construction in this class passes values from Double.valueOf.
     */
    class LatLng{
        public Double latitude;
        public Double longitude;

        public LatLng(Double latitude, Double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private void openBaidu(LatLng startLatLng, LatLng stopLatLng) {
        try {
            if (isInstallByread("com.baidu.BaiduMap")) {
                Intent intent = new Intent();
                // For start (30.1, 120.2) the origin part reads "latlng:30.1,120.2"; the Chinese
                // place names go into the URI unencoded.
                intent.setData(Uri.parse("baidumap://map/direction?origin=name:我的位置|latlng:" + startLatLng.latitude + "," + startLatLng.longitude+"&destination=name:终点位置|latlng:" + stopLatLng.latitude + "," + stopLatLng.longitude+"&mode=transit&sy=0&index=0&target=1"));
                intent.setPackage("com.baidu.BaiduMap");
                startActivity(intent);
            } else {
                ToastUtil.showToast("没有安装百度地图客户端，请先下载该地图应用");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void openGaode(double lat,double lon) {
        try {
            if (isInstallByread("com.autonavi.minimap")) {
                Intent intent= new Intent("android.intent.action.VIEW",android.net.Uri.parse("androidamap://route?sourceApplication="+"电单车"+"&dlat="+lat+"&dlon="+lon+"&dname="+"终点位置"+"&dev=0&t=1"));
                startActivity(intent);
            } else {
                // When the app is not installed, the coordinates go to standard output and the
                // user gets a toast.
                System.out.println("currentLatitude"+lat);
                System.out.println("currentLongitude"+lon);
                ToastUtil.showToast("没有安装高德地图客户端，请先下载该地图应用");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Treats a package as installed when the package manager knows it.
     */
    private boolean isInstallByread(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Builds a new bottom dialog on every call. One listener serves all three buttons: each map
     * button first launches its app and then dismisses the dialog, and cancel only dismisses it.
     * mDialog is assigned before show, so it is set by the time a click can arrive.
     */
    private void selectMap(final LatLng startLatLng, final LatLng stopLatLng){
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_camera:
                        openBaidu(startLatLng,stopLatLng);
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        break;
                    case R.id.tv_photoalbum:
                        openGaode(stopLatLng.latitude,stopLatLng.longitude);
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        break;
                    case R.id.tv_cancle:
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        break;
                }
            }
        };

        // The layout's tv_camera and tv_photoalbum views are relabelled with the two map names, so
        // those ids do not describe their role here.
        builder = new DialogUtils.Builder(this);

        mDialog = builder.view(R.layout
                .dialog_pickphoto)
                .gravity( Gravity.BOTTOM)
                .cancelTouchout(false)
                .settext("百度地图", R.id.tv_camera)
                .settext("高德地图", R.id.tv_photoalbum)
                .style(R.style.Dialog)
                .addViewOnclick(R.id.tv_camera, listener)
                .addViewOnclick(R.id.tv_photoalbum, listener)
                .addViewOnclick(R.id.tv_cancle, listener)
                .build();
        System.out.println("mDialog__________________________________________________________");

        mDialog.show();
    }
}
