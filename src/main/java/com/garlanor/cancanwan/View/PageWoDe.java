/*
 * Builds the user's "my" page: it inflates a layout, links each tile and row to a screen, and
 * shows profile data held in the static `user` fields. The constructor runs initData before
 * upuserData, because the later calls write into views that initData looks up. setuserdata is
 * static and touches only static fields, so the most recently constructed PageWoDe supplies the
 * context and views it writes to. Network calls run on new threads. Their results go back through
 * CanCanWanActivity.uihandler, and only there are views changed. A pull-to-refresh calls
 * onRefresh, which delays two seconds and then calls setuserdata again.
 */
package com.garlanor.cancanwan.View;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.CanCanWanActivity;
import com.garlanor.cancanwan.Activity.LoginActivity;
import com.garlanor.cancanwan.Activity.MyCouponListActivity;
import com.garlanor.cancanwan.Activity.WoDeBangZhuActivity;
import com.garlanor.cancanwan.Activity.WoDeCaiCaiWanJiLuActivity;
import com.garlanor.cancanwan.Activity.WoDeFenXiangErWeiMaActivity;
import com.garlanor.cancanwan.Activity.WoDeGeRenZiLiaoActivity;
import com.garlanor.cancanwan.Activity.WoDeGuanYuCanCanWanActivity;
import com.garlanor.cancanwan.Activity.WoDeJiFenShangChengActivity;
import com.garlanor.cancanwan.Activity.WoDeJiFenYuErActivity;
import com.garlanor.cancanwan.Activity.WoDeKaiDianLianXiActivity;
import com.garlanor.cancanwan.Activity.WoDeKanJiaJiLuActivity;
import com.garlanor.cancanwan.Activity.WoDeQianBaoActivity;
import com.garlanor.cancanwan.Activity.WoDeQianDaoActivity;
import com.garlanor.cancanwan.Activity.WoDeShangJiaRuKouShangJiaLieBiaoActivity;
import com.garlanor.cancanwan.Activity.WoDeShenQingJiaMengActivity;
import com.garlanor.cancanwan.Activity.WoDeShouCangActivity;
import com.garlanor.cancanwan.Activity.WoDeShouYiActivity;
import com.garlanor.cancanwan.Activity.WoDeTouSuJianYiActivity;
import com.garlanor.cancanwan.Activity.WoDeTuanDuiActivity;
import com.garlanor.cancanwan.Activity.ZhaoMuHuiYuanActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.EventListeners.setColorActionListener;
import com.garlanor.cancanwan.Json.HttpPost;
import com.garlanor.cancanwan.UserInformation.login;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.HiddenAnimUtils;
import com.garlanor.cancanwan.Utils.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered as the swipe layout's refresh listener in initData, so a pull gesture lands in
 * onRefresh.
 */
