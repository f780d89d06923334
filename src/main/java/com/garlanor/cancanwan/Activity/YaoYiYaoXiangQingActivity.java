/*
 * Shows one activity entry for the user: product, discounts, dates, remaining stock and the list
 * of helpers. It also prepares the share content. A worker thread posts to "haoyunlai/index",
 * keeps the parsed bean in a field, and downloads the product image itself to build a share
 * thumbnail. It then stores address, share title, decoded wap URL and thumbnail in wxhelp's static
 * fields before posting the view updates. The share click reads those fields. The details and
 * merchant clicks read id and shop_id, which the load overwrites.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.wxhelp;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.YaoYiYaoXiangQingBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.BitmapUtils;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.View.CircleImageView;
import com.garlanor.cancanwan.ViewAdapter.ImageLoaderBaseAdapter;
import com.garlanor.cancanwan.ViewAdapter.YaoYiYaoBangBangTuanAdapter;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YaoYiYaoXiangQingActivity extends BaseActivity {
    private TextView user_name, yaoyiyao_zuidizhe, yaoyiyao_commodity, yaoyiyao_number, yaoyiyao_people, yaoyiyao_dangqianzhe, yaoyiyao_riqi, chakanshangjia, dizhi,wubangzhu;
    private ListView yaoyiyao_bangzhu;
    /**
     * Written on the worker thread and read by the UI callback and the share click; it stays null
     * until a code "0" reply is parsed.
     */
    private YaoYiYaoXiangQingBean yaoYiYaoXiangQingBean;
    private YaoYiYaoBangBangTuanAdapter yaoYiYaoBangBangTuanAdapter;
    private static CircleImageView yaoyiyao_touxiang;
    private ImageView yaoyiyao_picture;
    private LinearLayout yaoyiyao_fenxiang, xiangqing;
    /**
     * Root view kept from onCreate so the share popup has an anchor.
     */
    private View v;
    /**
     * Starts as the intent extra and is replaced by the info id after loading; the details screen
     * receives whichever value is current.
     */
    private String id;
    /**
     * Null until the load succeeds; the merchant click ignores taps until then.
     */
    private String shop_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand rather than by resource id so this root view can be kept
        // in v.
        v = LayoutInflater.from(this).inflate(R.layout.activity_yao_yi_yao__xiang_qing, null);
        setContentView(v);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        id = getIntent().getStringExtra("id");
        yaoYiYaoBangBangTuanAdapter = new YaoYiYaoBangBangTuanAdapter();
        user_name = (TextView) findViewById(R.id.user_name);
        yaoyiyao_zuidizhe = (TextView) findViewById(R.id.yaoyiyao_zuidizhe);
        yaoyiyao_commodity = (TextView) findViewById(R.id.yaoyiyao_commodity);
        yaoyiyao_number = (TextView) findViewById(R.id.yaoyiyao_number);
        yaoyiyao_people = (TextView) findViewById(R.id.yaoyiyao_people);
        yaoyiyao_dangqianzhe = (TextView) findViewById(R.id.yaoyiyao_dangqianzhe);
        yaoyiyao_riqi = (TextView) findViewById(R.id.yaoyiyao_riqi);
        yaoyiyao_bangzhu = (ListView) findViewById(R.id.yaoyiyao_bangzhu);
        chakanshangjia = (TextView) findViewById(R.id.chakanshangjia);
        yaoyiyao_touxiang = (CircleImageView) findViewById(R.id.yaoyiyao_touxiang);
        yaoyiyao_fenxiang = (LinearLayout) findViewById(R.id.yaoyiyao_fenxiang);
        yaoyiyao_picture = (ImageView) findViewById(R.id.yaoyiyao_picture);
        dizhi = (TextView) findViewById(R.id.dizhi);
        wubangzhu = (TextView)findViewById(R.id.wubangzhu);
        xiangqing = (LinearLayout)findViewById(R.id.xiangqing);
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppConstant.jiekouNam + "haoyunlai/index";
                Map<String, String> map = new HashMap<>();
                map.put("appkey", AppKey.GetAppKEY("haoyunlai/index"));
                map.put("uid", user.uid);
                map.put("token", user.token);
                map.put("id", id);
                // rid is always sent as "0" from this screen.
                map.put("rid", "0");
                try {
                    String data = FileUpload.post(url, map, null);
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        yaoYiYaoXiangQingBean = gson.fromJson(data, YaoYiYaoXiangQingBean.class);
                        if (yaoYiYaoXiangQingBean.getData() != null) {
                            // The image is fetched again here, besides the imageLoader call below,
                            // because the share needs a Bitmap object in wxhelp.
                            String img = yaoYiYaoXiangQingBean.getData().getInfo().getImg();
                            String strURL = UrlUtil.getURLDecoderString(img);
                            URL url1 = new URL(strURL);
                            URLConnection urlConn = url1.openConnection();//打开链接
                            Log.i("xiangqingbeanjson", "urlconnection" + urlConn.toString());
                            InputStream inputStream = urlConn.getInputStream();//从网上得到inputstream
                            Bitmap bitmap;
                            // The finally block closes the stream even when decoding throws.
                            try {
                                bitmap = BitmapFactory.decodeStream(inputStream);//得到了图片
                            } finally {
                                inputStream.close();
                            }
                            // wxhelp's fields are static, so each load of this screen overwrites
                            // the share content of the previous one. They are set before the UI
                            // post, so they are ready by the time the bean is visible to the share
                            // click.
                            wxhelp.content = yaoYiYaoXiangQingBean.getData().getInfo().getAddress();
                            wxhelp.title = yaoYiYaoXiangQingBean.getData().getInfo().getShare_title();
                            wxhelp.url = UrlUtil.getURLDecoderString(
                                    yaoYiYaoXiangQingBean.getData().getWapurl());

                            // Thumbnail made by BitmapUtils.getImageThumbnail with 100 and 70 from
                            // the downloaded bitmap.
                            wxhelp.bitmap = BitmapUtils.getImageThumbnail(bitmap,100,70);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    user_name.setText(yaoYiYaoXiangQingBean.getData().getUser().getNickname());
                                    yaoyiyao_zuidizhe.setText(yaoYiYaoXiangQingBean.getData().getInfo().getDiscount() + "折");
                                    yaoyiyao_commodity.setText(yaoYiYaoXiangQingBean.getData().getInfo().getTitle());
                                    dizhi.setText(yaoYiYaoXiangQingBean.getData().getInfo().getAddress());
                                    yaoyiyao_people.setText("参加人数：" + yaoYiYaoXiangQingBean.getData().getInfo().getBaoming());
                                    String limitnum = yaoYiYaoXiangQingBean.getData().getInfo().getLimitnum();
                                    String confirmnum = yaoYiYaoXiangQingBean.getData().getInfo().getConfirmnum();
                                    shop_id = yaoYiYaoXiangQingBean.getData().getInfo().getShop_id();
                                    // From here on id holds the info id rather than the id this
                                    // screen was opened with.
                                    id = yaoYiYaoXiangQingBean.getData().getInfo().getId();
                                    // Same remaining-stock rule as elsewhere: limitnum 30 and
                                    // confirmnum 8 show 28, and anything not positive shows 0.
                                    if (Integer.valueOf(limitnum)>Integer.valueOf(confirmnum)){
                                        int shengyushul = Integer.valueOf(limitnum)-Integer.valueOf(confirmnum);
                                        yaoyiyao_number.setText("剩余数量:"+String.valueOf(shengyushul));
                                    }else {
                                        yaoyiyao_number.setText("剩余数量:0");
                                    }

                                    yaoyiyao_dangqianzhe.setText(yaoYiYaoXiangQingBean.getData().getRecord().getDiscount() + "折");
                                    yaoyiyao_riqi.setText(yaoYiYaoXiangQingBean.getData().getInfo().getEnd_time() + "结束，快分享给小伙伴帮忙");
                                    // Both images go through the shared imageLoader, from
                                    // URL-decoded addresses.
                                    ImageLoaderBaseAdapter.imageLoader.displayImage(
                                            UrlUtil.getURLDecoderString(
                                                    yaoYiYaoXiangQingBean.getData().getInfo().getImg())
                                            , yaoyiyao_picture);
                                    ImageLoaderBaseAdapter.imageLoader.displayImage(
                                            UrlUtil.getURLDecoderString(
                                                    yaoYiYaoXiangQingBean.getData().getUser().getImg())
                                            , yaoyiyao_touxiang);

                                    // getList() must be non-null. When it is empty the list is
                                    // hidden and the "no helpers" text stays. Otherwise that text
                                    // is hidden and the list is filled and sized.
                                    if (yaoYiYaoXiangQingBean.getData().getList().size()==0){
                                        yaoyiyao_bangzhu.setVisibility(View.GONE);
                                    }else {
                                        wubangzhu.setVisibility(View.GONE);
                                        yaoYiYaoBangBangTuanAdapter.setDate(yaoYiYaoXiangQingBean);
                                        yaoyiyao_bangzhu.setAdapter(yaoYiYaoBangBangTuanAdapter);
                                        // This must follow setAdapter, since the height is
                                        // computed from the adapter the list view already holds.
                                        setListViewHeightBasedOnChildren(yaoyiyao_bangzhu);
                                    }

                                }
                            });
                        }
                    }
                } catch (Exception e) {

                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        yaoyiyao_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap before the data has loaded does nothing.
                if (yaoYiYaoXiangQingBean == null) {
                    return;
                }
                // Each missing share field is printed separately, and the popup opens only when
                // all four are set.
                if (wxhelp.bitmap == null) {
                    System.out.println("分享图片为空！");
                }
                if (wxhelp.title == null) {
                    System.out.println("分享title为空！");
                }
                if (wxhelp.url == null) {
                    System.out.println("分享url为空！");
                }
                if (wxhelp.content == null) {
                    System.out.println("分享content为空！");
                }
                if (wxhelp.title != null && wxhelp.bitmap != null & wxhelp.url != null & wxhelp.content != null) {
                    wxhelp.showPopFormBottom(YaoYiYaoXiangQingActivity.this.v);
                }


            }
        });

        // Opens the detail screen with the current id, which after loading is the info id.
        xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YaoYiYaoXiangQingActivity.this,YaoYiYaoHuoDongXiangQingActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });

        chakanshangjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the merchant id has loaded does nothing.
                if (shop_id == null) return;
                Intent intent = new Intent(YaoYiYaoXiangQingActivity.this,ShangJiaXiangQingActivity.class);
                String id = "id="+shop_id;
                intent.putExtra("data_0",id);
                startActivity(intent);
            }
        });

    }


    /**
     * Gives the list view a fixed height equal to all of its rows plus dividers, so every row is
     * shown at once instead of scrolling inside the list. It returns without changes when no
     * adapter is set.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing null as the convert view makes the adapter build a fresh row for each
            // position, so nothing is reused while measuring.
            View listItem = listAdapter.getView(i, null, listView);
            // A measure spec of 0 means unspecified with size 0, so each row reports its natural
            // height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // //统计所有子项的总高度
        }

        // For example, 3 rows of 40 px with a 2 px divider give 120 + 2 × 2 = 124. With no rows
        // the height becomes 0.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider between each pair of rows, so count - 1 of them, and none for 0 rows.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));//listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

}
