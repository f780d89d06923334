/*
 * Shows one points-mall item. onCreate lays out the screen. initview then reads the item id and
 * finds the views, initData fetches the item on a worker thread and fills the views on the UI
 * thread, and setEvent wires the back control to finish. initview has to come before initData,
 * since the request sends the id that initview reads and the reply writes into the views it finds.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.ViewAdapter.ImageLoaderBaseAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 积分商城   商品详情界面: one item of the points mall, the "shang_pin_ID" extra, loaded from
 * score_item/info (its picture, name, points and description).
 */
public class ShangPinXiangQingActivity extends BaseActivity {

    private ImageView iv_img;
    private TextView tv_title;
    private TextView tv_score;
    private TextView tv_content;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shang_pin_xiang_qing);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        id = getIntent().getStringExtra("shang_pin_ID");
        iv_img = (ImageView) findViewById(R.id.shang_pin_xiang_qing_img);
        tv_title = (TextView) findViewById(R.id.shang_pin_xiang_qing_title);
        tv_score = (TextView) findViewById(R.id.shang_pin_xiang_qing_score);
        tv_content = (TextView) findViewById(R.id.shang_pin_xiang_qing_content);
    }

    @Override
    public void initData() {
        // The network call runs off the main thread; the views are touched only inside
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String Url = AppConstant.jiekouNam + "score_item/info";
                Map<String, String> params = new HashMap<String, String>();
                // The key is the MD5 of this same path string, so it must match the path used in
                // Url.
                params.put("appkey", AppKey.GetAppKEY("score_item/info"));
                params.put("uid", user.uid);
                params.put("token", user.token);
                params.put("id", id);
                try {
                    String result = FileUpload.post(Url, params, null);
                    JSONObject JO = new JSONObject(result);
                    // Any code other than "0", or any exception, leaves the screen as laid out.
                    if (JO.getString("code").equals("0")) {
                        // Final so the UI-thread runnable can read it.
                        final JSONObject jo = JO.getJSONObject("data");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    tv_title.setText(jo.getString("title"));
                                    // The score is shown with 积分 appended, so a score of 500 reads
                                    // 500积分.
                                    tv_score.setText(jo.getString("score") + "积分");
                                    tv_content.setText(jo.getString("content"));
                                    // The img value is URL-decoded before the shared image loader
                                    // fetches it into iv_img.
                                    ImageLoaderBaseAdapter.imageLoader.displayImage(
                                            UrlUtil.getURLDecoderString(jo.getString("img")), iv_img);
                                } catch (Exception e) {
                                    // A missing field stops the filling at that field; the views
                                    // set before it keep their new text.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Network, JSON and missing-data failures are only logged.
                    Log.e("ShangPinXiangQing", "run: ", e);
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        // A tap on the back view runs this callback, which closes the screen.
        new setAnimationListener(this, findViewById(R.id.shang_pin_xiang_qing_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });
    }
}