public class PageWoDe extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Static so that the static setuserdata can start activities and load images. Each new
     * PageWoDe overwrites it. The failure path in setuserdata casts it to CanCanWanActivity.
     */
    private static Context context;
    private List<LinearLayout> tvlist;
    private List<View> btlist;
    /**
     * Score, balance and coupon labels. Only setuserdata fills them, from its UI-thread runnables,
     * so they stay as the layout defines them until a request succeeds or fails.
     */
    private static TextView wo_de_ji_fen,wo_de_yu_er,wo_de_you_hui_juan;
    private View rootView;
    /**
     * Both stay null until a PageWoDe has run initData. upuserData and setuserdata write to them
     * without checking.
     */
    public static TextView username;
    public static CircleImageView userimage;
    /**
     * Found by the id wo_de_swipe. Its spinner is stopped only from the runnable that onRefresh
     * schedules.
     */
    private RefreshLayout wo_de_swipe;
    /**
     * dianji is the tap target. yincang and xuanzhuan are handed to HiddenAnimUtils each time it
     * is tapped.
     */
    private LinearLayout dianji;
    private LinearLayout yincang;
    private TextView xuanzhuan;
    private LinearLayout top;
    /**
     * Static level widgets. setuserdata switches chengweihy against alldengji and fills the
     * progress bar, the badge images and the count according to user.level.
     */
    public static LinearLayout chengweihy;
    public static ProgressBar jindu;
    public static ImageView dengji,xiayiji;
    public static LinearLayout alldengji,linearLayout_daka;
    public static TextView huiyuanrenshu;
    public static LinearLayout jingyan;
    /**
     * Only the constructor inflates and attaches the layout, so initData and upuserData must not
     * run on an instance before it.
     */
    public PageWoDe(Context context) {
        super(context);
        PageWoDe.context =context;
        // With a null parent, any layout params on the inflated root are ignored. The addView call
        // supplies them: -1 is MATCH_PARENT for both width and height.
        rootView  =  LayoutInflater.from(context).inflate(R.layout.page_e_wo_de,null);
        addView(rootView,new  LinearLayout.LayoutParams(-1,-1));
        // initData must come first. upuserData writes to userimage and username, which are null
        // until initData looks them up.
        initData();
        upuserData();
    }

    /**
     * Looks up every view, then wires two groups of click targets. btlist uses
     * setAnimationListener, and most of its entries require a login. tvlist uses
     * setColorActionListener, and most of its rows open their screen directly.
     */
    public  void initData() {
        dianji= (LinearLayout)findViewById(R.id.dianji);
        yincang= (LinearLayout)findViewById(R.id.yincang);
        xuanzhuan= (TextView) findViewById(R.id.xuanzhuan);

        top= (LinearLayout) findViewById(R.id.top);
        // Width fills the parent. The height is taken from AppConstant.pinmugao in whatever unit
        // setLayoutParams uses, which is pixels.
        LinearLayout.LayoutParams topparm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , AppConstant.pinmugao);
        top.setLayoutParams(topparm);


        wo_de_ji_fen=(TextView) findViewById(R.id.wo_de_ji_fen);
        wo_de_yu_er=(TextView) findViewById(R.id.wo_de_yu_er);
        wo_de_you_hui_juan=(TextView) findViewById(R.id.wo_de_you_hui_juan);
        username=(TextView) findViewById(R.id.wo_de_name);
        userimage=(CircleImageView) findViewById(R.id.wo_de_tou_xiang);


        wo_de_swipe=(RefreshLayout) findViewById(R.id.wo_de_swipe);
        jindu = (ProgressBar) findViewById(R.id.jindu);
        dengji = (ImageView)findViewById(R.id.dengji);
        xiayiji =(ImageView) findViewById(R.id.xiayiji);
        chengweihy =(LinearLayout) findViewById(R.id.chengweihy);
        alldengji = (LinearLayout) findViewById(R.id.alldengji);
        linearLayout_daka = (LinearLayout) findViewById(R.id.linearLayout_daka);
        huiyuanrenshu = (TextView)findViewById(R.id.huiyuanrenshu);
        jingyan= (LinearLayout) findViewById(R.id.jingyan);
        xiayiji= (ImageView) findViewById(R.id.xiayiji);
        // After this, a pull on the swipe layout calls onRefresh on this instance.
        wo_de_swipe.setOnRefreshListener(this);


        // Six views: avatar, score, balance, coupon, level block and check-in. Each one's handler
        // picks its action by view id, not by list index.
        btlist=new ArrayList<>();
        btlist.add(findViewById(R.id.wo_de_tou_xiang));
        btlist.add(wo_de_ji_fen);
        btlist.add(wo_de_yu_er);
        btlist.add(wo_de_you_hui_juan);
        btlist.add(alldengji);
        btlist.add(linearLayout_daka);    //每日签到

        dianji.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new HiddenAnimUtils for yincang, passing xuanzhuan and 50, and
                // calls toggle. No helper is kept between taps.
                HiddenAnimUtils.newInstance(context, yincang, xuanzhuan, 50).toggle();
            }
        });

        for (int i = 0; i < btlist.size(); i++) {
            // The anonymous class can capture only an effectively final local, so i is copied. The
            // copy fixes which list entry this handler later reads.
            final int finalI = i;
            new setAnimationListener(getContext(), btlist.get(i), new setAnimationListener.ClickEventer() {
                @Override
                public void OnClickEventer() {
                    // Matching on getId means the list order can change without changing any
                    // view's action. An id with no case does nothing.
                    switch (btlist.get(finalI).getId()){
                        case R.id.wo_de_ji_fen:

                            // Without a login, break leaves the whole switch, so the toast
                            // replaces the screen change. The same pattern repeats in the cases
                            // below.
                            if(!user.loginflg){
                                Toast.makeText(getContext(), "请登录!", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            Intent jifen=new  Intent(context,WoDeJiFenYuErActivity.class);
                            // The score travels as a string extra under "data", taken from
                            // user.score as it stands when tapped. An earlier setuserdata call may
                            // have refreshed it.
                            jifen.putExtra("data",user.score);
                            context.startActivity(jifen);
                            break;
                        case R.id.linearLayout_daka://每天签到
                            if(!user.loginflg){
                                Toast.makeText(getContext(), "请登录!", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            context.startActivity(new Intent(context,WoDeQianDaoActivity.class));
                            break;
                        case R.id.wo_de_yu_er:
                            if(!user.loginflg){
                                Toast.makeText(getContext(), "请登录!", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            context.startActivity(new Intent(context,WoDeQianBaoActivity.class));
                            break;
                        case R.id.wo_de_you_hui_juan:              //优惠卷管理
                            if(!user.loginflg){
                                Toast.makeText(getContext(), "请登录!", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            context.startActivity(new Intent(context,MyCouponListActivity.class));
                            break;
                        // The avatar is the one entry that reacts to a missing login by opening
                        // LoginActivity instead of showing a toast.
                        case R.id.wo_de_tou_xiang:
                            if(!user.loginflg){
                                context.startActivity(new Intent(context,LoginActivity.class));
                                break;
                            }else {
                                context.startActivity(new Intent(context,WoDeGeRenZiLiaoActivity.class));
                            }

                            break;
                        // The level block requires a login. The chengweihy row in tvlist opens the
                        // same ZhaoMuHuiYuanActivity without that check.
                        case R.id.alldengji:
                            if(!user.loginflg){
                                Toast.makeText(getContext(), "请登录!", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            context.startActivity(new Intent(context,ZhaoMuHuiYuanActivity.class));
                            break;

                    }

                }
            });
        }


        // Dispatch is by id, so the order of this list does not matter. Among these rows only
        // wode_mrqd and wode_sjrk check the login.
        tvlist=new ArrayList<>();
        tvlist.add((LinearLayout) findViewById(R.id.wode_ccjl));
        tvlist.add((LinearLayout) findViewById(R.id.wode_kjjl));
        tvlist.add((LinearLayout) findViewById(R.id.wode_pzjl));
        tvlist.add((LinearLayout) findViewById(R.id.wode_qgdd));
        tvlist.add((LinearLayout) findViewById(R.id.wode_ptdd));
        tvlist.add((LinearLayout) findViewById(R.id.wode_hyl));
        tvlist.add((LinearLayout) findViewById(R.id.wode_sjhd));
        tvlist.add((LinearLayout) findViewById(R.id.wode_caijiage));
        tvlist.add((LinearLayout) findViewById(R.id.wode_sc));
        tvlist.add((LinearLayout) findViewById(R.id.wode_mrqd));
        tvlist.add((LinearLayout) findViewById(R.id.wode_jfsc));
        tvlist.add((LinearLayout) findViewById(R.id.wode_gyccw));
        tvlist.add((LinearLayout) findViewById(R.id.wode_sjrk));
        tvlist.add((LinearLayout) findViewById(R.id.wode_kdlx));
        tvlist.add((LinearLayout) findViewById(R.id.wode_sqjm));
        tvlist.add((LinearLayout) findViewById(R.id.wode_tsjy));
        tvlist.add((LinearLayout) findViewById(R.id.wode_yhkgl));
        tvlist.add((LinearLayout) findViewById(R.id.wodeshouyi));
        tvlist.add((LinearLayout) findViewById(R.id.xiaoshoudingdan));
        tvlist.add((LinearLayout) findViewById(R.id.fxewm));
        // chengweihy is both a row here and the widget that setuserdata shows when the user has no
        // member level. It is shown in place of alldengji.
        tvlist.add(chengweihy);

        tvlist.add((LinearLayout) findViewById(R.id.wode_bangzhu));


        // setColorActionListener wraps each row. selectEvent then dispatches on the row's id, the
        // same way as the btlist loop.
        for(int y = 0; y< tvlist.size(); y++){
            final int finalY = y;
            new setColorActionListener(tvlist.get(y), new setColorActionListener.selectEvent() {
                @Override
                public void selectEvent() {
                    switch (tvlist.get(finalY).getId()){
                        case R.id.wode_ccjl  :
                            context.startActivity(new Intent(context,WoDeCaiCaiWanJiLuActivity.class));
                            break;
                        case R.id.wode_kjjl  :
                            // The next seven cases all open WoDeKanJiaJiLuActivity. Only the
                            // orderType extra tells them apart: for example wode_kjjl sends 1,
                            // wode_qgdd sends 3 and wode_caijiage sends 7.
                            context.startActivity(new Intent(context,WoDeKanJiaJiLuActivity.class).putExtra("orderType", 1));
                            break;
                        case R.id.wode_pzjl  :
                            context.startActivity(new Intent(context,WoDeKanJiaJiLuActivity.class).putExtra("orderType", 2));
                            break;
                        case R.id.wode_qgdd  :
                            context.startActivity(new Intent(context,WoDeKanJiaJiLuActivity.class).putExtra("orderType", 3));
                            break;
                        case R.id.wode_ptdd  :
                            context.startActivity(new Intent(context,WoDeKanJiaJiLuActivity.class).putExtra("orderType", 4));
                            break;
                        case R.id.wode_hyl :
                            context.startActivity(new Intent(context,WoDeKanJiaJiLuActivity.class).putExtra("orderType", 5));
                            break;
                        case R.id.wode_sjhd  :
                            context.startActivity(new Intent(context,WoDeKanJiaJiLuActivity.class).putExtra("orderType", 6));
                            break;
                        case R.id.wode_caijiage  :
                            context.startActivity(new Intent(context,WoDeKanJiaJiLuActivity.class).putExtra("orderType", 7));
                            break;

                        case R.id.wode_sc  :
                            context.startActivity(new Intent(context,WoDeShouCangActivity.class));
                            break;
                        case R.id.wode_mrqd  :
                            if(!user.loginflg){
                                Toast.makeText(getContext(), "请登录!", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            context.startActivity(new Intent(context,WoDeQianDaoActivity.class));
                            break;
                        case R.id.wode_jfsc  :
                            context.startActivity(new Intent(context,WoDeJiFenShangChengActivity.class));
                            break;
                        case R.id.wode_gyccw  :
                            context.startActivity(new Intent(context,WoDeGuanYuCanCanWanActivity.class));
                            break;
                        case R.id.wode_sjrk  ://商家入口
                            if(!user.loginflg){
                                Toast.makeText(getContext(), "请登录!", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            // The POST runs on a new thread. Android refuses network I/O on the
                            // main thread and throws NetworkOnMainThreadException.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Form body: appkey from GetAppKEY, keyed by the same path as
                                    // the URL, then uid and token from the static user.
                                    final String str = HttpPost.sendPost(AppConstant.jiekouNam + "zshop/shoplist", "appkey=" + AppKey.GetAppKEY("zshop/shoplist") + "&uid=" + user.uid + "&token=" + user.token);
                                    // Parsing, the toast and startActivity all happen back on the
                                    // UI thread through the activity's handler.
                                    CanCanWanActivity.uihandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject jsonObject = new JSONObject(str);
                                                // On code "0" the next screen gets the whole raw
                                                // response string as the "str" extra, not a parsed
                                                // object. Any other code shows the server's msg
                                                // field as the toast.
                                                if (jsonObject.getString("code").equals("0")) {
                                                    context.startActivity(new Intent(context, WoDeShangJiaRuKouShangJiaLieBiaoActivity.class).putExtra("str", str));
                                                } else {
                                                    Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (Exception e) {
                                                // Invalid JSON, a missing field or a null response
                                                // all end here: the error is logged and a generic
                                                // network toast is shown.
                                                Log.e("PageWoDe", "shoplist", e);
                                                Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }).start();
                            break;
                        case R.id.wode_kdlx  :
                            context.startActivity(new Intent(context,WoDeKaiDianLianXiActivity.class));
                            break;
                        case R.id.wode_sqjm  :
                            context.startActivity(new Intent(context,WoDeShenQingJiaMengActivity.class));
                            break;
                        case R.id.wode_tsjy  ://投诉建议
                            context.startActivity(new Intent(context,WoDeTouSuJianYiActivity.class));
                            break;
                        case R.id.wode_yhkgl  :
                            // This row only shows a "not yet available" toast. It opens nothing.
                            Toast.makeText(context, "功能暂未开放！", Toast.LENGTH_SHORT).show();
                            break;
                        case R.id.wodeshouyi  :
                            context.startActivity(new Intent(context, WoDeShouYiActivity.class));
                            break;

                        case R.id.xiaoshoudingdan     :
                            context.startActivity(new Intent(context, WoDeTuanDuiActivity.class));
                            break;
                        case R.id.fxewm     :
                            context.startActivity(new Intent(context, WoDeFenXiangErWeiMaActivity.class));
                            break;
                        case R.id.chengweihy   :
                            context.startActivity(new Intent(context, ZhaoMuHuiYuanActivity.class));
                            break;
                        case R.id.wode_bangzhu     :
                            context.startActivity(new Intent(context, WoDeBangZhuActivity.class));
                            break;

                    }
                }
            });
        }
    }

    /**
     * Reloads the login flag from AppConstant.setuser, then draws the avatar and name from the
     * stored fields. Only when logged in does it call setuserdata for fresh data. If img is null
     * it returns early, so the name and the refresh are both skipped.
     */
    public  void upuserData(){
        user.loginflg= AppConstant.setuser(getContext());
        if (user.loginflg){
            if(user.img==null){
                return;
            }
            // Only an img longer than five characters is treated as a URL. For example, "" or a
            // four-character value loads the bundled avatar instead. A URL that fails to load
            // falls back to the same drawable.
            if(user.img.length()>5){
                // The stored img is URL-decoded before it goes to Glide.
                String url=UrlUtil.getURLDecoderString(""+user.img);
                Glide.with(context).load(url)
                        .error(R.drawable.avatar)
                        .into(userimage);
            }else {
                Glide.with(context).load(R.drawable.avatar).into(userimage);
            }
            username.setText(user.nickname);
        }
        // Reached only when img is non-null. In that case this check repeats the one above, and
        // the fetch runs after the cached values have been drawn.
        if (user.loginflg){
             setuserdata();
        }
    }

    /**
     * Fetches user/index on a new thread each call. It updates the static user fields, then posts
     * view changes. Nothing stops two calls from overlapping. Before the first call, a PageWoDe
     * must exist so that context and the static views are set.
     */
    public  static  void setuserdata(){
        final Thread threadReserve = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = AppConstant.jiekouNam+ "user/index";
                    // The same three fields as the shop-list request. They go through
                    // FileUpload.post with a null third argument.
                    Map<String,String> returnmap=new HashMap<>();
                    returnmap.put("appkey", AppKey.GetAppKEY("user/index"));
                    returnmap.put("uid",user.uid);
                    returnmap.put("token",user.token);

                    System.out.println("开始保存数据");
                    String upcomment =  FileUpload.post(url,returnmap,null);
                    Log.i("qweqdwqd",upcomment);
                    JSONObject jsonObject=new JSONObject(upcomment);
                    // On code "0" each data field is copied into user. max and min go through
                    // Integer.parseInt, so a non-numeric value throws into the catch below. By
                    // then the fields above it are already overwritten, and s_userdata is not
                    // reached.
                    if (jsonObject.getString("code").equals("0")){
                        user.img=jsonObject.getJSONObject("data").getString("img");
                        user.tele=jsonObject.getJSONObject("data").getString("tele");
                        user.birthday=jsonObject.getJSONObject("data").getString("birthday");
                        user.nickname=jsonObject.getJSONObject("data").getString("nickname");
                        user.sex=jsonObject.getJSONObject("data").getString("sex");
                        user.balance=jsonObject.getJSONObject("data").getString("balance");
                        user.score=jsonObject.getJSONObject("data").getString("score");
                        user.coupon=jsonObject.getJSONObject("data").getString("coupon");
                        user.level=jsonObject.getJSONObject("data").getString("level");
                        user.max=Integer.parseInt(jsonObject.getJSONObject("data").getString("max"));
                        user.min=Integer.parseInt(jsonObject.getJSONObject("data").getString("min"));

                        // Called with the fresh fields before the UI post, so the stored copy is
                        // written whether or not the views update.
                        login.s_userdata(context);
                        // The view changes are posted because this code runs on the worker thread.
                        // Views may be changed only on the thread that created them.
                        CanCanWanActivity.uihandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(user.img!=null){
                                    if(user.img.length()>5){
                                        String url= UrlUtil.getURLDecoderString(""+user.img);
                                        Glide.with(context).load(url)
                                                .error(R.drawable.avatar)
                                                .into(userimage);
                                    }else {
                                        Glide.with(context).load(R.drawable.avatar).into(userimage);
                                    }
                                }
                                username.setText(user.nickname);
                                wo_de_ji_fen.setText(user.score);
                                wo_de_yu_er.setText("￥"+user.balance);
                                wo_de_you_hui_juan.setText(user.coupon+"张");
                                // Levels "1" and "2" show a progress bar from max and min, and the
                                // remaining count max minus min. For example, max 10 and min 3
                                // fill 3 of 10 and show 7. Level "3" hides jingyan and xiayiji.
                                // Any other level hides alldengji and shows chengweihy.
                                if (user.level.equals("1")){
                                    alldengji.setVisibility(VISIBLE);
                                    chengweihy.setVisibility(GONE);
                                    dengji.setImageResource(R.drawable.vip1_start);
                                    xiayiji.setImageResource(R.drawable.vip2_end);
                                    jindu.setMax(user.max);
                                    // Progress is clamped by ProgressBar to the range set just
                                    // before, so min above max shows a full bar.
                                    jindu .setProgress(user.min);//已经完成的比例
                                    huiyuanrenshu.setText(String.valueOf(user.max-user.min));

                                }else if (user.level.equals("2")){
                                    alldengji.setVisibility(VISIBLE);
                                    chengweihy.setVisibility(GONE);
                                    dengji.setImageResource(R.drawable.vip2_start);
                                    xiayiji.setImageResource(R.drawable.vip3_end);
                                    jindu.setMax(user.max);
                                    jindu .setProgress(user.min);//已经完成的比例
                                    huiyuanrenshu.setText(String.valueOf(user.max-user.min));
                                }else if (user.level.equals("3")){
                                    alldengji.setVisibility(VISIBLE);
                                    chengweihy.setVisibility(GONE);
                                    dengji.setImageResource(R.drawable.vip3_start);
                                    jingyan.setVisibility(GONE);
                                    xiayiji.setVisibility(GONE);
                                }else {
                                    alldengji.setVisibility(GONE);
                                    chengweihy.setVisibility(VISIBLE);
                                }

                            }
                        });
                    }else {
                        // Only these fields are reset, level to a non-member's "0". coupon, max,
                        // min, uid and token keep their previous values.
                        user.img="";
                        // These string values are what the labels show after the user is logged
                        // out. For example, score becomes "0.00" and balance is shown as "￥0.00".
                        user.tele="";
                        user.birthday="0000-00-00";
                        user.nickname="登录用户名";
                        user.sex="";
                        user.balance="0.00";
                        user.score="0.00";
                        user.level="0";
                        // Clearing the flag makes every login check in the tap handlers fail until
                        // upuserData reloads it.
                        user.loginflg=false;
                        login.s_userdata(context);
                        CanCanWanActivity.uihandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // img was just set to "", so this usually takes the default-avatar
                                // branch at the end.
                                if (!user.img.equals("")){
                                    if(user.img.length()>5) {
                                        String url= UrlUtil.getURLDecoderString(""+user.img);
                                        Glide.with(context).load(url)
                                                .error(R.drawable.avatar)
                                                .into(userimage);
                                    }else {
                                        Glide.with(context).load(R.drawable.avatar).into(userimage);
                                    }

                                }else {
                                    Glide.with(context).load(R.drawable.avatar).into(userimage);
                                }
                                ((CanCanWanActivity)context).cancanwan_viewPager.setCurrentItem(0);
                                username.setText(user.nickname);
                                wo_de_ji_fen.setText(user.score);
                                wo_de_yu_er.setText("￥"+user.balance);
                                // The coupon label is cleared, not written, because user.coupon
                                // keeps its previous value.
                                wo_de_you_hui_juan.setText("");
                                alldengji.setVisibility(GONE);
                                chengweihy.setVisibility(VISIBLE);
                            }
                        });
                    }
                }catch (Exception e){
                    // Any failure in the request, the parse or reading a field ends here. Fields
                    // already copied stay changed, and the view is not redrawn apart from the
                    // toast.
                    Log.e("PageWoDe", "user/index", e);
                    CanCanWanActivity.uihandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
        threadReserve.start();
    }

    /**
     * The new thread only schedules work on the swipe view with a 2000 ms delay. The scheduled
     * code runs on the UI thread: it calls setuserdata, which starts its own thread, and then
     * stops the spinner at once. The spinner therefore stops about two seconds after the pull,
     * whether or not the request has finished.
     */
    @Override
    public void onRefresh() {
        Thread td=new Thread(new Runnable() {
            @Override
            public void run() {
                wo_de_swipe.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setuserdata();
                        wo_de_swipe.setRefreshing(false);
                    }
                },2000);
            }
        });
        td.start();
    }
}
