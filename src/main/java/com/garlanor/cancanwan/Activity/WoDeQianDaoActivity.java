/*
 * Shows the user's sign-in web page in a WebView, built from user.uid and AppConstant.cityId, and
 * turns certain links on that page into native actions. Every navigation passes through
 * shouldOverrideUrlLoading, which either opens another activity for a "fromt=" marker or reads the
 * page's window.shareData for sharing; the header share button reads the same data. Shared data is
 * copied into static fields of wxhelp and into CacheUtils under share_* keys, while the share
 * image downloads on its own thread. onCreate runs initview before initData, so the settings and
 * clients are installed before the first page load.
 */
package com.garlanor.cancanwan.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.wxhelp;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.SharePOJO;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.CacheUtils;
import com.garlanor.cancanwan.Utils.ParseJson;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.ToastUitls;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.InputStream;
import java.net.URL;

import okhttp3.Call;

public class WoDeQianDaoActivity extends BaseActivity {

    private ProgressBar progressBar;
    private WebView webView;
    private TextView wo_de_qian_dao_fan_hui;
    private LinearLayout linearLayout_share;
    /**
     * Set in onCreate; the anonymous callbacks use it as the Context passed to CacheUtils.
     */
    private Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_qian_dao);
        mContext=this;
        StatusBarUtils.setWindowStatusBarColor(this);
        // Order matters: initview installs the WebView settings and clients, initData then starts
        // the page load, and setEvent wires the header buttons.
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.webview);
        wo_de_qian_dao_fan_hui = findViewById(R.id.wo_de_qian_dao_fan_hui);
        linearLayout_share = findViewById(R.id.linearLayout_share);
        initWebViewSettings();
        initWebViewEvent();
    }
    @Override
    public void initData() {
        // The URL is built on a worker thread, but loadUrl is posted back with runOnUiThread,
        // because WebView methods must be called on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Example: uid "7" and city id "3" give ".../signV2/index/uid/7/city_id/3"; both
                // values are read at the moment the thread runs.
                final String url_index = "http://www.shop.example/wap/signV2/index/uid/" + user.uid +
                        "/city_id/" + AppConstant.cityId;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url_index);
                    }
                });
            }
        }).start();

    }

    private void initWebViewEvent() {
        //监听网页加载
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }


            // Every navigation inside the page arrives here, and the method always returns true,
            // so the WebView never follows a link on its own. Branches are tested in order, so a
            // URL with several markers takes the first match, and a URL with none is loaded by the
            // final branch.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                Log.i("===>", url);
                // The script runs later from the WebView's queue rather than inside this callback.
                // Below KitKat evaluateJavascript is unavailable, so nothing is shared there.
                if (url.contains("&fromt=appShare")) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // The callback receives the script result as a JSON string, which
                                // Gson maps onto SharePOJO's fields.
                                webView.evaluateJavascript("javascript:window.shareData",
                                        new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(final String value) {
                                                Gson gson = new Gson();
                                                final SharePOJO re = gson.fromJson(value, SharePOJO.class);
                                                // A page without window.shareData answers "null", which leaves nothing to share.
                                                if (re == null)
                                                    return;
                                                // The wxhelp fields and the cached share_* keys are
                                                // overwritten on every share, so the latest page
                                                // data replaces any earlier values. share_module and
                                                // share_action are fixed to this page.
                                                wxhelp.content = re.getContent();
                                                wxhelp.title = re.getTitle();
                                                wxhelp.url = re.getLink();
                                                CacheUtils.setString(mContext, "share_content", re.getContent());
                                                CacheUtils.setString(mContext, "share_title", re.getTitle());
                                                CacheUtils.setString(mContext, "share_url", re.getLink());
                                                CacheUtils.setString(mContext, "share_module", "signV2");
                                                CacheUtils.setString(mContext, "share_action", "index");
                                                // The image is fetched off the UI thread because
                                                // Android does not allow network I/O there. Any
                                                // failure, including a missing image URL, is
                                                // swallowed and leaves wxhelp.bitmap as it was.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {

                                                            InputStream stream = new URL(re.getImg()).openConnection().getInputStream();
                                                            try {
                                                                wxhelp.bitmap = BitmapFactory.decodeStream(stream);
                                                            } finally {
                                                                // Closing in finally releases the stream even when
                                                                // decoding throws; decodeStream returns null for
                                                                // data it cannot decode.
                                                                stream.close();
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                }).start();
                                                // The popup is shown at once, without waiting for
                                                // the download thread, and is anchored to the
                                                // WebView's parent layout.
                                                wxhelp.showPopFormBottom((ViewGroup) view.getParent());
                                            }
                                        });
                            }
                        }
                    });
                } else  if(url.contains("fromt=wallet")) {
                    Log.i("===>", "网页跳转钱包");
                    Intent intent=new Intent(WoDeQianDaoActivity.this,WoDeQianBaoActivity.class);
                    startActivity(intent);
                } else
                    if (url.contains("&fromt=appMore")) {
                        Intent i = new Intent(WoDeQianDaoActivity.this, WoDeBangZhuActivity.class);
                        startActivity(i);
                    } else if (url.contains("&fromt=appPrize")) {
                        String ss[] = url.substring(url.indexOf("?") + 1).split("&");
                    String id = ss[0].substring(ss[0].indexOf("=") + 1);
                    Intent intent = new Intent(WoDeQianDaoActivity.this, ShangJiaHuoDongJiLuXiangQinaActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    Log.i("====id>", id);
                } else
                if (url.contains("&fromt=appVip")){
                    Intent intent = new Intent(WoDeQianDaoActivity.this, ZhaoMuHuiYuanActivity.class);
                    startActivity(intent);
                }else
                {
                    // Any other URL is loaded into this same WebView, which keeps the user inside
                    // the page.
                    view.loadUrl(url);
                }
                return true;
            }
        });

        //表示获取web标题或者是网络进度。这里是获取进度设定进度条
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @SuppressLint("SetTextI18n")
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                TextView footView = new TextView(WoDeQianDaoActivity.this);
                footView.setPadding(10, 10, 10, 10);
                footView.setGravity(Gravity.CENTER);
                footView.setText("\n提示");
                footView.setTextColor(Color.BLACK);
                footView.setTextSize(19);
                TextView tx = new TextView(WoDeQianDaoActivity.this);
                tx.setText("\n" + message + "\n");
                tx.setPadding(10, 10, 10, 10);
                tx.setGravity(Gravity.CENTER);
                tx.setTextSize(17);
                tx.setTextColor(Color.BLACK);
                final AlertDialog.Builder builder = new AlertDialog.Builder(WoDeQianDaoActivity.this, 5);
                builder.setCustomTitle(footView).setView(tx)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        });

                // Not cancelable, so the OK button is the only way to close the dialog and confirm
                // the alert.
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Once progress reaches 100 the bar is hidden, and nothing in this class makes it
                // visible again for later loads.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setProgress(newProgress);//设置进度值
                }

                super.onProgressChanged(view, newProgress);
            }
        });
    }


    @Override
    public void setEvent() {
        wo_de_qian_dao_fan_hui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts the same share flow as the appShare link, but the popup is anchored to this
        // button's parent rather than the WebView's.
        linearLayout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript("javascript:window.shareData",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(final String value) {
                                    Gson gson = new Gson();
                                    final SharePOJO re = gson.fromJson(value, SharePOJO.class);
                                    // A page without window.shareData answers "null", which leaves nothing to share.
                                    if (re == null)
                                        return;
                                    wxhelp.content = re.getContent();
                                    wxhelp.title = re.getTitle();
                                    wxhelp.url = re.getLink();
                                    CacheUtils.setString(mContext, "share_content", re.getContent());
                                    CacheUtils.setString(mContext, "share_title", re.getTitle());
                                    CacheUtils.setString(mContext, "share_url", re.getLink());
                                    CacheUtils.setString(mContext, "share_module", "signV2");
                                    CacheUtils.setString(mContext, "share_action", "index");
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {

                                                InputStream stream = new URL(re.getImg()).openConnection().getInputStream();
                                                try {
                                                    wxhelp.bitmap = BitmapFactory.decodeStream(stream);
                                                } finally {
                                                    stream.close();
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    }).start();
                                    wxhelp.showPopFormBottom((ViewGroup) view.getParent());
                                }
                            });
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks back through the page history; only when there is none does the key
        // fall through to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebViewSettings() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for window.shareData to be read and for the page's alerts to reach
        // onJsAlert.
        webSettings.setJavaScriptEnabled(true);
        // The server sees the default user agent followed by " cancanwan/" and the app's version
        // name. If the version lookup fails, the suffix ends at the slash.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " cancanwan/" + getLocalVersionName(this));
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        //设置允许访问文件数据
        webSettings.setAllowFileAccess(true);
        //开启数据库缓存
        webSettings.setDatabaseEnabled(true);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置开启appcache缓存模式
        webSettings.setAppCacheEnabled(true);
    }

    //获取app版本名
    public static String getLocalVersionName(Context ctx) {
        // Returns the versionName from the package manager, or "" when the package cannot be
        // found; flags 0 requests no extra package data.
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
            Log.d("TAG", "当前版本名称：" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the activity's own teardown, which releases its
        // resources; it must not be used afterwards.
        webView.destroy();
    }

    private void doPostSuccess() {
        Log.i("===>share_to", CacheUtils.getString(mContext, "share_to"));
        Log.i("===>share_title", CacheUtils.getString(mContext, "share_title"));
        Log.i("===>share_content", CacheUtils.getString(mContext, "share_content"));
        Log.i("===>share_url", CacheUtils.getString(mContext, "share_url"));
        Log.i("===>share_module", CacheUtils.getString(mContext, "share_module"));
        Log.i("===>share_action", CacheUtils.getString(mContext, "share_action"));
        String url = AppConstant.jiekouNam + "share/shareData";
        OkHttpUtils.post().url(url)
                .addParams("appkey", AppKey.GetAppKEY("share/shareData"))
                .addParams("uid", user.uid)
                .addParams("token", user.token)
                .addParams("module", CacheUtils.getString(mContext, "share_module"))
                .addParams("action", CacheUtils.getString(mContext, "share_action"))
                .addParams("to", CacheUtils.getString(mContext, "share_to"))
                .addParams("title", CacheUtils.getString(mContext, "share_title"))
                .addParams("content", CacheUtils.getString(mContext, "share_content"))
                .addParams("url", CacheUtils.getString(mContext, "share_url"))
                .addParams("device", "android").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUitls.showShortToast(mContext, "请求失败");
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("----->", response + "");
                        Boolean reponsed = ParseJson.parse(mContext, response);
                        Log.i("----->", reponsed + "");
                        if (reponsed == true) {
                            Log.i("===>", "分享成功回调回传");
                        }
                    }
                });
    }
}
