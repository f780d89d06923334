package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.ShangJiaHuoDongXiangQingBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.ViewAdapter.ShangJiaHuoDongXiangQingItemAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One shop activity (extra "id"): its picture, name, price and sign-ups from shopActive/info, a
 * 报名 button that opens the booking form, and the shop's other activities below.
 */
public class ShangJiaHuoDongXiangQingActivity extends BaseActivity implements ShangJiaHuoDongXiangQingItemAdapter.OnItemClickListener {

    private String id;
    private ImageView picture;
    private TextView name, jiage, renshu;
    private ListView listview;
    private ShangJiaHuoDongXiangQingItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_jia_huo_dong_xiang_qing);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        id = getIntent().getStringExtra("id");
        picture = (ImageView) findViewById(R.id.shangjiahuodong_xiangqing_picture);
        name = (TextView) findViewById(R.id.shangjiahuodong_xiangqing_name);
        jiage = (TextView) findViewById(R.id.shangjiahuodong_xiangqing_jiage);
        renshu = (TextView) findViewById(R.id.shangjiahuodong_xiangqing_renshu);
        listview = (ListView) findViewById(R.id.shangjiahuodong_xiangqing_listview);
        adapter = new ShangJiaHuoDongXiangQingItemAdapter();
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppConstant.jiekouNam + "shopActive/info";
                Map<String, String> map = new HashMap<String, String>();
                map.put("appkey", AppKey.GetAppKEY("shopActive/info"));
                map.put("uid", user.uid);
                map.put("token", user.token);
                map.put("id", id);
                try {
                    String response = FileUpload.post(url, map, null);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("code").equals("0")) {
                        final ShangJiaHuoDongXiangQingBean bean = new Gson().fromJson(response, ShangJiaHuoDongXiangQingBean.class);
                        if (bean.getData() == null)
                            return;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShangJiaHuoDongXiangQingBean.DataBean.ActiveBean info = bean.getData().getInfo();
                                name.setText(info.getTitle());
                                jiage.setText("￥" + info.getPrice());
                                renshu.setText(info.getBaoming() + "人已  报名");
                                Glide.with(ShangJiaHuoDongXiangQingActivity.this).load(UrlUtil.getURLDecoderString(info.getImg())).into(picture);
                                // The other activities get the list only when there are some.
                                if (bean.getData().getList() != null) {
                                    adapter.setDate(bean);
                                    listview.setAdapter(adapter);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("加载失败，请稍后重试");
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        findViewById(R.id.shangjiahuodong_xiangqing_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new setAnimationListener(this, findViewById(R.id.shangjiahuodong_xiangqing_baoming), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                onShangJiaHuoDongClick(0, id);
            }
        });
    }

    /**
     * 报名: opens the booking form of the activity with this id.
     */
    @Override
    public void onShangJiaHuoDongClick(int currentItem, String id) {
        startActivity(new Intent(this, ShangJiaHuoDongTiJiaoDingDanActivity.class).putExtra("id", id));
    }
}
