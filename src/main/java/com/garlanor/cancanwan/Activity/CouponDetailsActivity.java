/*
 * Shows one coupon's details, loaded from the server by the coupon id passed in the intent. After
 * views are injected, initData posts the request on a background thread. On a "0" result code it
 * parses the reply with Gson and fills the views on the UI thread. That step also stores the shop
 * id, which the "use now" row needs to open the shop's detail page. Before the shop id is known,
 * tapping that row does nothing.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.CouponDetailsBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.View.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券详情
 */


public class CouponDetailsActivity extends BaseActivity {

    @InjectView(R.id.tv_back)
    TextView tvBack;
    @InjectView(R.id.iv_headimg)
    CircleImageView ivHeadimg;
    @InjectView(R.id.tv_price)
    TextView tvPrice;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.rl_use)
    RelativeLayout rlUse;
    @InjectView(R.id.tv_type)
    TextView tvType;
    @InjectView(R.id.tvone)
    TextView tvone;
    @InjectView(R.id.tvtwo)
    TextView tvtwo;
    @InjectView(R.id.tvthree)
    TextView tvthree;
    @InjectView(R.id.tvfour)
    TextView tvfour;
    //id:优惠券id  shopId:店铺id  img:店铺头像
    private String id,shopId,img;
    /**
     * The four text views in display order; successive lines of the coupon's msg are written into
     * them by index.
     */
    private List<TextView> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_details);
        //设置状态栏
        StatusBarUtils.setWindowStatusBarColor(this);
        // Injection has to run before the list is filled, otherwise null views would be added to
        // it.
        ButterKnife.inject(this);
        list.add(tvone);
        list.add(tvtwo);
        list.add(tvthree);
        list.add(tvfour);
        initview();
        initData();
        setEvent();
    }

    /**
     * 就是用于数据加载的地方。
     */
    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        Log.i("gggggg",id);
        img =  getIntent().getStringExtra("img");
        // The network call runs off the main thread; all view updates are posted back through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jiexi = AppConstant.jiekouNam + "promotion_record/info";
                Map<String, String> textMap = new HashMap<>();
                textMap.put("appkey", AppKey.GetAppKEY("promotion_record/info"));
                textMap.put("uid", user.uid);
                textMap.put("token", user.token);
                textMap.put("id", id);

                try {
                    String response = FileUpload.post(jiexi, textMap, null);
                    System.out.println(response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a "0" code is handled; any other code, or a missing data object, leaves
                    // the screen unfilled. IO and JSON errors are just printed.
                    if (jsonObject.getString("code").equals("0")) {
                        Gson gson = new Gson();
                         final CouponDetailsBean couponDetailsBean = gson.fromJson(response, CouponDetailsBean.class);
                        if(couponDetailsBean.data!=null){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips updating views when the activity is already closing by
                                    // the time the result arrives.
                                    if (CouponDetailsActivity.this.isFinishing())
                                        return;
                                    // Setting shopId is what enables the "use now" row.
                                    shopId = couponDetailsBean.data.shop_id+"";
                                    tvType.setText(couponDetailsBean.data.title+"");
                                    tvPrice.setText(couponDetailsBean.data.price+"");
                                    tvTime.setText("满"+couponDetailsBean.data.order_total+"元可用");
                                    Glide.with(CouponDetailsActivity.this).load(couponDetailsBean.data.shop.img+"").into(ivHeadimg);
                                    String s = couponDetailsBean.data.msg + "";
                                    // The regex matches a literal backslash followed by r, so msg
                                    // is split on the two-character text \r, not on carriage
                                    // returns.
                                    String[] split = s.split("\\\\r");
                                    // Stops at whichever is shorter, so extra msg lines are
                                    // dropped and unused text views keep their layout text.
                                    for (int i = 0; i < list.size() && i < split.length; i++) {
                                        if(i>0){
                                            // For example, a msg of A\r\nB\r\nC splits into "A",
                                            // "\nB" and "\nC". Splitting "\nB" on the literal \n
                                            // gives "" and "B", so "B" is shown.
                                            String[] split1 = split[i].split("\\\\n");
                                                    // Without a literal \n in the segment, the whole
                                                    // segment is shown with any \n text stripped.
                                                    String s1 = split1.length > 1 ? split1[1] : split[i].replace("\\n", "");
                                            list.get(i).setText(s1);
                                        }else{
                                            // The first segment is shown unchanged.
                                            list.get(i).setText(split[i]);

                                        }
                                    }
                                }
                            });
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @OnClick({R.id.tv_back, R.id.rl_use})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                //返回
                finish();
                break;
            case R.id.rl_use:
                //立即使用
                if (shopId == null) {
                    break;
                }
                Intent intent = new Intent(CouponDetailsActivity.this, ShangJiaXiangQingActivity.class);
                // The shop page expects its parameter as a single "id=<shopId>" string under the
                // data_0 key.
                intent.putExtra("data_0", "id=" + shopId);
                startActivity(intent);
                break;
        }
    }

    /**
     * 就是用于组件初始化的地方。
     */
    @Override
    public void initview() {

    }

    /**
     * 用于监听的地方
     */
    @Override
    public void setEvent() {

    }
}
