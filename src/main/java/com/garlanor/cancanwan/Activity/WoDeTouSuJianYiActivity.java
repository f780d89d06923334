/*
 * Collects a feedback text and a contact entry and posts them to the connent/add endpoint with
 * typeid 2. The submit button checks user.loginflg on the main thread. For a logged-in user it
 * builds the request and validates both fields on a new thread, reporting each outcome through
 * showToast. The back control closes the screen through setAnimationListener.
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的投诉建议
 */

public class WoDeTouSuJianYiActivity extends BaseActivity {

    private EditText etcontent;
    private EditText etlianxifangshi;
    List<View> listview=new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_tou_su_jian_yi);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }


    @Override
    public void initview() {
        etcontent=(EditText)findViewById(R.id.activity_wo_de_tou_su_wen_ti_ming_xi_et);
        etlianxifangshi=(EditText) findViewById(R.id.activity_wo_de_tou_su_wen_ti_lian_xi_fang_shi_et);
    }

    @Override
    public void setEvent() {
         new setAnimationListener(this, findViewById(R.id.activity_wo_de_tou_su_wen_ti_fanhui), new setAnimationListener.ClickEventer() {
             @Override
             public void OnClickEventer() {
                 finish();
             }
         });
        findViewById(R.id.activity_wo_de_tou_su_wen_ti_ti_jiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked before any thread starts; a logged-out user only sees 请登录！ and
                // nothing is sent.
                if (user.loginflg){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String url=AppConstant.jiekouNam+"connent/add";
                            // The map is filled from both fields before they are checked, but it
                            // is posted only in the final else branch, after both checks pass.
                            Map<String,String> map=new HashMap<String, String>();
                            HashMap<String,File> mapfiles=null;
                            map.put("appkey", AppKey.GetAppKEY("connent/add"));
                            map.put("content", etcontent.getText().toString());
                            map.put("uid",user.uid);
                            map.put("token",user.token);
                            map.put("typeid","2");
                            map.put("tele",etlianxifangshi.getText().toString());

                            try {
                                // The contact is checked first, so if both fields are empty only
                                // the contact prompt appears. The content must have at least one
                                // character. Text made only of spaces passes both checks.
                                if (etlianxifangshi.getText().toString().length()==0){
                                    // A worker thread has no Looper, so the Toast is posted to
                                    // the main thread.
                                    showToast("请输入联系方式，方便我们联系您");
                                }else  if (etcontent.getText().toString().length()<1){
                                    showToast("请填写反馈信息~");
                                }else {
                                    String result=FileUpload.post(url,map,mapfiles);
                                    JSONObject jsonObject=new JSONObject(result);
                                    // Only code "0" closes the screen and shows the success toast.
                                    // Any other code gives the user no message; a failed request
                                    // shows 提交失败.
                                    if (jsonObject.getString("code").equals("0")){
                                        // On success the screen closes first and then the success
                                        // toast is requested.
                                        finish();
                                        showToast("操作成功！");
                                    }
                                }
                            }catch (Exception e){
                                // A reply that is not JSON or has no code field also lands here,
                                // because the JSONObject constructor or getString throws.
                                showToast("提交失败");
                            }

                        }
                    }).start();
                }else {
                    // This branch runs on the main thread, so Toast is called directly instead of
                    // through showToast.
                    Toast.makeText(getApplicationContext(),"请登录！",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * No data is loaded up front; the screen starts with both fields as the layout defines them.
     */
    @Override
    public void initData() {


    }

}
