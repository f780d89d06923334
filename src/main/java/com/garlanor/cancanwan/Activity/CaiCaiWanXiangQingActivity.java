/*
 * Loads one item's detail from the server, shows its title, rules and allowed amount range, and
 * lets the user submit an amount. onCreate runs initview, initData and setEvent in that order.
 * initview configures the widgets. initData fetches the detail on a background thread and hands
 * the parsed bean to updataview, which fills the views on the UI thread and keeps price in step
 * with the typed amount. The share and confirm handlers do nothing until that load has succeeded.
 * A successful submit opens CaiCaiWanPayActivity with the server's record data and closes this
 * screen.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.Json.HttpPost;
import com.garlanor.cancanwan.JsonAnalysis.CaiCaiWanXiangQingAnalysis;
import com.garlanor.cancanwan.JsonBean.CaiCaiWanInfoBean;
import com.garlanor.cancanwan.JsonBean.CaiCaiWanXiangQingBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FenXiang;
import com.garlanor.cancanwan.Utils.StatusBarUtils;

import org.json.JSONObject;

public class CaiCaiWanXiangQingActivity extends BaseActivity {

    /**
     * Row that opens WoDeCaiCaiWanJiLuActivity when tapped.
     */
    private View cai_cai_wan_xiang_qing_ji_lu;
    /**
     * Parsed detail. It stays null until the ccw/info call returns code "0", and the share and
     * confirm handlers return early while it is null.
     */
    private CaiCaiWanXiangQingBean jsonbean;
    /**
     * Taken from the "ccwid" intent extra in initData and sent as id when submitting to ccw/add.
     */
    private String ccwid;
    private TextView tv_name;
    private TextView tv_gui_ze;
    private EditText ed_je;
    /**
     * Latest trimmed amount text. It starts at "0", so isPriceValid rejects a submit until the
     * user enters something above zero.
     */
    private String price = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cai_cai_wan_xiang_qing_yie);
        StatusBarUtils.setWindowStatusBarColor(this);
        // setEvent registers listeners on views that initview looks up, so initview must run
        // first.
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        cai_cai_wan_xiang_qing_ji_lu = findViewById(R.id.cai_cai_wan_xiang_qing_ji_lu);
        tv_name = (TextView) findViewById(R.id.cai_cai_wan_xiang_qing_name);
        // Underlines the title, which setEvent makes tappable to open the shop detail screen.
        tv_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_name.getPaint().setAntiAlias(true);
        tv_gui_ze = (TextView) findViewById(R.id.cai_cai_wan_xiang_qing_content);
        // Lets long rules text scroll inside the TextView instead of being cut off.
        tv_gui_ze.setMovementMethod(ScrollingMovementMethod.getInstance());
        ed_je = (EditText) findViewById(R.id.cai_cai_wan_xiang_qing_jin_er);
        /**
         * 限定输入内容量
         */
        ed_je.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        // With the 10-character length filter, this allows only unsigned digits and a decimal
        // point, so "12.5" can be typed but a minus sign cannot.
        ed_je.setKeyListener(new DigitsKeyListener(false, true));



    }

    @Override
    public void initData() {

        ccwid = getIntent().getStringExtra("ccwid");

        // Network work runs off the main thread; results reach the UI through updataview and
        // showToast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The detail request sends AppConstant.cai_cai_wan_id as id, while the submit in
                // setEvent sends ccwid from the intent.
                String info = HttpPost.sendPost(AppConstant.jiekouNam + "ccw/info", "appkey=" + AppKey.GetAppKEY("ccw/info") + "&id=" + AppConstant.cai_cai_wan_id);
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    String code = jsonObject.getString("code");
                    // Only code "0" fills jsonbean and updates the screen. Any other code leaves
                    // the screen unchanged without a message, and a response that cannot be parsed
                    // lands in the catch.
                    if (code.equals("0")) {
                        jsonbean = CaiCaiWanXiangQingAnalysis.getcaicaiwanxiangqingJson(jsonObject.getJSONObject("data"));
                        updataview();
                    }
                } catch (Exception e) {
                    showToast("加载失败");
                }

            }
        }).start();

    }

    private void updataview() {
        // Guards against the analysis returning null, so the UI runnable never dereferences a
        // missing bean.
        if (jsonbean == null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_name.setText(jsonbean.getTitle());
                // Splits the abstract on any run of whitespace and puts each piece on its own
                // line; for example "  a  b\n c " becomes "a\nb\nc\n". Trimming first avoids an
                // empty leading piece from the split.
                String[] split = jsonbean.getAbst().trim().split("\\s+");
                String str = "";
                for (int i = 0; i < split.length; i++) {
                    if (split[i].length() == 0 || " " == split[i]) {
                        continue;
                    }
                    str += split[i] + "\n";
                }
                tv_gui_ze.setText(str);

                // The min and max appear only in the hint; isPriceValid checks only that the
                // amount is above zero.
                ed_je.setHint("请输入" + jsonbean.getMinprice() + "~" + jsonbean.getMaxprice() + "之间的金额");

                // Keeps price in sync with every edit, so the confirm handler reads the latest
                // text without touching the EditText.
                ed_je.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                price = s.toString().trim();
            }
        });
                // Captures anything typed before the load finished, since the watcher only sees
                // edits made after it is attached.
                price = ed_je.getText().toString().trim();
            }
        });

    }

    @Override
    public void setEvent() {

        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CaiCaiWanXiangQingActivity.this, ShangJiaXiangQingActivity.class);

                // Passes the shop id as a ready-made "id=..." parameter string under the "data_0"
                // extra.
                intent.putExtra("data_0", "id=" + AppConstant.shang_jia_id);
                CaiCaiWanXiangQingActivity.this.startActivity(intent);
            }
        });

        cai_cai_wan_xiang_qing_ji_lu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CaiCaiWanXiangQingActivity.this, WoDeCaiCaiWanJiLuActivity.class));
            }
        });
        findViewById(R.id.cai_cai_wan_xiang_qing_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Share button: builds a link from the server base address and the item's wapurl.
        new setAnimationListener(this.getApplicationContext(), findViewById(R.id.cai_cai_wan_xiang_qing_fen_xiang), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                if (jsonbean == null) return;
                // Cuts jiekouNam just before its last slash and appends wapurl, so when jiekouNam
                // ends in a slash only that trailing slash is dropped.
                String url = AppConstant.jiekouNam.substring(0, AppConstant.jiekouNam.lastIndexOf("/")) + jsonbean.getWapurl();

                FenXiang.shareText(CaiCaiWanXiangQingActivity.this,url);

            }
        });
        // Confirm button: validates the amount on the UI thread, then submits it on a worker
        // thread.
        new setAnimationListener(this.getApplicationContext(), findViewById(R.id.cai_cai_wan_xiang_qing_que_ren), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                if (jsonbean == null) return;
                if (!isPriceValid()) {
                    Toast.makeText(CaiCaiWanXiangQingActivity.this, "金额不能为0", Toast.LENGTH_SHORT).show();

                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // price is read here on the worker thread, so the submitted value is
                            // whatever the field held when this line runs.
                            String info = HttpPost.sendPost(AppConstant.jiekouNam + "ccw/add",
                                    "appkey=" + AppKey.GetAppKEY("ccw/add") + "&id=" + ccwid + "&uid=" + user.uid + "&token=" + user.token + "&price=" + price);
                            System.out.println(info);
                            try {
                                JSONObject jsonObject = new JSONObject(info);
                                String code = jsonObject.getString("code");
                                // On success the whole response is parsed again with Gson to reach
                                // the record fields; ccw_record_id gets + "" so the extra is
                                // stored as a String.
                                if (code.equals("0")) {
                                    Gson gson = new Gson();
                                    CaiCaiWanInfoBean fromJson = gson.fromJson(info, CaiCaiWanInfoBean.class);
                                    Intent intent = new Intent(CaiCaiWanXiangQingActivity.this, CaiCaiWanPayActivity.class);

                                    intent.putExtra("shopName", fromJson.data.shop_title);
                                    intent.putExtra("priceInfo", fromJson.data.price);
                                    intent.putExtra("ccwrecordid", fromJson.data.ccw_record_id + "");
                                    startActivity(intent);
                                    // Finishing removes this screen from the back stack, so
                                    // leaving the pay screen does not return here.
                                    CaiCaiWanXiangQingActivity.this.finish();
                                } else {
                                    // Non-zero codes show the server's msg text.
                                    showToast(jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                showToast("提交失败");
                            }

                        }
                    }).start();
                }


            }
        });


    }

    /**
     * Returns true only for a number above zero: "", "abc", "0" and "0.00" give false, and "0.5"
     * gives true. Parse failures count as invalid instead of being thrown.
     */
    private boolean isPriceValid() {
        try {
            return Double.parseDouble(price) > 0;
        } catch (Exception e) {
            return false;
        }
    }

}
