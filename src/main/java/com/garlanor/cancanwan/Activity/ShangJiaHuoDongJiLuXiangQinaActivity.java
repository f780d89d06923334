package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.ShangJiaHuoDongJiLuXiangQinaBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.ViewAdapter.ShangJiaHuoDongJiLuAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One of the user's activity bookings (extra "id"): the activity, the booked date and the people
 * booked (name and phone), from shopActive/record_info.
 */
public class ShangJiaHuoDongJiLuXiangQinaActivity extends BaseActivity {

    private String id;
    private TextView name, shijian;
    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_jia_huo_dong_ji_lu_xiang_qing);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        id = getIntent().getStringExtra("id");
        name = (TextView) findViewById(R.id.shangjiahuodong_jilu_name);
        shijian = (TextView) findViewById(R.id.shangjiahuodong_jilu_shijian);
        listview = (ListView) findViewById(R.id.shangjiahuodong_jilu_listview);
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppConstant.jiekouNam + "shopActive/record_info";
                Map<String, String> map = new HashMap<String, String>();
                map.put("appkey", AppKey.GetAppKEY("shopActive/record_info"));
                map.put("uid", user.uid);
                map.put("token", user.token);
                map.put("id", id);
                try {
                    String response = FileUpload.post(url, map, null);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("code").equals("0")) {
                        final ShangJiaHuoDongJiLuXiangQinaBean bean = new Gson().fromJson(response, ShangJiaHuoDongJiLuXiangQinaBean.class);
                        if (bean.getData() == null)
                            return;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                name.setText(bean.getData().getTitle());
                                shijian.setText("预约时间:" + bean.getData().getTime());
                                if (bean.getData().getLog() != null) {
                                    ShangJiaHuoDongJiLuAdapter adapter = new ShangJiaHuoDongJiLuAdapter();
                                    adapter.setDate(bean);
                                    listview.setAdapter(adapter);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("加载失败");
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        findViewById(R.id.shangjiahuodong_jilu_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
