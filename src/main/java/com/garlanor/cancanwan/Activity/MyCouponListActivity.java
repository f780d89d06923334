/*
 * Shows the user's coupon list. onCreate binds the views, shows the list, hides the empty panel
 * and then calls initData. initData posts to promotion_record/index on a background thread with
 * the appkey and the user's uid and token. It goes back to the UI thread to either fill the list
 * through MyCouponListItemsAdapter or show the rl_null panel. The activity is the adapter's item
 * listener: "look" opens CouponDetailsActivity and "use" opens ShangJiaXiangQingActivity, each
 * with the coupon id. The tv_nouse text opens NoUseActivity.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.CouponListBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.ViewAdapter.MyCouponListItemsAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponListActivity extends BaseActivity implements MyCouponListItemsAdapter.OnItemLookListener {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.rl_null)
    RelativeLayout rlNull;
    @InjectView(R.id.tv_nouse)
    TextView tvNouse;
    @InjectView(R.id.lv_coupon_list)
    ListView lvCouponList;
    /**
     * Stays null until a load returns a non-empty list, and is replaced by a new adapter on each
     * such load.
     */
    private MyCouponListItemsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon_list);
        StatusBarUtils.setWindowStatusBarColor(this);
        ButterKnife.inject(this);
        // The list starts out visible and the panel hidden; initData switches them once the reply
        // arrives.
        rlNull.setVisibility(View.GONE);
        lvCouponList.setVisibility(View.VISIBLE);
        initview();
        initData();
        // Must run after ButterKnife.inject, because it uses tvNouse and replaces the click
        // listener set during injection.
        setEvent();
    }

    @Override
    public void initview() {

    }

    @Override
    public void initData() {
        // Each call starts a new thread, because Android forbids network calls on the main thread.
        // initData returns before the reply arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String send_url = AppConstant.jiekouNam
                        + "promotion_record/index";
                Map<String, String> params = new HashMap<>();
                // The appkey is derived from the same endpoint path that is appended to the URL.
                params.put("appkey",
                        AppKey.GetAppKEY("promotion_record/index"));
                params.put("uid", user.uid);
                params.put("token", user.token);
                Log.i("appkey",
                        AppKey.GetAppKEY("promotion_record/index"));
                Log.i("uid", user.uid);

                try {
                    String s = null;
                    s = FileUpload.post(send_url, params, null);
                    System.out.println(s);

                    // getString turns a numeric code into text, so both 0 and "0" pass the check.
                    // A missing code throws JSONException, which shows the empty panel. Any other code
                    // leaves the views as onCreate set them.
                    JSONObject jsonObj = new JSONObject(s);
                    String str_result = jsonObj.getString("code");
                    if (str_result.equals("0")) {
                        Gson gson = new Gson();
                        // Gson parses the whole reply a second time into CouponListBean; the
                        // JSONObject served only for the code check.
                        final CouponListBean ctlb = gson.fromJson(s, CouponListBean.class);
                        // A null or empty data list shows the empty panel. For example,
                        // {"code":0,"data":[]} takes the else branch.
                        if (ctlb.getData() != null && ctlb.getData().size() != 0) {
                            // Views may only be changed on the UI thread, so the results are
                            // posted there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rlNull.setVisibility(View.GONE);
                                    lvCouponList.setVisibility(View.VISIBLE);
                                    adapter = new MyCouponListItemsAdapter(ctlb.getData(), MyCouponListActivity.this);
                                    lvCouponList.setAdapter(adapter);
                                    // Makes row buttons call setOnItemLookClick or
                                    // setOnItemUseClick below.
                                    adapter.setOnItemLookListener(MyCouponListActivity.this);
                                }
                            });
                        }else {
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
                    e.printStackTrace();
                    // Network failures show the empty panel instead of leaving an empty visible
                    // list.
                    showEmptyPanel();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showEmptyPanel();
                }
            }
        }).start();
    }

    /**
     * Can be called from the worker thread because it posts its visibility change through
     * runOnUiThread.
     */
    private void showEmptyPanel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlNull.setVisibility(View.VISIBLE);
                lvCouponList.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setEvent() {
        // Because this listener replaces the injected one, a tap on tv_nouse only opens
        // NoUseActivity and does not reach onViewClicked.
        tvNouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyCouponListActivity.this, NoUseActivity.class));
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_nouse})
    public void onViewClicked(View view) {
        // Only iv_back has a case; it closes this screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void setOnItemLookClick(String id) {
        Intent intent = new Intent(this, CouponDetailsActivity.class);
        // The coupon id goes under the extra key "id".
        intent.putExtra("id",id);
        startActivity(intent);
    }

    @Override
    public void setOnItemUseClick(String id) {
        Intent intent = new Intent(this, ShangJiaXiangQingActivity.class);
        // The extra holds the text "id=" followed by the id, so id 12 is sent as "id=12".
        intent.putExtra("data_0","id="+id);
        startActivity(intent);
    }
}
