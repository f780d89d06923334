/*
 * Lists entries from the pinz/index endpoint for the current city and lets a user ask to join one.
 * initData fetches the list on a background thread, parses it with Gson and posts the adapter
 * binding back to the UI thread. Item clicks reach onPingZhuoClick through the adapter's listener,
 * which opens a dialog prefilled from the static user fields and posts a pinz/join request on
 * another worker thread. onCreate must call initview before initData, because the fetch result is
 * bound to the adapter that initview creates.
 */
package com.garlanor.cancanwan.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.CodeBean;
import com.garlanor.cancanwan.JsonBean.PingZhuoBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.ViewAdapter.PingZhuoAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PingZhuoActivity extends BaseActivity implements PingZhuoAdapter.OnItemClickListener {
    private ListView pingzhuo_listview;
    private PingZhuoAdapter pingZhuoAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_zhuo);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        pingzhuo_listview = findViewById(R.id.pingzhuo_listview);
        pingZhuoAdapter = new PingZhuoAdapter();
        // The activity is the adapter's click listener, so each row tap arrives in onPingZhuoClick
        // with that row's id and time.
        pingZhuoAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The same path string is appended to the base address and passed to
                // AppKey.GetAppKEY, so each endpoint gets its own appkey value.
                String jiekouName = AppConstant.jiekouNam + "pinz/index";
                Map<String, String> params = new HashMap<String, String>();
                params.put("appkey", AppKey.GetAppKEY("pinz/index"));
                params.put("city_id", AppConstant.cityId);

                try {
                    String ss = FileUpload.post(jiekouName, params, null);
                    System.out.println(ss);

                    JSONObject jsonObject = new JSONObject(ss);
                    Log.i("PingZhuoActivity", "run: "+ss);
                    // A reply that is not JSON or has no code field throws here, and the empty
                    // catch below leaves the list with no adapter.
                    String code = jsonObject.getString("code");
                    // The code is compared as the string "0", so a numeric 0 in the reply also
                    // matches, because getString converts it to text.
                    if (code.equals("0")){
                        Gson gson = new Gson();
                        PingZhuoBean pingZhuoBean = gson.fromJson(ss, PingZhuoBean.class);
                        // With a null data list the adapter is never attached, and the ListView
                        // stays empty.
                        if (pingZhuoBean.getData() != null){
                            // The adapter and the ListView are only touched on the UI thread;
                            // pingZhuoBean is captured here and used after the worker thread ends.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("PingZhuoActivity", "run: "+pingZhuoBean.getData().size());
                                    pingZhuoAdapter.setDate(pingZhuoBean);
                                    // The adapter is attached only after it has its data, so the
                                    // first layout pass already sees the rows.
                                    pingzhuo_listview.setAdapter(pingZhuoAdapter);
                                }
                            });
                        }
                    }

                } catch (Exception e) {

                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        //排行榜
        findViewById(R.id.pingzhuo_paihang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //发起拼桌
        findViewById(R.id.pingzhuo_faqi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in goes to LoginActivity and this screen stays open;
                // otherwise the form opens with type 0 and finish drops this screen from the back
                // stack.
                if (user.loginflg == false){
                    v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                }else {
                    startActivity(new Intent(PingZhuoActivity.this, FaQiPingZhuoActivity.class).putExtra("type", 0));
                    finish();
                }

            }
        });
    }

    @Override
    public void onPingZhuoClick(int position,final String id,final String time) {
        View dialog_boxView = View.inflate(this, R.layout.dialog_shen_qing, null);
        final Dialog dialog = new Dialog(this, R.style.dialog2);
        //设置内容
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(dialog_boxView);
        // Tapping outside the dialog closes it without sending anything.
        dialog.setCanceledOnTouchOutside(true);
        //显示提示框
        dialog.show();
        final EditText dialog_sq_name = dialog_boxView.findViewById(R.id.dialog_sq_name);
        final EditText dialog_sq_phone = dialog_boxView.findViewById(R.id.dialog_sq_phone);
        final EditText dialog_sq_liyou = dialog_boxView.findViewById(R.id.dialog_sq_liyou);
        TextView dialog_sq_tijiao = dialog_boxView.findViewById(R.id.dialog_sq_tijiao);
        // Name and phone are only defaults; the user may edit them before submitting.
        dialog_sq_name.setText(user.nickname);
        dialog_sq_phone.setText(user.tele);
        dialog_sq_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                    String jiekouName = AppConstant.jiekouNam+"pinz/join";
                        final Map<String, String> params = new HashMap<String, String>();
                        params.put("appkey", AppKey.GetAppKEY("pinz/join"));
                        params.put("uid", user.uid);
                        params.put("token", user.token);
                        params.put("pinz_id",id);
                        params.put("act_time", time);
                        // The fields are read when the worker thread runs, so text edited before
                        // the tap is what gets sent.
                        params.put("tele", dialog_sq_phone.getText().toString());
                        params.put("nickname", dialog_sq_name.getText().toString());
                        params.put("remark", dialog_sq_liyou.getText().toString());
                    try {
                        String ss = FileUpload.post(jiekouName, params, null);
                        System.out.println(ss);
                        //解析json数据
                        //创建Gson对象
                        Gson gson = new Gson();
                        //transform the json string to java object;
                        final CodeBean codeBean = gson.fromJson(ss, CodeBean.class);
                        // On success the message is shown and the dialog closes; on any other code
                        // the dialog stays open so the user can change the input and submit again.
                        if (codeBean.getCode()==0){
                            // Toast needs a Looper on the calling thread, and this is a worker
                            // thread; so the toast and the dismiss are posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PingZhuoActivity.this, codeBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            });
                        }else {
                            showToast(codeBean.getMsg());
                        }

                    }catch (Exception exception){
                        // Network and parse errors end here: the stack trace is logged and a fixed
                        // failure message replaces the server's text.
                        Log.e("PingZhuoActivity", "join failed", exception);
                        showToast("提交失败");
                    }
                    }
                }).start();
            }
        });
    }
}
