/*
 * Shows the details of one "pinz" group at a shop and lets the user act on it. initData posts the
 * intent's id to pinz/info on a worker thread, fills the share fields of wxhelp, then on the UI
 * thread fills the views, the member list and the fields that later handlers read. After that load
 * it opens one dialog per pending join or exit applicant, and each decision is posted to
 * pinz/apply or pinz/outyorn. onCreate must run initview before initData, and pzRefuseReason is
 * shared between the refuse dialog and pzApplyData.
 */
package com.garlanor.cancanwan.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.pelnelio.cancanwan.wxapi.wxhelp;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.CodeBean;
import com.garlanor.cancanwan.JsonBean.PingZhuoDetailsBean;
import com.garlanor.cancanwan.JsonBean.PzPartnerBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.BitmapUtils;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.Utils.ToastUtil;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.View.CircleImageView;
import com.garlanor.cancanwan.View.NoScrollListView;
import com.garlanor.cancanwan.ViewAdapter.ImageLoaderBaseAdapter;
import com.garlanor.cancanwan.ViewAdapter.PzDetailsAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The adapter calls back into onHeadClick, which loads another member's profile and shows it in a
 * dialog.
 */
public class PingZhuoDetailsActivity extends BaseActivity implements PzDetailsAdapter.OnItemClickListener {
    private ImageView pz_details_shop_picture;
    private TextView pz_details_shop_name;
    private TextView pz_details_shop_price;
    private TextView pz_details_shop_adress;
    private TextView pz_details_time;
    private TextView pz_details_renshu;
    private TextView pz_details_pay_type;
    private NoScrollListView pz_details_listview;
    private PzDetailsAdapter pzDetailsAdapter;
    /**
     * The inflated layout is kept so the invite button can pass it to wxhelp.showPopFormBottom as
     * its anchor.
     */
    private View rootView;
    /**
     * Holds act_time followed by "的" and the shop title, set after the detail load. pzExitDialog
     * builds its message from it, so it stays null until that load is done.
     */
    private String qzExitContent;
    /**
     * The current user's score from the detail response; lookXinYu shows it.
     */
    private String pinzscore;
    /**
     * Refuse reason shared by pzRefuseDialog, which builds it, and pzApplyData, which sends it as
     * content.
     */
    private String pzRefuseReason;
    private String shopId;
    /**
     * Activity time from the detail response, sent as act_time with a join request.
     */
    private String act_time;
    /**
     * Group id from the "id" intent extra. It is sent as id to pinz/info and as pinz_id to
     * pinz/join, and it is null if the extra is missing.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent so the same view can be passed to setContentView and kept in
        // rootView.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_ping_zhuo_details, null);//获取当前activity的布局文件
        setContentView(rootView);
        StatusBarUtils.setWindowStatusBarColor(this);
        // The order matters: initview reads id and creates the adapter before the initData thread
        // uses both. setEvent then wires buttons while the load may still be running, so the
        // handlers can see null fields.
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        id = getIntent().getStringExtra("id");
        pz_details_shop_picture = (ImageView) findViewById(R.id.pz_details_shop_picture);
        pz_details_shop_name = (TextView) findViewById(R.id.pz_details_shop_name);
        pz_details_shop_price = (TextView) findViewById(R.id.pz_details_shop_price);
        pz_details_shop_adress = (TextView) findViewById(R.id.pz_details_shop_adress);
        pz_details_time = (TextView) findViewById(R.id.pz_details_time);
        pz_details_renshu = (TextView) findViewById(R.id.pz_details_renshu);
        pz_details_pay_type = (TextView) findViewById(R.id.pz_details_pay_type);
        pz_details_listview = (NoScrollListView) findViewById(R.id.pz_details_listview);
        // A single adapter instance is created here. initData later gives it the member list and
        // attaches it to the list view on the UI thread.
        pzDetailsAdapter = new PzDetailsAdapter();
        pzDetailsAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // The request runs on its own thread because Android does not allow network calls on the
        // main thread. Every view change is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppConstant.jiekouNam + "pinz/info";
                Map<String, String> parmes = new HashMap<>();
                // Each request gets its appkey from AppKey.GetAppKEY, called with the same path
                // string as the endpoint.
                parmes.put("appkey", AppKey.GetAppKEY("pinz/info"));
                parmes.put("uid", user.uid);
                parmes.put("token", user.token);
                parmes.put("id", id);
                try {
                    String post = FileUpload.post(url, parmes, null);
                    System.out.println(post);
                    // The response is first parsed as a plain JSONObject only to read code.
                    // getString turns a numeric 0 into "0", so both forms pass. Gson then parses
                    // the same text again into the bean.
                    JSONObject jsonObject = new JSONObject(post);
                    Log.i("PingZhuoDetailsActivity", "run: " + post);
                    if (jsonObject.getString("code").equals("0")) {
                        final PingZhuoDetailsBean pingZhuoDetailsBean = new Gson().fromJson(post, PingZhuoDetailsBean.class);
                        // The shop image is downloaded here on the worker thread, before the UI
                        // update. If the URL or the stream throws, the share falls back to the app
                        // icon and the page is still filled.
                        try {
                            // The shop image URL goes through UrlUtil.getURLDecoderString before
                            // it is opened here. The Glide load further down uses the raw value.
                            URL myFileUrl = new URL(UrlUtil.getURLDecoderString(pingZhuoDetailsBean.getData().getShop().getImg()));
                            URLConnection conn = myFileUrl.openConnection();
                            System.out.println("urlconnection" + conn.toString());
                            InputStream stream = conn.getInputStream();
                            try {
                                // decodeStream returns null for data it cannot decode, and that
                                // null is stored in wxhelp.bitmap.
                                wxhelp.bitmap = BitmapFactory.decodeStream(stream);//获取详情页面图片
                            } finally {
                                stream.close();
                            }
                        } catch (IOException e) {
                            // MalformedURLException is an IOException, so a bad URL also lands
                            // here. Other exceptions skip to the outer catch and the page is not
                            // filled.
                            wxhelp.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                        }
                        // These are static fields of wxhelp, so the invite popup shares whatever
                        // the latest completed load put there.
                        wxhelp.content = pingZhuoDetailsBean.getData().getShop().getAddress();
                        wxhelp.title = pingZhuoDetailsBean.getData().getShop().getTitle();
                        wxhelp.url = UrlUtil.getURLDecoderString(pingZhuoDetailsBean.getData().getWapurl());
                        // The downloaded or fallback bitmap is replaced by the result of
                        // BitmapUtils.getImageThumbnail with 100 and 70.
                        wxhelp.bitmap = BitmapUtils.getImageThumbnail(wxhelp.bitmap, 100, 70);

                        if (pingZhuoDetailsBean.getData() != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The response can arrive after the user has left. Returning
                                    // here keeps the views and dialogs of a finishing activity
                                    // untouched.
                                    if (PingZhuoDetailsActivity.this.isFinishing())
                                        return;
                                    //退出时拼桌主要内容
                                    qzExitContent = pingZhuoDetailsBean.getData().getPinz().getAct_time() + "的"
                                            + pingZhuoDetailsBean.getData().getShop().getTitle();
                                    //当前用户的信誉值
                                    pinzscore = pingZhuoDetailsBean.getData().getMy().getPinzscore();
                                    // shopId and act_time are only usable after this point. The
                                    // store button checks shopId, and a join request sends
                                    // act_time as it stands.
                                    shopId = pingZhuoDetailsBean.getData().getShop().getId();
                                    act_time = pingZhuoDetailsBean.getData().getPinz().getAct_time();
                                    Glide.with(PingZhuoDetailsActivity.this).load(pingZhuoDetailsBean.getData().getShop().getImg()).into(pz_details_shop_picture);
                                    pz_details_shop_name.setText(pingZhuoDetailsBean.getData().getShop().getTitle());
                                    pz_details_shop_price.setText("人均:" + pingZhuoDetailsBean.getData().getShop().getPercapita());
                                    pz_details_shop_adress.setText("地址:" + pingZhuoDetailsBean.getData().getShop().getAddress());
                                    pz_details_time.setText(pingZhuoDetailsBean.getData().getPinz().getAct_time());
                                    // Shows current members over capacity. For example, 3 entries
                                    // in user and people "6" give "3/6".
                                    pz_details_renshu.setText(pingZhuoDetailsBean.getData().getUser().size() + "/" + pingZhuoDetailsBean.getData().getPinz().getPeople());
                                    pz_details_pay_type.setText(pingZhuoDetailsBean.getData().getPinz().getPayment());
                                    //设置拼桌伙伴和ListView
                                    pzDetailsAdapter.setData(pingZhuoDetailsBean.getData().getUser());
                                    // The list is set on the adapter before the adapter is
                                    // attached, so the first layout already has the rows.
                                    pz_details_listview.setAdapter(pzDetailsAdapter);

                                    // Logs how many pending join applicants, pending exit
                                    // applicants and current members the response holds.
                                    Log.i("pingZhuoDetailsBean", "run: " + pingZhuoDetailsBean.getData().getInuser().size() + "###" +
                                            pingZhuoDetailsBean.getData().getOutuser().size() + "###" +
                                            pingZhuoDetailsBean.getData().getUser().size());
                                    //是否有申请加入成员
                                    if (pingZhuoDetailsBean.getData().getInuser().size() > 0) {
                                        // Each applicant gets their own dialog, shown at once, so
                                        // three pending applicants open three dialogs together.
                                        for (int i = 0; i < pingZhuoDetailsBean.getData().getInuser().size(); i++) {
                                            // The whole list and the index are passed, and the
                                            // dialog's buttons read bean.get(i) again when
                                            // clicked.
                                            pzApplyDialog(pingZhuoDetailsBean.getData().getInuser(), i);
                                        }
                                    }
                                    //是否有申请退出成员
                                    if (pingZhuoDetailsBean.getData().getOutuser().size() > 0) {
                                        // This runs after qzExitContent is set above, which
                                        // pzExitDialog needs for its message text.
                                        for (int i = 0; i < pingZhuoDetailsBean.getData().getOutuser().size(); i++) {
                                            pzExitDialog(pingZhuoDetailsBean.getData().getOutuser(), i);
                                        }
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Network, JSON or missing-field failures are only printed. The page keeps its
                    // layout text and no dialogs open.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void setEvent() {
        findViewById(R.id.pz_details_yaoqing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens wxhelp's share popup over rootView. It uses the static title, content, url
                // and bitmap that initData set.
                wxhelp.showPopFormBottom(rootView);//邀请朋友
            }
        });
        //申请加入
        findViewById(R.id.pz_details_shenqing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The join form can be opened before the detail load ends, and then act_time is
                // still null when the form is sent.
                shenQDialog();
            }
        });
        //查看拼桌信誉值
        findViewById(R.id.pz_details_xinyu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lookXinYu();
            }
        });
        //查看拼桌店铺
        findViewById(R.id.pz_details_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shopId is set only after the detail load. Nothing opens before that.
                if (shopId == null) return;
                // The shop screen gets its target as one string in the "data_0" extra. For
                // example, shopId "12" gives "id=12".
                startActivity(new Intent(PingZhuoDetailsActivity.this, ShangJiaXiangQingActivity.class).putExtra("data_0",
                        "id=" + shopId));
            }
        });

        //返回按钮
        findViewById(R.id.pz_details_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 查看拼桌信誉值
     */
    private void lookXinYu() {
        // Shows the signed-in user's own avatar, nickname, sex and the pinzscore from the latest
        // detail load.
        View view = View.inflate(this, R.layout.dialog_look_xinyu, null);
        //可以设置样式
        Dialog dialog = new Dialog(this, R.style.dialog2);
        //dialog设置透明背景，否则dialog4个角上会有矩形背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // setContentView and show come before the lookups below. The views are found through the
        // inflated view itself, so that order does not affect them.
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        //查看信誉值
        CircleImageView pz_look_xinyu_head = (CircleImageView) view.findViewById(R.id.pz_look_xinyu_head);
        ImageView pz_look_xinyu_sex = (ImageView) view.findViewById(R.id.pz_look_xinyu_sex);
        TextView pz_look_xinyu_name = (TextView) view.findViewById(R.id.pz_look_xinyu_name);
        TextView pz_look_xinyu_much = (TextView) view.findViewById(R.id.pz_look_xinyu_much);

        // The avatar goes through the shared imageLoader of ImageLoaderBaseAdapter with the
        // decoded URL, not through Glide as in the other dialogs.
        ImageLoaderBaseAdapter.imageLoader.displayImage(UrlUtil.getURLDecoderString(user.img), pz_look_xinyu_head);
        pz_look_xinyu_name.setText(user.nickname);
        // Before the detail load ends, pinzscore is null and string concatenation renders it as
        // "null".
        pz_look_xinyu_much.setText("信誉值:" + pinzscore);
        // Only "1" picks the boy icon; any other value picks the girl icon.
        if (user.sex.equals("1")) {
            pz_look_xinyu_sex.setBackgroundResource(R.drawable.sex_boy);
        } else {
            pz_look_xinyu_sex.setBackgroundResource(R.drawable.sex_girl);
        }
    }

