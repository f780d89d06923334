/*
 * Shows one article, whose request parameters arrive in the "wenzhangID" extra, and lets a
 * logged-in user comment on it. initData posts to item/info on a worker thread and parses the
 * "data" object into a bean. It then fills the header, the shop row, the web view and the comment
 * list on the UI thread. Posting a comment sends item_comment/add from another worker thread, and
 * on success calls initData again so the counts and the list refresh. storeId is written by the
 * load and read by the shop-row click, so that click does nothing until a load found a shop.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.Json.HttpPost;
import com.garlanor.cancanwan.JsonAnalysis.WenZhangXiangQingAnalysis;
import com.garlanor.cancanwan.JsonBean.WenZhangXiangQingBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.View.CircleImageView;
import com.garlanor.cancanwan.View.NoScrollListView;
import com.garlanor.cancanwan.ViewAdapter.ImageLoaderBaseAdapter;
import com.garlanor.cancanwan.ViewAdapter.SheQuWenZhangPingLunItemsAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WenZhangXiangQingActivity extends BaseActivity {
    private List<WenZhangXiangQingBean.comment> commentlist;
    private CircleImageView userimage;
    private TextView tv_time,tv_name,tv_ping_lun_number,tv_chakan_number,tv_content;
    private NoScrollListView listview;
    private EditText pinglunet;
    private Button tijiaobutton;
    private WebView contentwebview;
    private WenZhangXiangQingBean wenzhangxiangqingbean = null;
    /**
     * Used both as a ready-made "key=value" fragment for item/info and, after its first "=", as
     * the comment's item_id; for "id=42" the comment gets item_id=42.
     */
    String wenzhangID = null;
    private LinearLayout she_qu_wz_xq_store; //商家
    private ImageView she_qu_wz_xq_store_iv;
    private TextView  she_qu_wz_xq_store_name;

    private String storeId; //跳进商家页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_she_qu_xiang_qing);
        StatusBarUtils.setWindowStatusBarColor(this);
        wenzhangID = getIntent().getStringExtra("wenzhangID");
        initview();
        initData();
        setEvent();
        System.out.println(wenzhangID + "wenzhangID");

    }

    /**
     * URL-encodes form values as UTF-8 so characters like "&", "=" or spaces in a comment cannot
     * split the POST body; if the charset were unsupported the raw text is sent instead.
     */
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public void initview() {
        tv_time = (TextView) findViewById(R.id.she_qu_wen_zhang_xiang_qing_usertime);
        tv_name = (TextView) findViewById(R.id.she_qu_wen_zhang_xiang_qing_username);
        tv_ping_lun_number = (TextView) findViewById(R.id.she_qu_wen_zhang_xiang_qing_ping_lun_number);
        tv_chakan_number = (TextView) findViewById(R.id.she_qu_wen_zhang_xiang_qing_cha_kan_number);
        tv_content = (TextView) findViewById(R.id.she_qu_wen_zhang_xiang_qing_content);

        contentwebview = (WebView) findViewById(R.id.she_qu_wen_zhang_xiang_qing_content_webView);
        userimage = (CircleImageView) findViewById(R.id.she_qu_wen_zhang_xiang_qing_user_img);
        listview = (NoScrollListView) findViewById(R.id.she_qu_wen_zhang_xiang_qing_ping_lun_listview);
        pinglunet = (EditText) findViewById(R.id.she_qu_wen_zhang_xiang_qing_ed_ping_lun);
        tijiaobutton = (Button) findViewById(R.id.she_qu_wen_zhang_xiang_qing_ti_jiao);

        she_qu_wz_xq_store_iv = (ImageView) findViewById(R.id.she_qu_wz_xq_store_iv);
        she_qu_wz_xq_store_name = (TextView) findViewById(R.id.she_qu_wz_xq_store_name);
        she_qu_wz_xq_store = (LinearLayout) findViewById(R.id.she_qu_wz_xq_store);

    }

    @Override
    public void initData() {
        // Without an id nothing is requested and the views keep their layout defaults.
        if (wenzhangID==null)return;
        new Thread(new Runnable() {
            @Override

            public void run() {
                String url = AppConstant.jiekouNam + "item/info";
                // The id fragment is appended as-is after the appkey, so it must already be in
                // "key=value" form.
                String info = "appkey=" + AppKey.GetAppKEY("item/info") + "&" + wenzhangID;
                String wenzhangxinag = HttpPost.sendPost(url, info);
                Log.i("WenZhangXiangQing", "run: " + wenzhangxinag);

                // Unparsable text, a missing "code" or a failing parse all land in the catch,
                // which logs the error, and the page stays unfilled. A code other than "0" also leaves it
                // unfilled.
                try {
                   JSONObject jsonObject = new JSONObject(wenzhangxinag);
                    if(jsonObject.getString("code").equals("0")){
                        wenzhangxiangqingbean = WenZhangXiangQingAnalysis.getwenzhangxiangqingJson(jsonObject.getJSONObject("data"));

                        // A null bean stops before any view is touched, so the page stays
                        // unfilled.
                        if(wenzhangxiangqingbean == null)return;
                        // Views may only be changed on the UI thread, so the parsed bean is
                        // applied inside runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_time.setText(wenzhangxiangqingbean.getAdd_time());
                                tv_name.setText(wenzhangxiangqingbean.getUser().getNickname());
                                tv_ping_lun_number.setText(wenzhangxiangqingbean.getComments());
                                tv_chakan_number.setText(wenzhangxiangqingbean.getHits());
                                tv_content.setText(wenzhangxiangqingbean.getTitle());


                                // Only the first shop is used. An empty or missing list hides the
                                // whole shop row instead of leaving it blank.
                                if (wenzhangxiangqingbean.getShoplist()!=null && wenzhangxiangqingbean.getShoplist().size()>0){
                                    Glide.with(WenZhangXiangQingActivity.this).load(wenzhangxiangqingbean.getShoplist().get(0).getImg()).into(she_qu_wz_xq_store_iv);
                                    // Set here, on the UI thread, so the shop-row click opens the
                                    // shop page only after a successful load.
                                    storeId =  wenzhangxiangqingbean.getShoplist().get(0).getShop_id();
                                    she_qu_wz_xq_store_name.setText(wenzhangxiangqingbean.getShoplist().get(0).getTitle());
                                }else{
                                    //隐藏商家的条目
                                    she_qu_wz_xq_store.setVisibility(View.GONE);
                                }

                                String content = "appkey=" + AppKey.GetAppKEY("item/info");
                                // The article body comes from the decoded info URL, loaded with a
                                // POST whose body carries the same appkey.
                                contentwebview.postUrl(UrlUtil.getURLDecoderString(wenzhangxiangqingbean.getInfourl()),EncodingUtils.getBytes(content, "BASE64"));
                                String imgurl = UrlUtil.getURLDecoderString(wenzhangxiangqingbean.getUser().getImg());
                                ImageLoaderBaseAdapter.imageLoader.displayImage(imgurl,userimage);
                                commentlist = wenzhangxiangqingbean.getCommentlist();
                                // A fresh adapter replaces the old one on every load, so the
                                // reload after a comment shows the new list.
                                listview.setAdapter(new SheQuWenZhangPingLunItemsAdapter(commentlist,WenZhangXiangQingActivity.this));

                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("WenZhangXiangQing", "run: ", e);
                }

            }
        }).start();
    }

    @Override
    public void setEvent() {
        //商家监听
        she_qu_wz_xq_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // storeId stays null while loading or when the article has no shop, so the tap is
                // ignored.
                if (storeId == null) return;
                Intent intent = new Intent(WenZhangXiangQingActivity.this,ShangJiaXiangQingActivity.class);
                // The shop page receives its parameters as a ready "id=..." fragment.
                intent.putExtra("data_0","id=" + storeId);
                startActivity(intent);
            }
        });



        new setAnimationListener(this, findViewById(R.id.she_qu_wen_zhang_xiang_qing_fan_hui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });
        new setAnimationListener(this, tijiaobutton, new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                // An article without an id cannot be commented on.
                if (wenzhangID == null) return;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(user.loginflg){
                            final String url = AppConstant.jiekouNam + "item_comment/add";
                            // If wenzhangID has no "=", indexOf gives -1 and substring(0) sends
                            // the whole string as item_id.
                            final String info = "appkey=" + AppKey.GetAppKEY("item_comment/add") + "&content=" + encodeValue(pinglunet.getText().toString())
                                    + "&uid=" + user.uid + "&token=" + user.token + "&item_id=" + wenzhangID.substring(wenzhangID.indexOf("=") + 1);
                            final String jsontext = HttpPost.sendPost(url,info);

                            // The reply is parsed and toasted on the UI thread. Unparsable text
                            // only prints a stack trace, and a code other than "0" is silently
                            // ignored.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject jsonObject = new JSONObject(jsontext);
                                        if(jsonObject.getString("code").equals("0")){
                                            Toast.makeText(WenZhangXiangQingActivity.this,"评论发表成功",Toast.LENGTH_SHORT).show();
                                            // initData starts its own worker thread, so the
                                            // refreshed list appears after the input has already
                                            // been cleared.
                                            initData();
                                            pinglunet.setText("");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                            System.out.println(jsontext);
                        }else {
                            // A Toast needs a Looper, so it is shown from the UI thread.
                            showToast("请登陆");
                        }
                    }
                }).start();
            }
        });
    }
}
