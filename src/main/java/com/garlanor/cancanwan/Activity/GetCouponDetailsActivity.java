/*
 * Shows one coupon giveaway: its shop, claim count, deadline, the list of people who claimed it
 * and, once the user holds a coupon, its price card. onCreate reads the "itemId" extra, and
 * initHongBaoData posts it to promotion_issue/info on a worker thread. The reply fills the static
 * share fields of wxhelp and then, on the UI thread, either opens the claim dialog or fills the
 * price card from the user's earlier record. The dialog's get button runs initGetCouponData
 * against promotion/issue, which writes the new coupon into the price card and then calls
 * updataData to reload the header and list. couponId and img, set by those replies, feed the look
 * button.
 */
package com.garlanor.cancanwan.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.wxhelp;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.GetCouponDataBean;
import com.garlanor.cancanwan.JsonBean.HongBaoBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.DialogUtils;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.View.CircleImageView;
import com.garlanor.cancanwan.View.NoSlidingListView;
import com.garlanor.cancanwan.ViewAdapter.GetCouponDetailsItemsAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取优惠券详情列表
 */
public class GetCouponDetailsActivity extends BaseActivity {

    @InjectView(R.id.tv_back)
    TextView tvBack;
    @InjectView(R.id.tv_count)
    TextView tvCount;
    @InjectView(R.id.tv_stoptime)
    TextView tvStoptime;
    @InjectView(R.id.lv_details)
    NoSlidingListView lvDetails;
    @InjectView(R.id.rl_morecoupon)
    RelativeLayout rlMorecoupon;
    @InjectView(R.id.rl_mycoupon)
    RelativeLayout rlMycoupon;
    @InjectView(R.id.tv_share)
    TextView tvShare;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.iv_headimg)
    CircleImageView ivHeadimg;
    @InjectView(R.id.tv_username)
    TextView tvUsername;
    @InjectView(R.id.tv_price)
    TextView tvPrice;
    @InjectView(R.id.tv_type)
    TextView tvType;
    @InjectView(R.id.tv_details)
    TextView tvDetails;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.tv_look)
    TextView tvLook;
    @InjectView(R.id.ll_root)
    LinearLayout llRoot;
    /**
     * Shared by showGetDialog and showDetailsDialog; each call replaces it with a new builder.
     */
    private DialogUtils.Builder builder;
    private DialogUtils dialog;
    private DialogUtils detailsDialog;
    private String itemId;
    /**
     * Stays empty until an info reply carries myrecord, so tapping tv_look before then passes an
     * empty id.
     */
    private String couponId = "";
    private GetCouponDetailsItemsAdapter adapter;
    /**
     * Shop image URL from the latest info reply; it is sent with couponId to
     * CouponDetailsActivity.
     */
    private String img = "";
    private String shareTitle = "";
    private String shareContent = "";
    private String shareImg = "";
    private String shareUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_coupon_details);
        StatusBarUtils.setWindowStatusBarColor(this);
        ButterKnife.inject(this);
        // The launching Intent must supply "itemId"; it is sent as the id of every
        // promotion_issue/info request this screen makes.
        itemId = getIntent().getStringExtra("itemId");
        Log.i("itemId", itemId);
        // initview and setEvent have empty bodies, so the only work here is initData starting the
        // network load.
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
    }

    @Override
    public void initData() {
        initHongBaoData();
    }

    private void initHongBaoData() {
        // The request and the share image download run on this thread; every view change is posted
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String RequestURL = AppConstant.jiekouNam + "promotion_issue/info";
                Map<String, String> textParams = new HashMap<String, String>();
                // The appkey is computed by AppKey.GetAppKEY from the same path string that ends
                // the request URL.
                textParams.put("appkey", AppKey.GetAppKEY("promotion_issue/info"));
                textParams.put("uid", user.uid);
                textParams.put("token", user.token);
                textParams.put("id", itemId);
                try {
                    String TakeUserPassword = FileUpload.post(RequestURL, textParams, null);

                    System.out.println(TakeUserPassword);

                    JSONObject jsonObject = new JSONObject(TakeUserPassword);
                    String code = jsonObject.getString("code");
                    // Any code other than "0" ends the thread with no view change and no toast.
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        final HongBaoBean hongBaoBean = gson.fromJson(TakeUserPassword, HongBaoBean.class);

                        // These are static fields on wxhelp, so the share popup opened by tv_share
                        // uses whatever the latest info reply stored. Appending "" turns a null
                        // field into the text "null".
                        wxhelp.title = hongBaoBean.data.shareDate.title+"";
                        wxhelp.content = hongBaoBean.data.shareDate.content+"";
                        wxhelp.url = UrlUtil.getURLDecoderString(hongBaoBean.data.shareDate.link+"");
                        // The share image is fetched synchronously on this worker thread. If the
                        // connection fails, the IOException branch runs and the screen update
                        // below is skipped.
                        URL picurl = new URL(UrlUtil.getURLDecoderString(hongBaoBean.data.shareDate.img+""));
                        // 获得连接
                        URLConnection conn = picurl.openConnection();

                        InputStream input =null;
                        input=conn.getInputStream();

                        // decodeStream yields null for data it cannot decode, and that null is
                        // stored as the share bitmap.
                        Bitmap myBitmap = BitmapFactory.decodeStream(input);
                        input.close();
                        wxhelp.bitmap = myBitmap;



                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the update when the activity is already finishing, for
                                // example after the user left while the request was running.
                                if (GetCouponDetailsActivity.this.isFinishing())
                                    return;

                                // An ablelinqu of 1 opens the claim dialog. Any other value fills
                                // the price card from myrecord, the user's earlier claim.
                                if (hongBaoBean.data.ablelinqu == 1) {
                                    showDetailsDialog(hongBaoBean.data.info);
                                } else {
                                    Toast.makeText(GetCouponDetailsActivity.this, "已经领取过了", Toast.LENGTH_SHORT).show();
                                    tvPrice.setText("¥" + hongBaoBean.data.myrecord.price + "");
                                    tvDetails.setText((CharSequence) hongBaoBean.data.myrecord.title);
                                    // Example: a price of 5 and an order_total of 50 show "¥5" and
                                    // "满50可用".
                                    tvType.setText("满" + hongBaoBean.data.myrecord.order_total + "可用");
                                    tvTime.setText("过期时间:" + hongBaoBean.data.myrecord.end_time);
                                }
                                // Example: num.sur 3 and num.total 10 give "领取人数:3/10".
                                tvCount.setText("领取人数:" + hongBaoBean.data.info.num.sur + "/" + hongBaoBean.data.info.num.total);
                                tvStoptime.setText("活动截止:" + hongBaoBean.data.info.end_time);
                                Glide.with(GetCouponDetailsActivity.this).load(hongBaoBean.data.info.shop.img + "").into(ivHeadimg);
                                tvName.setText(hongBaoBean.data.info.title + "");
                                tvUsername.setText(hongBaoBean.data.info.shop.title + "");
                                // couponId is taken from myrecord when the response has one, as
                                // updataData does after a claim, so tv_look opens the user's coupon.
                                if (hongBaoBean.data.myrecord != null) {
                                    couponId = hongBaoBean.data.myrecord.id + "";
                                }
                                img = hongBaoBean.data.info.shop.img + "";
                                // An empty record list leaves the list view's current adapter in
                                // place. A non-empty one replaces it with a new adapter.
                                if (hongBaoBean.data.record.size() != 0) {
                                    adapter = new GetCouponDetailsItemsAdapter(hongBaoBean.data.record, GetCouponDetailsActivity.this);
                                    lvDetails.setAdapter(adapter);
                                }


                            }
                        });
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                    // This branch covers failures of both the info request and the share image
                    // download.
                    showToast("加载失败");
                } catch (JSONException e) {
                    // A reply that is not JSON, or has no "code", is only printed; the screen
                    // stays as it was.
                    e.printStackTrace();
                }


            }
        }).start();
    }


    /**
     * Sends the same request as initHongBaoData but refreshes only the header, count, deadline and
     * list. The price card keeps what the claim response wrote. couponId comes from myrecord, the
     * coupon just claimed.
     */
    private void updataData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String RequestURL = AppConstant.jiekouNam + "promotion_issue/info";
                Map<String, String> textParams = new HashMap<String, String>();
                textParams.put("appkey", AppKey.GetAppKEY("promotion_issue/info"));
                textParams.put("uid", user.uid);
                textParams.put("token", user.token);
                textParams.put("id", itemId);
                try {
                    String TakeUserPassword = FileUpload.post(RequestURL, textParams, null);

                    System.out.println(TakeUserPassword);

                    JSONObject jsonObject = new JSONObject(TakeUserPassword);
                    String code = jsonObject.getString("code");
                    // Uses the same code check as initHongBaoData, and also refreshes the static
                    // share fields before touching the views.
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        final HongBaoBean hongBaoBean = gson.fromJson(TakeUserPassword, HongBaoBean.class);
                        wxhelp.title = hongBaoBean.data.shareDate.title+"";
                        wxhelp.content = hongBaoBean.data.shareDate.content+"";
                        wxhelp.url = UrlUtil.getURLDecoderString(hongBaoBean.data.shareDate.link+"");
                        URL picurl = new URL(UrlUtil.getURLDecoderString(hongBaoBean.data.shareDate.img+""));
                        // 获得连接
                        URLConnection conn = picurl.openConnection();

                        InputStream input =null;
                        input=conn.getInputStream();

                        Bitmap myBitmap = BitmapFactory.decodeStream(input);
                        input.close();
                        wxhelp.bitmap = myBitmap;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (GetCouponDetailsActivity.this.isFinishing())
                                    return;

                                // Reads myrecord directly. The only caller is the success path of
                                // initGetCouponData, which runs after a claim.
                                couponId = hongBaoBean.data.myrecord.id + "";
                                img = hongBaoBean.data.info.shop.img + "";
                                Glide.with(GetCouponDetailsActivity.this).load(hongBaoBean.data.info.shop.img + "").into(ivHeadimg);
                                tvName.setText(hongBaoBean.data.info.title + "");
                                tvUsername.setText(hongBaoBean.data.info.shop.title + "");
                                tvCount.setText("领取人数:" + hongBaoBean.data.info.num.sur + "/" + hongBaoBean.data.info.num.total);
                                tvStoptime.setText("活动截止:" + hongBaoBean.data.info.end_time);
                                if (hongBaoBean.data.record.size() != 0) {
                                    adapter = new GetCouponDetailsItemsAdapter(hongBaoBean.data.record, GetCouponDetailsActivity.this);
                                    lvDetails.setAdapter(adapter);
                                }


                            }
                        });
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("刷新失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }).start();
    }

    @Override
    public void setEvent() {
    }


    /**
     * The view injector binds this to the five clickable views, and the switch picks the action by
     * view id.
     */
    @OnClick({R.id.tv_back, R.id.rl_morecoupon, R.id.rl_mycoupon, R.id.tv_share,R.id.tv_look})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            // Opens the coupon list and finishes this screen, so going back from the list does not
            // return here.
            case R.id.rl_morecoupon:
                Intent intent1 = new Intent(GetCouponDetailsActivity.this, GetCouponListActivity.class);
                startActivity(intent1);
                finish();
                break;
            // This screen stays open underneath, so going back from the list returns here.
            case R.id.rl_mycoupon:
                Intent intent = new Intent(GetCouponDetailsActivity.this, MyCouponListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_share:
                // The popup is anchored at llRoot and shares whatever wxhelp last received. Before
                // the first successful info reply, that is whatever other code stored there.
                wxhelp.showPopFormBottom(llRoot);
                break;
            case R.id.tv_look:
                Intent intent2=new Intent(GetCouponDetailsActivity.this,CouponDetailsActivity.class);
                // couponId and img come from the latest info reply. With no record yet, couponId
                // is "".
                intent2.putExtra("id",couponId);
                intent2.putExtra("img",img);
                startActivity(intent2);
                break;
        }

    }


    /**
     * Builds a centered dialog from dialog_bg whose rl_get view only dismisses it. The listener
     * reads the dialog field, which is assigned before any click can arrive.
     */
    private void showGetDialog() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.rl_get:
                        dialog.dismiss();
                        break;
                }
            }
        };
        builder = new DialogUtils.Builder(this);
        dialog = builder.view(R.layout.dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelTouchout(false)
                .style(R.style.Dialog_NoAnimation)
                .addViewOnclick(R.id.rl_get, clickListener)
                .build();

        dialog.show();
    }

    /**
     * Claims the coupon with this id through promotion/issue on a worker thread. On code "0", the
     * reply's coupon fills the price card, then updataData reloads the rest so couponId points at
     * the new record. Any other code changes nothing, and IO or JSON failures show a toast.
     */
    private void initGetCouponData(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String RequestURL = AppConstant.jiekouNam + "promotion/issue";
                Map<String, String> textParams = new HashMap<String, String>();
                textParams.put("appkey", AppKey.GetAppKEY("promotion/issue"));
                textParams.put("uid", user.uid);
                textParams.put("token", user.token);
                textParams.put("id", id);
                try {
                    String TakeUserPassword = FileUpload.post(RequestURL, textParams, null);

                    System.out.println(TakeUserPassword);

                    JSONObject jsonObject = new JSONObject(TakeUserPassword);
                    String code = jsonObject.getString("code");
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        final GetCouponDataBean getCouponDataBean = gson.fromJson(TakeUserPassword, GetCouponDataBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Example: a price of 10 and an order_total of 100 show "¥10" and
                                // "满100可用".
                                tvPrice.setText("¥" + getCouponDataBean.data.price + "");
                                tvDetails.setText((CharSequence) getCouponDataBean.data.title);
                                tvType.setText("满" + getCouponDataBean.data.order_total + "可用");
                                tvTime.setText("过期时间:" + getCouponDataBean.data.end_time);
                                // Runs on the UI thread only after the claim succeeded; updataData
                                // starts its own worker thread.
                                updataData();
                            }
                        });
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("领取失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("领取失败");
                }


            }
        }).start();
    }

    /**
     * Opens the claim dialog for data.info of the info reply. It shows the title, the remaining
     * count with the deadline, and the cleaned abstract.
     */
    private void showDetailsDialog(final HongBaoBean.DataBean.InfoBean info) {
        // Removes every literal "&lt;br&gt" (no trailing semicolon) from the abstract before it is
        // shown. For example, "a&lt;br&gt;b" becomes "a;b".
        String abst = info.abst.toString().replaceAll("&lt;br&gt", "");
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.rl_get:
                        // The cast requires info.id to hold a String. The claim runs on its own
                        // thread, so the dialog is dismissed at once, without waiting for the
                        // reply.
                        initGetCouponData((String) info.id);
                        detailsDialog.dismiss();
                        break;


                }
            }
        };
        builder = new DialogUtils.Builder(this);
        // The second text joins the remaining count and the deadline; for example, sur 7 gives
        // "剩余份数:7, 活动截止:" followed by end_time.
        detailsDialog = builder.view(R.layout.activity_hong_bao)
                .gravity(Gravity.CENTER)
                .cancelTouchout(false)
                .style(R.style.Dialog_NoAnimation)
                .settext((String) info.title, R.id.tv_name)
                .settext("剩余份数:" + info.num.sur + ", 活动截止:" + info.end_time, R.id.tv_time)
                .settext(abst, R.id.tv1)
                .addViewOnclick(R.id.rl_get, clickListener)
                .build();
        // Runs for every key event on the dialog, both down and up. Only the back key
        // finishes the activity. Returning false leaves the event to the dialog's
        // own handling.
        detailsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                return false;
            }
        });




        detailsDialog.show();

    }
}
