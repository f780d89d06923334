/*
 * Submits a franchise application made of a free-text description and contact details. Submitting
 * needs user.loginflg; otherwise only a login toast appears. When logged in, a worker thread
 * builds the request for connent/add from the two fields, uid and token, and checks that both
 * fields have text. It posts the request only if they do. On code "0" the screen closes.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WoDeShenQingJiaMengActivity extends BaseActivity {
    private EditText etcontent,etlianxifangshi;
    List<View> listview = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_shen_qing_jia_meng);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        etcontent = (EditText) findViewById(R.id.activity_wo_de_shen_qing_jia_meng_dian_pu_sho_ming_et);
        etlianxifangshi = (EditText) findViewById(R.id.activity_wo_de_shen_qing_jia_meng_lian_xi_fang_shi_et);
    }

    @Override
    public void initData() {


    }

    @Override
    public void setEvent() {

        new setAnimationListener(this, findViewById(R.id.activity_wo_de_shen_qing_jia_meng_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });
        findViewById(R.id.activity_wo_de_shen_qing_jia_meng_ti_jiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs on the main thread before any thread starts, so logged-out
                // users send nothing.
                if(user.loginflg) {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String url = AppConstant.jiekouNam + "connent/add"; //拼接地址
                            Map<String, String> params = new HashMap();
                            params.put("appkey", AppKey.GetAppKEY("connent/add")); //appkey
                            // Field text is read when the map is built, before the emptiness
                            // checks below. The values sent are the ones read here.
                            params.put("content", etcontent.getText().toString());
                            params.put("uid", user.uid);
                            params.put("token", user.token);
                            // typeid is fixed at "3" for every request from this screen.
                            params.put("typeid", "3");
                            params.put("tele", etlianxifangshi.getText().toString());

                            try {
                                // Contact is checked before content. With both fields empty, only
                                // the contact message appears. Both checks return before any
                                // request is sent.
                                if (etlianxifangshi.getText().toString().length() == 0) {
                                    // A worker thread has no Looper, so the Toast is posted to
                                    // the main thread.
                                    showToast("请输入联系方式，方便我们联系您");
                                    return;
                                }
                                if (etcontent.getText().toString().length() < 1) {
                                    showToast("请介绍下加盟信息~");
                                    return;
                                }
                                String result = FileUpload.post(url, params, null);
                                // The raw response is printed to standard output before it is
                                // parsed.
                                System.out.println(result);
                                JSONObject jsonObject = new JSONObject(result);
                                // On code "0" the screen closes and a success toast follows. Any
                                // other code shows nothing; a failed request shows 提交失败.
                                if (jsonObject.getString("code").equals("0")) {
                                    finish();
                                    showToast("操作成功！");
                                }
                            } catch (Exception e) {
                                // Catches failed requests and JSON without a "code" key, and shows
                                // 提交失败 for both.
                                showToast("提交失败");
                            }
                        }
                    }).start();
                }else{
                    Toast.makeText(getApplicationContext(), "请登录！", Toast.LENGTH_SHORT).show();

                }
            }
        });


    }

}
