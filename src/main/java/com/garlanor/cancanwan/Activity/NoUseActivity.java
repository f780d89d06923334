/*
 * Shows a second coupon list, loaded from promotion_record/index_his. The flow matches
 * MyCouponListActivity: onCreate binds the views and shows the list, then initData posts appkey,
 * uid and token on a worker thread. On code "0" it either attaches MyNoUseCouponListItemsAdapter
 * or shows the empty panel. The rows have no click handling here, and the back icon closes the
 * screen.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.NoUseCouponListBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.ViewAdapter.MyNoUseCouponListItemsAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoUseActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.lv_coupon_list)
    ListView lvCouponList;
    @InjectView(R.id.rl_null)
    RelativeLayout rlNull;
    /**
     * Created only on the first successful non-empty load; see the check in initData.
     */
    private MyNoUseCouponListItemsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_use);
        StatusBarUtils.setWindowStatusBarColor(this);
        ButterKnife.inject(this);
        rlNull.setVisibility(View.GONE);
        // These are the views a failed request leaves on screen, because the catch blocks below
        // change nothing.
        lvCouponList.setVisibility(View.VISIBLE);
        initview();
        initData();
        setEvent();
    }


    @Override
    public void initview() {

    }

    /**
     * Left empty because the back click is wired during injection.
     */
    @Override
    public void setEvent() {

    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String send_url = AppConstant.jiekouNam
                        + "promotion_record/index_his";
                Map<String, String> params = new HashMap<>();
                params.put("appkey",
                        AppKey.GetAppKEY("promotion_record/index_his"));
                params.put("uid", user.uid);
                params.put("token", user.token);

                try {
                    String s = null;
                    s = FileUpload.post(send_url, params, null);
                    System.out.println(s);

                    // A reply without "code" throws JSONException and is caught below. A code
                    // other than "0" leaves the views unchanged.
                    JSONObject jsonObj = new JSONObject(s);
                    String str_result = jsonObj.getString("code");
                    if (str_result.equals("0")) {
                        Gson gson = new Gson();
                        final NoUseCouponListBean bean = gson.fromJson(s, NoUseCouponListBean.class);
                        // A null or empty data list shows the empty panel instead of the list.
                        if (bean.getData() != null && bean.getData().size() != 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rlNull.setVisibility(View.GONE);
                                    lvCouponList.setVisibility(View.VISIBLE);
                                    // Once the adapter exists, later replies only toggle
                                    // visibility, and the rows stay those of the first load.
                                    if (adapter == null) {
                                        adapter = new MyNoUseCouponListItemsAdapter(bean.getData(), NoUseActivity.this);
                                        lvCouponList.setAdapter(adapter);
                                    }
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rlNull.setVisibility(View.VISIBLE);
                                    lvCouponList.setVisibility(View.GONE);
                                }
                            });
                        }
                    }

                } catch (IOException e) {
                    // Errors are only printed here, so the list stays visible and empty with the
                    // panel hidden, unlike MyCouponListActivity.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Bound through the injector, which calls this no-argument form.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
