/*
 * Shows a shop's two balance figures and a list of entries, each with a title, time, remark and
 * price, loaded from the "zshop/balance" endpoint. onCreate binds the views, then initData posts
 * appkey, uid, token and the shop id from the "id" extra on a new thread. On code "0" the response
 * is parsed into a ShangJiaRuKouShouZhiMingXiBean, and a runOnUiThread callback fills the two text
 * views and attaches a listAadapter over the bean. setEvent only wires the back view to finish the
 * activity.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.ShangJiaRuKouShouZhiMingXiBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Net.JsonUtil;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.View.NoScrollListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WoDeShangJiaRuKouShouZhiMingXiActivity extends BaseActivity {

    /**
     * Has no adapter until the balance request succeeds; listAadapter is then set in the UI
     * callback.
     */
    private NoScrollListView noscroll_listview;
    /**
     * Receives getBalance of the shop object in the response.
     */
    private TextView activity_wo_de_yu_e;
    /**
     * Receives getDj_balance of the shop object in the response.
     */
    private TextView activity_wo_de_dong_jie_yu_e;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_shang_jia_ru_kou_shou_zhi_ming_xi);
        StatusBarUtils.setWindowStatusBarColor(this);
        // initview runs first so the view fields are assigned before the background request can
        // reach the UI callback that writes to them.
        initview();
        initData();
        setEvent();

    }

    @Override
    public void initview() {
        noscroll_listview = findViewById(R.id.activity_wo_de_yu_e__list);
        activity_wo_de_yu_e = findViewById(R.id.activity_wo_de_yu_e);
        activity_wo_de_dong_jie_yu_e = findViewById(R.id.activity_wo_de_dong_jie_yu_e);


    }

    @Override
    public void initData() {
        // The request runs on a new thread, and its results reach the views only through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The same path string is appended to AppConstant.jiekouNam to build the URL and
                // passed to GetAppKEY for the appkey, so both must change together.
                String purl = AppConstant.jiekouNam + "zshop/balance";
                Map<String, String> params = new HashMap<>();
                params.put("appkey", AppKey.GetAppKEY("zshop/balance"));
                params.put("uid", user.uid);
                params.put("token", user.token);
                // The caller must put the shop id in the "id" extra; the withdrawal screen does
                // this after a successful submit.
                params.put("shopid", getIntent().getStringExtra("id"));
                try {
                    String rs = FileUpload.post(purl, params, null);
                    JSONObject jsonObject1 = new JSONObject(rs);
                    // A missing "code" throws here, which skips straight to the catch and its
                    // toast.
                    String code = jsonObject1.getString("code");
                    // With any code other than "0", nothing is shown: no toast, and the views keep
                    // their layout text.
                    if (code.equals("0")) {
                        // The same raw string is parsed a second time, now into the bean that
                        // feeds both the text views and the list.
                        ShangJiaRuKouShouZhiMingXiBean bean = JsonUtil.parseJsonToBean(rs, ShangJiaRuKouShouZhiMingXiBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any exception here, for example from a null data or shop object,
                                // is only printed, and the views keep whatever was already set.
                                try {
                                    activity_wo_de_yu_e.setText(bean.getData().getShop().getBalance());
                                    activity_wo_de_dong_jie_yu_e.setText(bean.getData().getShop().getDj_balance());
                                    // A new adapter is made on each load and holds the whole bean
                                    // rather than a copy of its list.
                                    noscroll_listview.setAdapter(new listAadapter(bean));

                                } catch (Exception e2) {

                                    e2.printStackTrace();

                                }
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when the post, the JSON parse, the "code" lookup or the bean parse
                    // fails.
                    showToast("加载失败");
                }


            }
        }).start();
    }

    @Override
    public void setEvent() {
        // Tapping the back view runs the callback, which closes this screen.
        new setAnimationListener(WoDeShangJiaRuKouShouZhiMingXiActivity.this, findViewById(R.id.activity_wo_de_yu_e_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });

    }


    /**
     * Reads every row straight from bean.getData().getList() at call time, so the list must not be
     * null.
     */
    public class listAadapter extends BaseAdapter {
        ShangJiaRuKouShouZhiMingXiBean bean;

        public listAadapter(ShangJiaRuKouShouZhiMingXiBean bean) {
            this.bean = bean;
        }

        @Override
        public int getCount() {
            // The row count is the list size; three entries give three rows, and an empty list
            // gives an empty view.
            return bean.getData().getList().size();
        }

        @Override
        public Object getItem(int position) {
            // getView indexes the list directly, so it needs neither getItem nor getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            // A view is inflated only when no recycled one is passed in; the holder stored as its
            // tag avoids repeating the four findViewById calls.
            if (convertView == null) {
                viewHoder = new ViewHoder();
                convertView = getLayoutInflater().inflate(R.layout.items_shang_jia_ru_kou_shou_zhi_ming_xi_list, null);
                viewHoder.tv_activon = convertView.findViewById(R.id.activity);
                viewHoder.tv_num = convertView.findViewById(R.id.num);
                viewHoder.tv_time = convertView.findViewById(R.id.time);
                viewHoder.tv_content = convertView.findViewById(R.id.content);
                convertView.setTag(viewHoder);
            } else {

                viewHoder = (ViewHoder) convertView.getTag();

            }
            // Row n shows entry n of the list, with title, add time, remark and price in four text
            // views.
            viewHoder.tv_activon.setText(bean.getData().getList().get(position).getTitle());
            viewHoder.tv_time.setText(bean.getData().getList().get(position).getAdd_time());
            viewHoder.tv_content.setText(bean.getData().getList().get(position).getRemark());
            viewHoder.tv_num.setText(bean.getData().getList().get(position).getPrice());


            return convertView;
        }

        class ViewHoder {
            TextView tv_activon;
            TextView tv_num;
            TextView tv_time;
            TextView tv_content;

        }
    }

}