    /**
     * 申请加入拼桌
     */
    private void shenQDialog() {
        // The join form is prefilled from the user's stored profile, and all three fields can be
        // edited before sending.
        View view = View.inflate(this, R.layout.dialog_shen_qing, null);
        //可以设置样式
        final Dialog dialog = new Dialog(this, R.style.dialog2);
        //dialog设置透明背景，否则dialog4个角上会有矩形背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        //申请拼桌
        final EditText dialog_sq_name = (EditText) view.findViewById(R.id.dialog_sq_name);
        final EditText dialog_sq_phone = (EditText) view.findViewById(R.id.dialog_sq_phone);
        final EditText dialog_sq_liyou = (EditText) view.findViewById(R.id.dialog_sq_liyou);
        TextView dialog_sq_tijiao = (TextView) view.findViewById(R.id.dialog_sq_tijiao);
        //设置昵称和电话
        dialog_sq_name.setText(user.nickname);
        dialog_sq_phone.setText(user.tele);
        //提交
        dialog_sq_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each tap on submit starts a new thread and request. The dialog stays
                        // open until a response with code 0.
                        String url = AppConstant.jiekouNam + "pinz/join";
                        Map<String, String> parmes = new HashMap<>();
                        parmes.put("appkey", AppKey.GetAppKEY("pinz/join"));
                        parmes.put("uid", user.uid);
                        parmes.put("token", user.token);
                        parmes.put("pinz_id", id);
                        parmes.put("act_time", act_time);
                        // The typed phone, name and reason are read when the thread runs, not when
                        // the button is tapped.
                        parmes.put("tele", dialog_sq_phone.getText().toString());
                        parmes.put("nickname", dialog_sq_name.getText().toString());
                        parmes.put("remark", dialog_sq_liyou.getText().toString());
                        try {
                            String post = FileUpload.post(url, parmes, null);
                            Log.i("shenQDialog", "run: " + post);
                            System.out.println(post);
                            CodeBean codeBean = new Gson().fromJson(post, CodeBean.class);
                            // On code 0 the server message is shown and the form closes. On any
                            // other code the message is shown and the form stays open for another
                            // try.
                            if (codeBean.getCode() == 0) {
                                // This worker thread has no Looper, so the Toast is posted to the
                                // main thread and the thread ends after the request.
                                showToast(codeBean.getMsg());
                                dialog.dismiss();
                            } else {
                                showToast(codeBean.getMsg());
                            }
                        } catch (Exception e) {
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * 同意或拒绝加入拼桌对话框
     */
    private void pzApplyDialog(final List<PingZhuoDetailsBean.DataBean.InuserBean> bean, final int i) {
        // One dialog per join applicant. It shows the avatar, the nickname in two places and the
        // phone number.
        View view = View.inflate(this, R.layout.dialog_pz_apply, null);
        //可以设置样式
        final Dialog dialog = new Dialog(this, R.style.dialog2);
        //dialog设置透明背景，否则dialog4个角上会有矩形背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        //申请拼桌
        CircleImageView pz_apply_head = (CircleImageView) view.findViewById(R.id.pz_apply_head);
        TextView pz_apply_name = (TextView) view.findViewById(R.id.pz_apply_name);
        TextView pz_apply_name2 = (TextView) view.findViewById(R.id.pz_apply_name2);
        TextView pz_apply_phone = (TextView) view.findViewById(R.id.pz_apply_phone);
        TextView pz_apply_agree = (TextView) view.findViewById(R.id.pz_apply_agree);
        TextView pz_apply_refuse = (TextView) view.findViewById(R.id.pz_apply_refuse);

        // The list and index are final, so the click handlers below still point at the same
        // applicant after initData's loop moves on.
        Glide.with(this).load(bean.get(i).getImg()).into(pz_apply_head);
        pz_apply_name.setText(bean.get(i).getNickname());
        pz_apply_name2.setText(bean.get(i).getNickname());
        pz_apply_phone.setText(bean.get(i).getTele());
        //同意
        pz_apply_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agree sends type 1 at once. Refuse opens the reason dialog, which sends type -1
                // after a reason is given.
                pzApplyData(1, bean.get(i).getId());
                dialog.dismiss();
            }
        });
        //拒绝
        pz_apply_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog is dismissed right after the reason dialog opens. Cancelling the
                // reason dialog sends nothing for this applicant.
                pzRefuseDialog(bean.get(i).getId());
                dialog.dismiss();
            }
        });
    }

    /**
     * 拼桌同意或拒绝
     */
    private void pzApplyData(final int type, final String applyId) {
        // Posts one join decision. Type is 1 for agree and -1 for refuse, and id is the applicant
        // entry's id.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppConstant.jiekouNam + "pinz/apply";
                Map<String, String> parmes = new HashMap<>();
                parmes.put("appkey", AppKey.GetAppKEY("pinz/apply"));
                parmes.put("uid", user.uid);
                parmes.put("token", user.token);
                parmes.put("id", applyId);
                parmes.put("type", "" + type);
                // pzRefuseReason is read when the thread runs, not when the call is made.
                parmes.put("content", pzRefuseReason);
                try {
                    String post = FileUpload.post(url, parmes, null);
                    System.out.println(post);
                    CodeBean codeBean = new Gson().fromJson(post, CodeBean.class);
                    // Both branches show the server message. Any exception is swallowed, so a
                    // failed request gives no message.
                    if (codeBean.getCode() == 0) {
                        showToast(codeBean.getMsg());
                    } else {
                        showToast(codeBean.getMsg());
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * 查看其他拼桌成员头像
     */
    @Override
    public void onHeadClick(int position, final String uid) {
        // position is not used. Only the tapped member's uid is sent, as fuid, next to the
        // caller's own uid and token.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppConstant.jiekouNam + "pinz/getuserinfo";
                Map<String, String> parmes = new HashMap<>();
                parmes.put("appkey", AppKey.GetAppKEY("pinz/getuserinfo"));
                parmes.put("uid", user.uid);
                parmes.put("token", user.token);
                parmes.put("fuid", uid);
                try {
                    String post = FileUpload.post(url, parmes, null);
                    JSONObject jsonObject = new JSONObject(post);
                    // The dialog opens only for code "0" with non-null data. Every other outcome
                    // ends silently.
                    if (jsonObject.getString("code").equals("0")) {
                        final PzPartnerBean pzPartnerBean = new Gson().fromJson(post, PzPartnerBean.class);
                        if (pzPartnerBean.getData() != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Posted to the UI thread because the dialog and its views
                                    // must be created there.
                                    pzPartnetDialog(pzPartnerBean);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * 拼桌伙伴对话框
     */
    private void pzPartnetDialog(final PzPartnerBean bean) {
        // Shows another member's profile: avatar, name, sex, score, three counters and the
        // registration date.
        View view = View.inflate(this, R.layout.dialog_pz_partnet, null);
        //可以设置样式
        Dialog dialog = new Dialog(this, R.style.dialog2);
        //dialog设置透明背景，否则dialog4个角上会有矩形背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        CircleImageView pz_partnet_head = (CircleImageView) view.findViewById(R.id.pz_partnet_head);
        ImageView pz_partnet_sex = (ImageView) view.findViewById(R.id.pz_partnet_sex);
        TextView pz_partnet_name = (TextView) view.findViewById(R.id.pz_partnet_name);
        TextView pz_partnet_one = (TextView) view.findViewById(R.id.pz_partnet_one);
        TextView pz_partnet_three = (TextView) view.findViewById(R.id.pz_partnet_three);
        TextView pz_partnet_two = (TextView) view.findViewById(R.id.pz_partnet_two);
        TextView pz_partnet_four = (TextView) view.findViewById(R.id.pz_partnet_four);
        TextView pz_partnet_five = (TextView) view.findViewById(R.id.pz_partnet_five);

        Glide.with(this).load(bean.getData().getImg()).into(pz_partnet_head);
        pz_partnet_name.setText(bean.getData().getNickname());
        // Units follow the layout slots: one shows score with "分", and two, three and four show
        // pinznum, billnum and kanjianum with "次".
        pz_partnet_one.setText(bean.getData().getPinzscore() + "分");
        pz_partnet_two.setText(bean.getData().getPinznum() + "次");
        pz_partnet_three.setText(bean.getData().getBillnum() + "次");
        pz_partnet_four.setText(bean.getData().getKanjianum() + "次");
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // parse reads only the leading yyyy-MM-dd part and ignores the rest, so formatting it
            // again keeps just the date. If parsing fails, the view keeps its layout text.
            String curTime = fmt.format(fmt.parse(bean.getData().getReg_time()));
            pz_partnet_five.setText(curTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // As in lookXinYu, only "1" picks the boy icon.
        if (bean.getData().getSex().equals("1")) {
            pz_partnet_sex.setBackgroundResource(R.drawable.sex_boy);
        } else {
            pz_partnet_sex.setBackgroundResource(R.drawable.sex_girl);
        }
    }

    /**
     * 同意或拒绝用户退出拼桌对话框
     */
    private void pzExitDialog(final List<PingZhuoDetailsBean.DataBean.OutuserBean> bean, final int i) {
        // One dialog per exit applicant. Its text combines the applicant's nickname with
        // qzExitContent.
        View view = View.inflate(this, R.layout.dialog_pz_outyorn, null);
        //可以设置样式
        final Dialog dialog = new Dialog(this, R.style.dialog2);
        //dialog设置透明背景，否则dialog4个角上会有矩形背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        CircleImageView pz_outyorn_head = (CircleImageView) view.findViewById(R.id.pz_outyorn_head);
        TextView pz_outyorn_context = (TextView) view.findViewById(R.id.pz_outyorn_context);
        RelativeLayout pz_outyorn_agree = (RelativeLayout) view.findViewById(R.id.pz_outyorn_agree);
        RelativeLayout pz_outyorn_refuse = (RelativeLayout) view.findViewById(R.id.pz_outyorn_refuse);

        Glide.with(this).load(bean.get(i).getImg()).into(pz_outyorn_head);
        String pzExitContentStr = bean.get(i).getNickname() + "  向您发起退出" + qzExitContent + "拼桌申请！";
        //创建一个 SpannableStringBuilder对象，昵称标红
        SpannableStringBuilder sb = new SpannableStringBuilder(pzExitContentStr);
        // Only the nickname at the start of the message is coloured. For example, a 3-character
        // nickname makes characters 0 to 2 red, and the rest keeps the default colour.
        sb.setSpan(new ForegroundColorSpan(Color.RED), 0, bean.get(i).getNickname().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        pz_outyorn_context.setText(sb);

        //同意退出拼桌
        pz_outyorn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agree sends type 2 and refuse sends type 3, both with the applicant entry's id.
                // The dialog closes without waiting for the response.
                pzExitData(2, bean.get(i).getId());
                dialog.dismiss();
            }
        });
        //拒绝退出拼桌
        pz_outyorn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pzExitData(3, bean.get(i).getId());
                dialog.dismiss();
            }
        });
    }

    /**
     * 拼桌退出
     */
    private void pzExitData(final int type, final String exitId) {
        // Posts one exit decision to pinz/outyorn. No content field is sent, unlike pzApplyData.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppConstant.jiekouNam + "pinz/outyorn";
                Map<String, String> parmes = new HashMap<>();
                parmes.put("appkey", AppKey.GetAppKEY("pinz/outyorn"));
                parmes.put("uid", user.uid);
                parmes.put("token", user.token);
                parmes.put("id", exitId);
                parmes.put("type", "" + type);
                try {
                    String post = FileUpload.post(url, parmes, null);
                    System.out.println(post);
                    CodeBean codeBean = new Gson().fromJson(post, CodeBean.class);
                    // Both branches show the server message. Exceptions are swallowed with no
                    // message.
                    if (codeBean.getCode() == 0) {
                        showToast(codeBean.getMsg());
                    } else {
                        showToast(codeBean.getMsg());
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * 拒绝加入拼桌：拒绝理由
     */
    private void pzRefuseDialog(final String applyid) {
        View view = View.inflate(this, R.layout.dialog_pz_refuse_reason, null);
        // Cleared on each open so a reason chosen in an earlier refuse dialog is not reused here.
        pzRefuseReason = null;
        //可以设置样式
        final Dialog dialog = new Dialog(this, R.style.dialog2);
        //dialog设置透明背景，否则dialog4个角上会有矩形背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        //选择理由
        final ImageView pz_refuse_xuanze_one = (ImageView) view.findViewById(R.id.pz_refuse_xuanze_one);
        final ImageView pz_refuse_xuanze_two = (ImageView) view.findViewById(R.id.pz_refuse_xuanze_two);
        final ImageView pz_refuse_xuanze_three = (ImageView) view.findViewById(R.id.pz_refuse_xuanze_three);
        final EditText pz_refuse_context = (EditText) view.findViewById(R.id.pz_refuse_context);
        TextView pz_refuse_tijiao = (TextView) view.findViewById(R.id.pz_refuse_tijiao);
        // One listener serves the three option images and the submit button. It tells them apart
        // by view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 对所有的控件进行判断点击的是哪一个
                switch (view.getId()) {
                    // The three option cases keep the selection exclusive: the tapped image is
                    // selected, the other two are unselected, and its label is stored.
                    case R.id.pz_refuse_xuanze_one://信誉值太低
                        pz_refuse_xuanze_one.setSelected(true);
                        pz_refuse_xuanze_two.setSelected(false);
                        pz_refuse_xuanze_three.setSelected(false);
                        pzRefuseReason = "信誉值太低";
                        break;
                    case R.id.pz_refuse_xuanze_two://个人信息有误
                        pzRefuseReason = "个人信息有误";
                        pz_refuse_xuanze_one.setSelected(false);
                        pz_refuse_xuanze_two.setSelected(true);
                        pz_refuse_xuanze_three.setSelected(false);
                        break;
                    case R.id.pz_refuse_xuanze_three://其他
                        pzRefuseReason = "其他";
                        pz_refuse_xuanze_one.setSelected(false);
                        pz_refuse_xuanze_two.setSelected(false);
                        pz_refuse_xuanze_three.setSelected(true);
                        break;
                    case R.id.pz_refuse_tijiao://提交理由
                        // Any chosen option and the typed text are joined without a separator,
                        // e.g. option "其他" and typed "abc" give "其他abc". The field stays set after
                        // this until the next refuse dialog opens, and pzApplyData sends it as
                        // content for every type, including agree.
                        pzRefuseReason = (pzRefuseReason == null ? "" : pzRefuseReason) + pz_refuse_context.getText().toString();
                        // With no option chosen and no text typed, the result is "", so a toast
                        // asks for a reason and the dialog stays open. Because pzRefuseReason is
                        // now "" and not null, choosing an option afterwards still works normally.
                        if (pzRefuseReason.length() > 0) {
                            // Refusal is sent as type -1 through pzApplyData, which reads the
                            // reason just built.
                            pzApplyData(-1, applyid);
                            dialog.dismiss();
                        } else {
                            ToastUtil.showToast("请输入拒绝原因");
                        }
                        break;
                }
            }
        };
        // The same listener goes on all four views, so a tap on any other view in this dialog does
        // nothing.
        pz_refuse_xuanze_one.setOnClickListener(onClickListener);
        pz_refuse_xuanze_two.setOnClickListener(onClickListener);
        pz_refuse_xuanze_three.setOnClickListener(onClickListener);
        pz_refuse_tijiao.setOnClickListener(onClickListener);
    }
}
