/*
 * Loads and shows one pinz record chosen by the "id" intent extra: the shop, the time, the head
 * count, the payment mode, the status and the list of participants. onCreate runs initview,
 * initData and setEvent in that order. initData fetches the record on a worker thread and fills
 * the views on the UI thread. Each user action (exit, like, complain, view a partner, answer a
 * forced-exit prompt) opens a Dialog or starts its own thread that posts a form to a server
 * endpoint built from AppConstant.jiekouNam plus an endpoint path. Each post carries appkey, uid
 * and token, and the server's msg is shown as a toast. The fields id, shopId and qzExitContent are
 * shared between the load step and the later handlers.
 */
package com.garlanor.cancanwan.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.CodeBean;
import com.garlanor.cancanwan.JsonBean.PzJiLuDetailsBean;
import com.garlanor.cancanwan.JsonBean.PzPartnerBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.View.CircleImageView;
import com.garlanor.cancanwan.ViewAdapter.PzJiLuDetailsAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Also serves as the adapter's OnItemClickListener, so the like, complain and avatar taps in list
 * rows come back to this activity.
 */
public class PzJiLuDetailsActivity extends BaseActivity implements PzJiLuDetailsAdapter.OnItemClickListener {

    /**
     * Record id read from the intent in initview; it is sent as "id" to record_info and as
     * "pinz_id" to joinout and joinout2, so it must be set before initData starts its thread.
     */
    private String id;
    private ImageView pz_jilu_details_picture;
    private TextView pz_jilu_details_name,pz_jilu_details_back;
    private TextView pz_jilu_details_time;
    private TextView pz_jilu_details_renshu;
    private TextView pz_jilu_details_pay_type;
    private ListView pz_jilu_details_listView;
    private PzJiLuDetailsAdapter pzJiLuDetailsAdapter;
    /**
     * Preset complaint reason chosen in the complaint dialog; it is reset to null each time that
     * dialog opens.
     */
    private String pzComplainReason;
    private TextView pz_jilu_details_staus;
    private TextView pz_jilu_details_exit;
    /**
     * Text of the form act_time + "的" + shop title, built when the details load and inserted into
     * the forced-exit prompt.
     */
    private String qzExitContent;
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pz_ji_lu_details);

        StatusBarUtils.setWindowStatusBarColor(this);

        // initview must run first, because it reads id and finds the views that initData's UI
        // callback and setEvent's listeners use.
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        // getStringExtra returns null if the caller passed no "id", and that null is then sent as
        // the request parameter.
        id = getIntent().getStringExtra("id");
        pz_jilu_details_picture = (ImageView) findViewById(R.id.pz_jilu_details_picture);
        pz_jilu_details_name = (TextView) findViewById(R.id.pz_jilu_details_name);
        pz_jilu_details_time = (TextView) findViewById(R.id.pz_jilu_details_time);
        pz_jilu_details_renshu = (TextView) findViewById(R.id.pz_jilu_details_renshu);
        pz_jilu_details_pay_type = (TextView) findViewById(R.id.pz_jilu_details_pay_type);
        pz_jilu_details_staus = (TextView) findViewById(R.id.pz_jilu_details_staus);
        pz_jilu_details_exit = (TextView) findViewById(R.id.pz_jilu_details_exit);
        pz_jilu_details_listView = (ListView) findViewById(R.id.pz_jilu_details_listView);
        pz_jilu_details_back = (TextView) findViewById(R.id.pz_jilu_details_back);
        // The adapter is created here, but it is only attached to the ListView once data arrives,
        // so the list stays empty until the record loads.
        pzJiLuDetailsAdapter = new PzJiLuDetailsAdapter();
        pzJiLuDetailsAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // The network call runs off the main thread. Any exception, including a malformed reply,
        // is swallowed, which leaves the screen unfilled with no message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jiekouming_1 = "pinz/record_info";
                String name = AppConstant.jiekouNam + jiekouming_1;

                Map<String, String> params = new HashMap<String, String>();
                // The appkey is derived from the endpoint path, so the same path string is passed
                // to GetAppKEY and appended to the base URL.
                params.put("appkey", AppKey.GetAppKEY(jiekouming_1));
                params.put("uid", user.uid);
                params.put("token", user.token);
                params.put("id", id);

                try {
                    String json = FileUpload.post(name, params, null);
                    System.out.println(json);
                    JSONObject jsonObject = new JSONObject(json);
                    // code is read as a string and compared with "0" before the full Gson parse,
                    // so a non-zero reply fills nothing.
                    if (jsonObject.getString("code").equals("0")) {
                        final PzJiLuDetailsBean detailBean = new Gson().fromJson(json, PzJiLuDetailsBean.class);
                        // A success reply with no data object is ignored in the same way as an
                        // error reply.
                        if (detailBean.getData() != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The result may arrive after the user has left, and touching
                                    // views or Glide on a finishing activity is skipped.
                                    if (PzJiLuDetailsActivity.this.isFinishing())
                                        return;

                                    // Built before any view is set, because pzQzExitDialog
                                    // (possibly called at the end of this block) reads it to build
                                    // the prompt.
                                    qzExitContent = detailBean.getData().getPinz().getAct_time()+"的"+detailBean.getData().getShop().getTitle();
                                    // Until the details load, shopId is null, and the store click
                                    // opens nothing.
                                    shopId = detailBean.getData().getShop().getId();
                                    Glide.with(PzJiLuDetailsActivity.this).load(detailBean.getData().getShop().getImg()).into(pz_jilu_details_picture);
                                    pz_jilu_details_name.setText(detailBean.getData().getShop().getTitle());
                                    pz_jilu_details_time.setText("时间:"+detailBean.getData().getPinz().getAct_time());
                                    // Shows current over maximum participants. For example,
                                    // nowpeople 3 and people 6 give "人数:3/6".
                                    pz_jilu_details_renshu.setText("人数:"+detailBean.getData().getPinz().getNowpeople()+"/"+detailBean.getData().getPinz().getPeople());
                                    // Three payment labels, each with its own text color. "AA制" is
                                    // shown as is, "吃土族求请客" is shortened to "求请客", and any other
                                    // value, null excepted, falls to "土豪请客". A null payment throws
                                    // and is swallowed by the outer catch.
                                    if (detailBean.getData().getPinz().getPayment().equals("AA制")) {
                                        pz_jilu_details_pay_type.setText("AA制");
                                        pz_jilu_details_pay_type.setTextColor(Color.parseColor("#d939fd"));
                                    } else if (detailBean.getData().getPinz().getPayment().equals("吃土族求请客")) {
                                        pz_jilu_details_pay_type.setText("求请客");
                                        pz_jilu_details_pay_type.setTextColor(Color.parseColor("#ffd837"));
                                    } else {
                                        pz_jilu_details_pay_type.setText("土豪请客");
                                        pz_jilu_details_pay_type.setTextColor(Color.parseColor("#eb5525"));
                                    }
                                    pz_jilu_details_staus.setText(detailBean.getData().getPinz().getStatus());

                                    // The adapter receives both the participant list and the
                                    // record status, so the rows can depend on the status.
                                    pzJiLuDetailsAdapter.setDate(detailBean.getData().getUser(), detailBean.getData().getPinz().getStatus());
                                    pz_jilu_details_listView.setAdapter(pzJiLuDetailsAdapter);


                                    // Only an outstatus of 3 opens the forced-exit prompt
                                    // automatically, right after the page fills.
                                    if (detailBean.getData().getOutstatus() == 3){
                                        pzQzExitDialog();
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
        pz_jilu_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pz_jilu_details_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPzDialog();
            }
        });

        // The store area is looked up by id here, not kept as a field, because only this listener
        // uses it.
        findViewById(R.id.pz_jilu_details_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("shopId", "onClick: "+shopId);
                if (shopId == null) return;
                // The shop page gets its id as a single "data_0" extra in "id=<shopId>" form, not
                // as a separate "id" extra.
                startActivity(new Intent(PzJiLuDetailsActivity.this,
                        ShangJiaXiangQingActivity.class)
                        .putExtra("data_0", "id=" + shopId));
            }
        });
    }

    /**
     * Asks for confirmation before leaving the record. Cancel just closes the dialog, and a tap
     * outside it does the same.
     */
    private void exitPzDialog() {
        final View dialogView = View.inflate(PzJiLuDetailsActivity.this, R.layout.dialog_pz_exit, null);
        final Dialog dialog = new Dialog(this, R.style.dialog2);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView pz_exit_cancel = (TextView) dialogView.findViewById(R.id.pz_exit_cancel);
        TextView pz_exit_confirm = (TextView) dialogView.findViewById(R.id.pz_exit_confirm);

        pz_exit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        pz_exit_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // exitPz only starts a thread, so the dialog is dismissed at once, before the
                // server answers.
                exitPz();
                dialog.dismiss();
            }
        });

    }

    /**
     * Posts a leave request for this record to pinz/joinout. On code 0 it shows the server message
     * and finishes the activity. On any other code it shows the message and stays. On an exception
     * it shows a fixed retry message.
     */
    private void exitPz() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jiekouming_6 = "pinz/joinout";
                String name = AppConstant.jiekouNam + jiekouming_6;

                Map<String, String> params = new HashMap<String, String>();
                params.put("appkey", AppKey.GetAppKEY(jiekouming_6));
                params.put("uid", user.uid);
                params.put("token", user.token);
                // This endpoint takes the record id under the name "pinz_id", not "id" as the
                // details call does.
                params.put("pinz_id", id);

                try {
                    String result = FileUpload.post(name, params, null);
                    CodeBean codeBean = new Gson().fromJson(result, CodeBean.class);
                    // Unlike the other handlers here, this one also finishes the screen on
                    // success, so the user returns to the previous page.
                    if (codeBean.getCode() == 0) {
                        // A worker thread has no Looper by default, so the Toast is posted to the
                        // main thread instead of being created here.
                        showToast(codeBean.getMsg());
                        finish();
                    } else {
                        showToast(codeBean.getMsg());
                    }
                } catch (Exception e) {
                    showToast("退出失败，请稍后重试");
                }
            }
        }).start();
    }


    /**
     * Sends a like for a participant row to pinz/zan. The position argument is unused, and the
     * server message is toasted whether the code is 0 or not. Exceptions are swallowed silently.
     */
    @Override
    public void onZanClick(int position, String id) {
        // 点赞
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jiekouming_6 = "pinz/zan";
                String name = AppConstant.jiekouNam + jiekouming_6;

                Map<String, String> params = new HashMap<String, String>();
                params.put("appkey", AppKey.GetAppKEY(jiekouming_6));
                params.put("uid", user.uid);
                params.put("token", user.token);
                // This id is the method parameter (the row's participant id), which shadows the
                // activity's record id field.
                params.put("pzuser_id", id);

                try {
                    String result = FileUpload.post(name, params, null);
                    Log.i("onZanClick", "run: "+result);
                    CodeBean codeBean = new Gson().fromJson(result, CodeBean.class);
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
     * Only opens the complaint dialog. The submission happens later, from that dialog's submit
     * button.
     */
    @Override
    public void onTouSu(int position, String pzId) {
        // 投诉
        pzComplainDialog(pzId);
    }

    /**
     * Fetches a participant's public profile from pinz/getuserinfo and shows it in a dialog on the
     * UI thread. A non-"0" code, missing data or any exception produces no visible result.
     */
    @Override
    public void onHeadClick(int position, final String uid) {
        // 点击头像
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jiekouming_2 = "pinz/getuserinfo";
                String name = AppConstant.jiekouNam + jiekouming_2;

                Map<String, String> params = new HashMap<String, String>();
                params.put("appkey", AppKey.GetAppKEY(jiekouming_2));
                params.put("uid", user.uid);
                params.put("token", user.token);
                // The current user's uid and token authenticate the call, and the tapped
                // participant's uid goes in "fuid".
                params.put("fuid", uid);

                try {
                    String json = FileUpload.post(name, params, null);
                    JSONObject jsonObject = new JSONObject(json);
                    Log.i("onHeadClick", "run: "+json);
                    if (jsonObject.getString("code").equals("0")) {
                        final PzPartnerBean pzPartnerBean = new Gson().fromJson(json, PzPartnerBean.class);
                        if (pzPartnerBean.getData() != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Same guard as in initData: no dialog is shown on an activity
                                    // that is already finishing.
                                    if (PzJiLuDetailsActivity.this.isFinishing())
                                        return;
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
     * Fills the partner dialog from the profile bean: avatar through Glide, nickname, and four
     * counters with "分" or "次" suffixes.
     */
    private void pzPartnetDialog(PzPartnerBean pzPartnerBean) {
        final View dialogView = View.inflate(this,R.layout.dialog_pz_partnet,null);
        final Dialog dialog = new Dialog(this, R.style.dialog2);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        CircleImageView pz_partnet_head = (CircleImageView) dialogView.findViewById(R.id.pz_partnet_head);
        ImageView pz_partnet_sex = (ImageView) dialogView.findViewById(R.id.pz_partnet_sex);
        TextView pz_partnet_name = (TextView) dialogView.findViewById(R.id.pz_partnet_name);
        TextView pz_partnet_one = (TextView) dialogView.findViewById(R.id.pz_partnet_one);
        TextView pz_partnet_three = (TextView) dialogView.findViewById(R.id.pz_partnet_three);
        TextView pz_partnet_two = (TextView) dialogView.findViewById(R.id.pz_partnet_two);
        TextView pz_partnet_four = (TextView) dialogView.findViewById(R.id.pz_partnet_four);
        TextView pz_partnet_five = (TextView) dialogView.findViewById(R.id.pz_partnet_five);

        Glide.with(PzJiLuDetailsActivity.this).load(pzPartnerBean.getData().getImg()).into(pz_partnet_head);
        pz_partnet_name.setText(pzPartnerBean.getData().getNickname());
        pz_partnet_one.setText(pzPartnerBean.getData().getPinzscore()+"分");
        pz_partnet_two.setText(pzPartnerBean.getData().getPinznum()+"次");
        pz_partnet_three.setText(pzPartnerBean.getData().getBillnum()+"次");
        pz_partnet_four.setText(pzPartnerBean.getData().getKanjianum()+"次");

        // SimpleDateFormat.parse reads only as much of reg_time as fits yyyy-MM-dd, so any
        // trailing time part is dropped when the value is formatted back. If parsing fails, the
        // field keeps its layout text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date parse = simpleDateFormat.parse(pzPartnerBean.getData().getReg_time());
            pz_partnet_five.setText(simpleDateFormat.format(parse));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only the string "1" selects the boy icon, and every other value selects the girl icon. A
        // null sex throws here.
        if (pzPartnerBean.getData().getSex().equals("1")){
            pz_partnet_sex.setBackgroundResource(R.drawable.sex_boy);
        }else {
            pz_partnet_sex.setBackgroundResource(R.drawable.sex_girl);
        }
    }

    /**
     * Prompt shown when outstatus is 3. It says the exit request was refused by the initiator and
     * that a forced exit costs 3 credit points. It offers the two choices sent to joinout2.
     */
    private void pzQzExitDialog(){
        final View dialogView = View.inflate(this,R.layout.dialog_pz_qiangzhi_out,null);
        final Dialog dialog = new Dialog(this, R.style.dialog2);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        TextView pz_qiangzhi_out_context = (TextView) dialogView.findViewById(R.id.pz_qiangzhi_out_context);
        RelativeLayout pz_qiangzhi_out_exit = (RelativeLayout) dialogView.findViewById(R.id.pz_qiangzhi_out_exit);
        RelativeLayout pz_qiangzhi_out_refuse = (RelativeLayout) dialogView.findViewById(R.id.pz_qiangzhi_out_refuse);

        // The fixed prefix "您发起的退出" is exactly 6 characters, so qzExitContent always starts at
        // index 6.
        String s = "您发起的退出" + qzExitContent + "拼桌申请，被发起人拒绝！如强制退出将被扣除3分信誉值";
        SpannableStringBuilder ssb = new SpannableStringBuilder(s);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);//红色
        // Colors exactly the inserted record text red: the span covers indices 6 to 6 +
        // qzExitContent.length(). For example, a 10-character content gives a span over 6 to 16.
        // EXCLUSIVE_INCLUSIVE extends the color to text inserted at the span's end.
        ssb.setSpan(redSpan, 6, 6 + qzExitContent.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        pz_qiangzhi_out_context.setText(ssb);

        // Type 1 is sent for the forced exit. The dialog closes without waiting for the server.
        pz_qiangzhi_out_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拼桌强制退出
                pzQzExitData(1);
                dialog.dismiss();
            }
        });

        // Type 2 is sent for this button.
        pz_qiangzhi_out_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拒绝申请
                pzQzExitData(2);
                dialog.dismiss();
            }
        });
    }
    
    /**
     * Posts the forced-exit decision to pinz/joinout2 and shows the server message either way.
     * Unlike exitPz, it does not finish the activity, and exceptions are swallowed.
     */
    private void pzQzExitData(final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jiekouming_7 = "pinz/joinout2";
                String name = AppConstant.jiekouNam + jiekouming_7;

                Map<String, String> params = new HashMap<String, String>();
                params.put("appkey", AppKey.GetAppKEY(jiekouming_7));
                params.put("uid", user.uid);
                params.put("token", user.token);
                params.put("pinz_id", id);
                // The int is sent as its decimal string, "1" or "2".
                params.put("type", type + "");

                try {
                    String result = FileUpload.post(name, params, null);
                    System.out.println(result);
                    CodeBean codeBean = new Gson().fromJson(result, CodeBean.class);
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
     * The parameter id is the reported participant's id from the row, which shadows the record id
     * field. The four preset options act as a single-choice group: each tap stores its reason text
     * and selects only its own image.
     */
    private void pzComplainDialog(final String id) {
        final View dialogView = View.inflate(PzJiLuDetailsActivity.this, R.layout.dialog_pz_complain, null);
        // Clears the choice from any earlier complaint, so a reason picked in a previous dialog is
        // not sent again.
        pzComplainReason = null;
        final Dialog dialog = new Dialog(this, R.style.dialog2);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        final ImageView pz_complain_xuanze_one = (ImageView) dialogView.findViewById(R.id.pz_complain_xuanze_one);
        final ImageView pz_complain_xuanze_two = (ImageView) dialogView.findViewById(R.id.pz_complain_xuanze_two);
        final ImageView pz_complain_xuanze_three = (ImageView) dialogView.findViewById(R.id.pz_complain_xuanze_three);
        final ImageView pz_complain_xuanze_four = (ImageView) dialogView.findViewById(R.id.pz_complain_xuanze_four);
        final EditText pz_complain_context = (EditText) dialogView.findViewById(R.id.pz_complain_context);
        TextView pz_complain_tijiao = (TextView) dialogView.findViewById(R.id.pz_complain_tijiao);

        // One listener serves all five views and branches on the clicked view's id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pz_complain_xuanze_one:
                        // 用户迟到
                        pzComplainReason = "用户迟到，没有按规定时间到达";
                        pz_complain_xuanze_one.setSelected(true);
                        pz_complain_xuanze_two.setSelected(false);
                        pz_complain_xuanze_three.setSelected(false);
                        pz_complain_xuanze_four.setSelected(false);
                        break;
                    case R.id.pz_complain_xuanze_two:
                        // 举止粗鲁
                        pzComplainReason = "举止粗鲁，就餐不文明";
                        pz_complain_xuanze_one.setSelected(false);
                        pz_complain_xuanze_two.setSelected(true);
                        pz_complain_xuanze_three.setSelected(false);
                        pz_complain_xuanze_four.setSelected(false);
                        break;
                    case R.id.pz_complain_xuanze_three:
                        // 就餐被打扰
                        pzComplainReason = "就餐后被打扰";
                        pz_complain_xuanze_one.setSelected(false);
                        pz_complain_xuanze_two.setSelected(false);
                        pz_complain_xuanze_three.setSelected(true);
                        pz_complain_xuanze_four.setSelected(false);
                        break;
                    case R.id.pz_complain_xuanze_four:
                        // 其他
                        pzComplainReason = "其他";
                        pz_complain_xuanze_one.setSelected(false);
                        pz_complain_xuanze_two.setSelected(false);
                        pz_complain_xuanze_three.setSelected(false);
                        pz_complain_xuanze_four.setSelected(true);
                        break;
                    // The preset reason and the free text are joined with no separator. For
                    // example, "其他" plus "太吵" gives "其他太吵". With no preset chosen, only the typed
                    // text is sent, which may be empty.
                    case R.id.pz_complain_tijiao:
                        // 提交投诉
                        pzComplainData((pzComplainReason == null ? "" : pzComplainReason) + pz_complain_context.getText().toString(), id);
                        dialog.dismiss();
                        break;
                }
            }
        };

        pz_complain_xuanze_one.setOnClickListener(onClickListener);
        pz_complain_xuanze_two.setOnClickListener(onClickListener);
        pz_complain_xuanze_three.setOnClickListener(onClickListener);
        pz_complain_xuanze_four.setOnClickListener(onClickListener);
        pz_complain_tijiao.setOnClickListener(onClickListener);

    }

    /**
     * Posts the complaint to pinz/comment and shows the server message whatever the code.
     * Exceptions are swallowed.
     */
    private void pzComplainData(final String pzComplainReason, final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jiekouming_6 = "pinz/comment";
                String name = AppConstant.jiekouNam + jiekouming_6;

                Map<String, String> params = new HashMap<String, String>();
                params.put("appkey", AppKey.GetAppKEY(jiekouming_6));
                params.put("uid", user.uid);
                params.put("token", user.token);
                // The participant id is sent as "pzuser_id", the same key the like call uses, and
                // the combined reason text goes in "content".
                params.put("pzuser_id", id);
                params.put("content", pzComplainReason);

                try {
                    String result = FileUpload.post(name, params, null);
                    System.out.println(result);
                    CodeBean codeBean = new Gson().fromJson(result, CodeBean.class);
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

}
