/*
 * Shows a city's coupons, lets the user open one and share the list. A background thread posts to
 * promotion_issue/index, parses the JSON into HomeCouponListBean and hands the list to the adapter
 * on the UI thread. It then starts a second thread that loads the share text and image into the
 * static wxhelp fields. shareUrl carries the list's wapurl from the first request to the second.
 * The load runs from initData and again from onResume, and tapping a coupon opens
 * GetCouponDetailsActivity with its id.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.wxhelp;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.HomeCouponListBean;
import com.garlanor.cancanwan.Utils.DialogUtils;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.ViewAdapter.CouponListItemsAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCouponListActivity extends BaseActivity implements CouponListItemsAdapter.OnCouponItemListener{


    @InjectView(R.id.tv_back)
    TextView tvBack;

    @InjectView(R.id.lv_youhuiquan)
    ListView lvYouhuiquan;
    @InjectView(R.id.rl_home)
    RelativeLayout rlHome;
    @InjectView(R.id.rl_share)
    RelativeLayout rlShare;
    @InjectView(R.id.ll_root)
    LinearLayout llRoot;

    /**
     * Created on the first non-empty load and reused afterward, so later loads only swap its data.
     */
    private CouponListItemsAdapter adapter;
    private DialogUtils dialog;
    private DialogUtils.Builder builder;

    /**
     * Written by the list request and read by initShare, which only starts after it has been set.
     */
    private String shareUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        ButterKnife.inject(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {

    }

    @Override
    public void initData() {

        // The header is added here, before initNetData can set the adapter.
        View view = View.inflate(this, R.layout.lv_header, null);
        lvYouhuiquan.addHeaderView(view);

        initNetData();
    }

    private void initNetData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The appkey is computed from the same endpoint path that is appended to the base
                // address.
                String actionUrl = AppConstant.jiekouNam+"promotion_issue/index";
                Map<String, String> paramMap = new HashMap<>();
                String appKEY = AppKey.GetAppKEY("promotion_issue/index");
                paramMap.put("appkey", appKEY);
                paramMap.put("city_id",AppConstant.cityId);

                try {
                    String post = FileUpload.post(actionUrl, paramMap, null);
                    System.out.println(post);
                    JSONObject jsonObject = new JSONObject(post);
                    // Only a code of "0" counts as success; any other code leaves the list as it
                    // was.
                    if (jsonObject.getString("code").equals("0")) {
                        final HomeCouponListBean homeCouponListBean = new Gson().fromJson(post, HomeCouponListBean.class);
                        // Concatenating with an empty string turns a null wapurl into the text
                        // "null" rather than leaving shareUrl null.
                        shareUrl = "" + homeCouponListBean.data.wapurl;
                        // An empty list skips both the adapter update and the share request.
                        if (homeCouponListBean.data.list.size()!=0) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Creating or updating the adapter happens inside
                                    // runOnUiThread because views may only be touched on the main
                                    // thread.
                                    if (adapter == null) {
                                        adapter = new CouponListItemsAdapter(homeCouponListBean.data.list, GetCouponListActivity.this);
                                        lvYouhuiquan.setAdapter(adapter);
                                    } else {
                                        adapter.setNewData(homeCouponListBean.data.list);
                                    }
                                    adapter.setOnCouponItemListener(GetCouponListActivity.this);
                                }
                            });
                            initShare();
                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                        }
                    }

                } catch (IOException e) {
                    // Network and parse failures are only printed; the screen keeps whatever list
                    // it had.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Fills the static wxhelp fields used by the share popup: title and content from the
     * about/share response, the decoded shareUrl as the link, and a bitmap decoded from the
     * response's image address.
     */
    private void initShare() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String actionUrl = AppConstant.jiekouNam + "about/share";
                Map<String, String> paramMap = new HashMap<>();
                String appKEY = AppKey.GetAppKEY("about/share");
                paramMap.put("appkey", appKEY);

                // 执行阻塞方法
                try {
                    String post = FileUpload.post(actionUrl, paramMap, null);

                    JSONObject jsonObject = new JSONObject(post);

                    if (jsonObject.getString("code").equals("0")) {

                        wxhelp.title = jsonObject.getJSONObject("data").getString("title");
                        wxhelp.content = jsonObject.getJSONObject("data").getString("content");
                        // Both the link and the image address pass through URL decoding before
                        // use.
                        wxhelp.url = UrlUtil.getURLDecoderString(shareUrl);
                        URL ImgUrl = new URL(UrlUtil.getURLDecoderString(jsonObject.getJSONObject("data").getString("img")));
                        URLConnection ImgConn = ImgUrl.openConnection();
                        InputStream stream = ImgConn.getInputStream();

                        // The finally block closes the image stream even if decoding throws.
                        try {
                            wxhelp.bitmap = BitmapFactory.decodeStream(stream);
                        } finally {
                            stream.close();
                        }
                    }
                } catch (Exception e) {

                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen returns to the foreground, such as after coming
        // back from a coupon's details.
        initNetData();
    }

    @Override
    public void setEvent() {

    }

    @Override
    public void setOnCouponItemClick(String itemId) {

        Intent intent = new Intent(GetCouponListActivity.this, GetCouponDetailsActivity.class);
        intent.putExtra("itemId", itemId);
        startActivity(intent);
    }

    @OnClick({R.id.rl_home, R.id.rl_share,R.id.tv_back})
    public void onViewClicked(View view) {
        // The home and back views both close this screen. The share view opens the popup anchored
        // on the root layout, using whatever wxhelp holds at that moment.
        switch (view.getId()) {
            case R.id.rl_home:
                finish();
                break;
            case R.id.rl_share:
                wxhelp.showPopFormBottom(llRoot);
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

}
