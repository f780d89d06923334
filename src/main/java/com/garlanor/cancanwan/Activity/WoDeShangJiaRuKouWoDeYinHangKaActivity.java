/*
 * Lists the bank cards of one shop and opens screens to add or edit them. The shop id comes in as
 * the "id" extra. initData posts it with uid and token to zshop/bank on a worker thread. When the
 * code is "0", the response is parsed into ShangJiaRuKouWoDeYinKaBean and a fresh listAadapter is
 * set on the main thread. Loading and listener setup both run in onStart, so coming back from the
 * add or edit screen reloads the list.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.util.Log;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.ShangJiaRuKouWoDeYinKaBean;
import com.garlanor.cancanwan.Net.JsonUtil;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WoDeShangJiaRuKouWoDeYinHangKaActivity extends BaseActivity {
    private ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_shang_jia_ru_kou_wo_de_yin_hang_ka);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();


    }
    /**
     * onStart runs each time the screen becomes visible again, for example after an add or edit
     * screen finishes. This refetches the cards and sets the listeners again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        listview = (ListView) findViewById(R.id.activity_wo_de_zhong_jiang_ji_lu_list);
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppConstant.jiekouNam + "zshop/bank"; //拼接地址
                Map<String, String> params = new HashMap();
                params.put("appkey", AppKey.GetAppKEY("zshop/bank")); //appkey
                params.put("uid", user.uid);
                params.put("token", user.token);
params.put("shopid",getIntent().getStringExtra("id"));
                try {

                    String result = FileUpload.post(url, params, null);
                    JSONObject jsonObject = new JSONObject(result);
                    // With any code other than "0" the list keeps its previous adapter and no
                    // message is shown.
                    if (jsonObject.getString("code").equals("0")) {
                        // The whole response text is parsed a second time, this time into the bean
                        // that backs the adapter.
                        final ShangJiaRuKouWoDeYinKaBean shangjialist = JsonUtil.parseJsonToBean(result, ShangJiaRuKouWoDeYinKaBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listview.setAdapter(new listAadapter(shangjialist));

                            }
                        });

                    }
                } catch (Exception e) {
                    // Network errors, JSON errors and parse errors all land here. The error is
                    // logged and a load-failed toast is requested.
                    Log.e("WoDeYinHangKa", "loading bank cards failed", e);
                    showToast("加载失败");
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        new setAnimationListener(this, findViewById(R.id.wo_de_zhong_jiang_ji_lu_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });


        findViewById(R.id.tian_jia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop id is passed under both "id" and "shopid", so the add screen can read
                // it by either key.
                startActivity(new Intent(v.getContext(), WoDeShangJiaRuKouTianJiaYinHangKaActivity.class).putExtra("id",getIntent().getStringExtra("id")).putExtra("shopid",getIntent().getStringExtra("id")));
            }
        });
    }

    /**
     * Rows come straight from the bean's data list by position; getCount is that list's size.
     * getItem returns null and getItemId returns 0, so row data is only reachable through bean.
     */
    public class listAadapter extends BaseAdapter {
        ShangJiaRuKouWoDeYinKaBean bean;
        public listAadapter(ShangJiaRuKouWoDeYinKaBean bean) {
            this.bean = bean;
        }

        @Override
        public int getCount() {
            return bean.getData().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHoder hoder = null;
            // A recycled row reuses the holder stored in its tag. Only new rows are inflated and
            // searched with findViewById.
            if (view == null) {
                hoder = new ViewHoder();
                view = getLayoutInflater().inflate(R.layout.items_shang_jia_ru_kou_wo_de_yin_hang_ka, null);

                hoder.tv1 = (TextView) view.findViewById(R.id.tv1);
                hoder.tv2 = (TextView) view.findViewById(R.id.tv2);
                hoder.tv3 = (TextView) view.findViewById(R.id.tv3);
                view.setTag(hoder);

            } else {
                hoder = (ViewHoder) view.getTag();
            }
            hoder.tv1.setText(bean.getData().get(position).getTitle());
            hoder.tv2.setText(bean.getData().get(position).getUsername());
            hoder.tv3.setText(bean.getData().get(position).getNum());
            // The listener is set on every bind, not only on inflation. A recycled row therefore
            // opens the card at its current position, which the closure captures.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Extras passed on: "id" is the card id, "shopid" the shop, "kname" the title,
                    // "name" the username and "num" the card number, so the edit screen can
                    // prefill without a fetch.
                    startActivity(new Intent(v.getContext(), WoDeShangJiaRuKouBianjiYinHangKaActivity.class).putExtra("id",bean.getData().get(position).getId()).putExtra("shopid",getIntent().getStringExtra("id")).putExtra("kname",bean.getData().get(position).getTitle()).putExtra("name",bean.getData().get(position).getUsername()).putExtra("num",bean.getData().get(position).getNum()));
                }
            });
            return view;
        }
        class ViewHoder {
            TextView tv1;
            TextView tv2;
            TextView tv3;

        }
    }
}
