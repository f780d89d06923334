/*
 * Shows the distribution-level pictures and a rule text for the current user. initview finds the
 * views and immediately starts an OkHttp POST to fengxiao/rule with the appkey, uid and token. Its
 * callback fills the hint text only when ParseJson.parse reports success. initData loads all three
 * level images and shows the one matching user.level. It also hides the join row for levels 1 to
 * 3. Tapping the join row opens ZhaoMuHuiYuanActivity.
 */
package com.garlanor.cancanwan.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.ParseJson;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.ToastUitls;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.ViewAdapter.ImageLoaderBaseAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WoDeBangZhuActivity extends BaseActivity {

    private ImageView v0, v1, v2;
    private LinearLayout chengweihuiyuan;
    private TextView textView_hint;

    /**
     * Kept so the anonymous request callbacks can pass this activity to the toast and parse
     * helpers.
     */
    private Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_bang_zhu);
        mContext = this;
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initview() {
        chengweihuiyuan = (LinearLayout) findViewById(R.id.chengweihuiyuan);
        v0 = (ImageView) findViewById(R.id.v0);
        v1 = (ImageView) findViewById(R.id.v1);
        v2 = (ImageView) findViewById(R.id.v2);
        textView_hint = (TextView) findViewById(R.id.textView_hint);
        // Started inside initview, so the request is already in flight before initData sets the
        // images.
        doPostHint();
    }

    private void doPostHint() {
        String url = AppConstant.jiekouNam + "fengxiao/rule";
        Log.i("---->", "" + url);
        OkHttpUtils
                .post()
                .url(url)
                .addParams("appkey", AppKey.GetAppKEY("fengxiao/rule"))
                .addParams("uid", user.uid)
                .addParams("token", user.token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUitls.showShortToast(mContext, "请求失败");
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String s, int i) {
                        Log.i("----->", "" + s);
                        // The body is read only when ParseJson.parse returns true; otherwise the
                        // hint keeps its layout text.
                        Boolean isSuccess = ParseJson.parse(mContext, s);
                        Log.i("----->", "" + isSuccess);
                        if (isSuccess) {
                            try {
                                JSONObject mJsonData = new JSONObject(s);
                                // optString turns a JSON null rule into the text "null", which the
                                // check below skips. A missing rule key gives "" and so clears the
                                // hint.
                                String mJsonDataEntity = mJsonData.optJSONObject("data").optString("rule");
                                if (!"null".equals(mJsonDataEntity)) {
                                    textView_hint.setText(mJsonDataEntity);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void initData() {
        // All three images load every time; the visibility calls below decide which one is seen.
        ImageLoaderBaseAdapter.imageLoader.displayImage(UrlUtil.getURLDecoderString("http://test.shop.example/static/images/fengxiao/v0.jpg"), v0);
        ImageLoaderBaseAdapter.imageLoader.displayImage(UrlUtil.getURLDecoderString("http://test.shop.example/static/images/fengxiao/v1.jpg"), v1);
        ImageLoaderBaseAdapter.imageLoader.displayImage(UrlUtil.getURLDecoderString("http://test.shop.example/static/images/fengxiao/v2.jpg"), v2);

        // The literal goes first, so a null level falls through every branch and leaves the
        // layout's visibilities unchanged, as does any level other than 1, 2 or 3.
        if ("1".equals(user.level)) {
            chengweihuiyuan.setVisibility(View.GONE);

            v0.setVisibility(View.GONE);
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
        } else if ("2".equals(user.level)) {
            chengweihuiyuan.setVisibility(View.GONE);
            v0.setVisibility(View.GONE);
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.VISIBLE);
        } else if ("3".equals(user.level)) {
            chengweihuiyuan.setVisibility(View.GONE);
            v0.setVisibility(View.GONE);
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void setEvent() {
        chengweihuiyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(WoDeBangZhuActivity.this, ZhaoMuHuiYuanActivity.class);
                startActivity(it);
            }
        });
    }
}
