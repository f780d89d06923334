/*
 * Shows statistics for one shop over a date range the user picks. Two tap areas each open a
 * day-only date picker tied to the start or the end field. The statistics button then posts the
 * text of both fields, the user's uid and token, and the shop id from the launching intent's "id"
 * extra to zshop/tongji on a worker thread. When the response code is "0", its "data" string fills
 * the content field. Each tap rebuilds the shared customDatePicker for the field that was tapped,
 * so a picked date always lands in that field.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.DateWidget.DialogDatePicker;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class WoDeShangJiaRuKouTongJiActivity extends BaseActivity {

    /**
     * tv_star and tv_stop hold the start and end dates as yyyy-MM-dd once a date is picked. Before
     * any tap, whatever text they show is sent unchanged.
     */
    private TextView tv_star,tv_stop,tv_content;
    /**
     * Replaced on each date tap by initDatePicker, so it always belongs to the field tapped last.
     */
    public DialogDatePicker customDatePicker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_shang_jia_ru_kou_tong_ji);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        setEvent();
    }

    @Override
    public void initview() {
        tv_star = (TextView) findViewById(R.id.tv_start);
        tv_stop = (TextView) findViewById(R.id.tv_stop);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setEvent() {

        new setAnimationListener(this, findViewById(R.id.wo_de_zhong_jiang_ji_lu_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });


        findViewById(R.id.ll_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fills the field with today only when it holds no date yet, so the picker
                // opens on the date already chosen.
                initDatePicker(tv_star);
                customDatePicker.show(tv_star.getText().toString());
            }
        });

        findViewById(R.id.ll_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDatePicker(tv_stop);
                customDatePicker.show(tv_stop.getText().toString());
            }
        });

        findViewById(R.id.tong_ji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs on a new thread so the main thread is not blocked. Each tap
                // starts another thread and sends another request.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String url = AppConstant.jiekouNam + "zshop/tongji"; //拼接地址
                        Map<String, String> params = new HashMap();
                        params.put("appkey", AppKey.GetAppKEY("zshop/tongji")); //appkey
                        params.put("uid", user.uid);

                        params.put("token", user.token);
                        params.put("shopid", getIntent().getStringExtra("id"));
                        params.put("stime", tv_star.getText().toString());//时间
                        params.put("etime", tv_stop.getText().toString());//时间
                        try {

                            String result = FileUpload.post(url, params, null);

                            JSONObject jsonObject1 = new JSONObject(result);
                            // "data" is read before "code" is checked. A response without "data"
                            // throws here and is only logged, even when the code is "0".
                            final String data = jsonObject1.getString("data");
                            if(jsonObject1.getString("code").equals("0")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The Java literal "\\n" is a backslash followed by n, so
                                        // the two-character text a\nb from the server becomes two
                                        // lines. The view is updated through runOnUiThread because
                                        // the result arrives on the worker thread.
                                        tv_content.setText(data.replace("\\n", "\n"));
                                    }
                                });
                            }



                        } catch (Exception e) {
                            // On a failed request or unreadable JSON the content field keeps its
                            // old text and nothing is shown to the user.
                            Log.e("WoDeShangJiaRuKouTongJi", "run: ", e);
                        }
                    }
                }).start();
            }
        });


    }

    /**
     * Sets currentDate to today when it holds no date yet and builds a day-only picker from a fixed lower bound up to now,
     * so future days cannot be chosen.
     */
    public void initDatePicker(final TextView currentDate) {

        // The pattern includes hours and minutes because the picker's bounds use "yyyy-MM-dd
        // HH:mm". The upper bound is the moment the picker is built.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String endDate = sdf.format(new Date());
        // The regex needs exactly four, two and two digits joined by hyphens. Any other text,
        // including empty text, is replaced with today's date part.
        if (!currentDate.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}")) {
            currentDate.setText(endDate.split(" ")[0]);
        }


        customDatePicker = new DialogDatePicker(this, new DialogDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker hands back date and time; only the part before the first space is
                // kept, so the field stays in yyyy-MM-dd form.
                currentDate.setText(time.split(" ")[0]);

            }
        }, "2010-01-01 00:00", endDate);
// 不显示时和分
        customDatePicker.showSpecificTime(false);
// 允许循环滚动
        customDatePicker.setIsLoop(true);
    }
}
