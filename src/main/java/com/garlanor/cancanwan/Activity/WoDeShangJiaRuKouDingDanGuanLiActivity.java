/*
 * Loads a shop's order list from the server and shows one row per order with the buyer's avatar,
 * nickname, time and price breakdown. onCreate finds the list view first, then starts the request.
 * The request sends the intent extra "id" as the shop id. On a "0" code, the reply is parsed into
 * a bean and handed to a new adapter on the UI thread. Other codes leave the list empty, and
 * exceptions are logged and toasted.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.ShangJiaRuKouDingDanGuanLiBean;
import com.garlanor.cancanwan.Net.JsonUtil;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.View.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WoDeShangJiaRuKouDingDanGuanLiActivity extends BaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_shang_jia_ru_kou_ding_dan_guan_li);
        StatusBarUtils.setWindowStatusBarColor(this);
        // initview must run before initData, because the background request's UI callback sets the
        // adapter on the list view found there.
        initview();

        initData();

        setEvent();
    }

    @Override
    public void initview() {
        listview = (ListView) findViewById(R.id.activity_wo_de_zhong_jiang_ji_lu_list);
    }

    private ListView listview;

    @Override
    public void initData() {


        final Thread thread1 = new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppConstant.jiekouNam + "zshop/order";

                Map<String, String> map = new HashMap<>();
                map.put("appkey", AppKey.GetAppKEY("zshop/order"));
                map.put("uid", user.uid);
                map.put("token", user.token);
                // This screen reads the shop id from the extra "id", while the bank card screen
                // reads it from "shopid".
                map.put("shopid", getIntent().getStringExtra("id"));

                try {
                    final String jsonString = FileUpload.post(url, map, null);

                    if (true) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // A non-zero code is ignored silently: no adapter is set and no message is
                        // shown.
                        if (jsonObject.getString("code").equals("0")) {
                            final ShangJiaRuKouDingDanGuanLiBean shangJiaRuKouDingDanGuanLiBean =
                                    JsonUtil.parseJsonToBean(jsonString, ShangJiaRuKouDingDanGuanLiBean.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The adapter is built on the UI thread from the
                                    // already-parsed bean. The list is replaced whole on each load
                                    // and never updated in place.
                                    listview.setAdapter(new listAadapter(shangJiaRuKouDingDanGuanLiBean));
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Log.e("ShangJiaDingDan", "Loading the order list failed", e);
                    showToast("加载失败");
                }
            }
        });
        thread1.start();

    }

    @Override
    public void setEvent() {
        new setAnimationListener(WoDeShangJiaRuKouDingDanGuanLiActivity.this, findViewById(R.id.wo_de_zhong_jiang_ji_lu_fanhui)
                , new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });

    }

    /**
     * Renders rows straight from the bean's data list. getItem and getItemId return fixed values,
     * so each row depends only on its position.
     */
    public class listAadapter extends BaseAdapter {
        ShangJiaRuKouDingDanGuanLiBean bean;

        public listAadapter(ShangJiaRuKouDingDanGuanLiBean bean) {
            this.bean = bean;
        }

        @Override
        public int getCount() {
            return bean.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            // Recycled rows reuse the holder stored in the view's tag, so the five findViewById
            // lookups happen only when a row is first inflated.
            if (convertView == null) {
                viewHoder = new ViewHoder();
                convertView = getLayoutInflater().inflate(R.layout.items_shang_jia_ru_kou_ding_dan_guan_li, null);
                viewHoder.iv = convertView.findViewById(R.id.items_mode_image);
                viewHoder.tv_title = convertView.findViewById(R.id.items_mode_name);
                viewHoder.tv_time = convertView.findViewById(R.id.items_mode_ju_li);
                viewHoder.tv_content0 = convertView.findViewById(R.id.items_mode_shang_jia_di_zhi);
                viewHoder.tv_content1 = convertView.findViewById(R.id.items_mode_dian_hua);

                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }

            viewHoder.tv_title.setText(bean.getData().get(position).getUser().getNickname());
            viewHoder.tv_time.setText(bean.getData().get(position).getAdd_time());

            // Builds the amounts text by plain concatenation. For example, price1 "100" and price2
            // "20" give "消费总金额100元，不打折金额20元" (total spent 100 yuan, undiscounted amount 20 yuan).
            viewHoder.tv_content0.setText("消费总金额" + bean.getData().get(position).getPrice1() + "元，不打折金额" + bean.getData().get(position).getPrice2() + "元");
            // With discount "8.5" and price "85", this reads "折扣：8.5折，实际支付：85元", meaning discount
            // 8.5 and actual payment 85 yuan.
            viewHoder.tv_content1.setText("折扣：" + bean.getData().get(position).getDiscount() + "折，实际支付：" + bean.getData().get(position).getPrice() + "元");

            // Glide loads the buyer's avatar into the circular image on every bind, including
            // recycled rows.
            Glide.with(parent.getContext())
                    .load(bean.getData().get(position).getUser().getImg())
                    .into(viewHoder.iv);
            return convertView;
        }

        class ViewHoder {
            CircleImageView iv;
            TextView tv_title;
            TextView tv_time;
            TextView tv_content0;
            TextView tv_content1;
        }
    }
}
