/*
 * A form for starting a group meal at a shop. It loads shops from pinz/getShop filtered by title
 * and lets the user pick one plus a date, time, head count, payment type, phone and nickname. It
 * then posts them to pinz/add. Network calls run on worker threads and hand results to the UI with
 * runOnUiThread. A row tap stores the shop's Id and title through onItemClick, and tiJiao sends
 * that Id. An intent extra type of 1 brings a title and id in advance and marks row 0; in that
 * case back only closes the form, while otherwise back also opens PingZhuoActivity, where a
 * successful submit goes too.
 */
package com.garlanor.cancanwan.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.JsonBean.Code2Bean;
import com.garlanor.cancanwan.JsonBean.PzShopperBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Utils.StatusBarUtils;
import com.garlanor.cancanwan.View.Mylistview;
import com.garlanor.cancanwan.ViewAdapter.PzShoperAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FaQiPingZhuoActivity extends BaseActivity implements View.OnClickListener, PzShoperAdapter.OnItemClickListener {

    private LinearLayout fa_qi_pz_time_line;
    private LinearLayout fa_qi_pz_date_line;
    private TextView fa_qi_pz_date;
    private TextView fa_qi_pz_time;
    private ImageView fa_qi_pz_search;
    private EditText fa_qi_pz_search_ed;
    private Mylistview fa_qi_pz_listview;
    private TextView fa_qi_pz_confirm;
    private PzShoperAdapter pzShoperAdapter;
    private EditText fa_qi_pz_niname;
    /**
     * Filter sent to pinz/getShop; empty by default, then set by a search, a row tap or the
     * intent.
     */
    private String title = "";
    /**
     * Chosen shop id, sent as shop_id; null until a row is picked or the intent passes one, and
     * cleared to empty by a search.
     */
    private String Id;
    private TextView fa_qi_pzrenshu;
    private TextView fa_qi_pz;
    private TextView fa_qi_pz_pay_type;
    private EditText fa_qi_pz_phone;
    /**
     * Intent extra "type"; 0 when absent, 1 when the caller passes a title and id.
     */
    private int type;
    /**
     * Position of the last tapped row; only logged.
     */
    private int currPosition;
    private ScrollView fa_qi_scro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_qi_ping_zhuo);
        StatusBarUtils.setWindowStatusBarColor(FaQiPingZhuoActivity.this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        fa_qi_pz_listview = (Mylistview) findViewById(R.id.fa_qi_pz_listview);
        fa_qi_pz_confirm = (TextView) findViewById(R.id.fa_qi_pz_confirm);
        fa_qi_pz_niname = (EditText) findViewById(R.id.fa_qi_pz_niname);
        fa_qi_pz_search_ed = (EditText) findViewById(R.id.fa_qi_pz_search_ed);
        fa_qi_pz_date = (TextView) findViewById(R.id.fa_qi_pz_date);
        fa_qi_pz_time = (TextView) findViewById(R.id.fa_qi_pz_time);
        fa_qi_pzrenshu = (TextView) findViewById(R.id.fa_qi_pzrenshu);
        fa_qi_pz_pay_type = (TextView) findViewById(R.id.fa_qi_pz_pay_type);
        fa_qi_pz = (TextView) findViewById(R.id.fa_qi_pz);
        fa_qi_pz_phone = (EditText) findViewById(R.id.fa_qi_pz_phone);
        fa_qi_pz_search = (ImageView) findViewById(R.id.fa_qi_pz_search);
        fa_qi_pz_time_line = (LinearLayout) findViewById(R.id.fa_qi_pz_time_line);
        fa_qi_pz_date_line = (LinearLayout) findViewById(R.id.fa_qi_pz_date_line);
        fa_qi_scro = (ScrollView) findViewById(R.id.fa_qi_scro);
        fa_qi_pz_search.setOnClickListener(this);
        fa_qi_pz_confirm.setOnClickListener(this);
        fa_qi_pz_date_line.setOnClickListener(this);
        fa_qi_pz_time_line.setOnClickListener(this);
        fa_qi_pzrenshu.setOnClickListener(this);
        fa_qi_pz_pay_type.setOnClickListener(this);
        fa_qi_pz.setOnClickListener(this);
        // The activity itself receives row taps through onItemClick.
        pzShoperAdapter = new PzShoperAdapter(FaQiPingZhuoActivity.this);
        pzShoperAdapter.setOnItemClickListener(this);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        // With type 1 the list is fetched here with the given title, and onCreate then fetches
        // once more through initData.
        if (type == 1) {
            title = intent.getStringExtra("title");
            Id = intent.getStringExtra("id");
            initData();
            // Row 0 is marked right away, while the fetch is still running on its worker thread.
            pzShoperAdapter.setCurrentItem(0);
            pzShoperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the list's height to fit its first length rows. Each row is built by the adapter and
     * measured with measure(0, 0), that is with no size limit, and the sum plus one divider per
     * row becomes the height. Example: three rows of 120 px with 2 px dividers give 360 + 6 = 366
     * px.
     */
    private void setListViewHeight(ListView listView,
                                   PzShoperAdapter adapter, int length) {
        int totalHeight = 0;
        for (int i = 0; i < length; i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider is counted per row, including one after the last row.
        params.height = totalHeight + (listView.getDividerHeight() * (length));
        listView.setLayoutParams(params);
    }

    @Override
    public void initData() {
        // Starts a worker thread that posts title with the user's uid and token. On code "0" with
        // non-null data it fills the adapter and sizes the list on the UI thread. Any failure,
        // including a parse error, is dropped silently and leaves the list as it was.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String requestURL = AppConstant.jiekouNam + "pinz/getShop";
                final Map<String, String> params = new HashMap<String, String>();
                params.put("appkey", AppKey.GetAppKEY("pinz/getShop"));
                params.put("uid", user.uid);
                params.put("token", user.token);
                params.put("title", title);
                try {
                    // No files are attached, only form fields.
                    String result = FileUpload.post(requestURL, params, null);
                    Log.i("initData", "run: " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("0")) {
                        final PzShopperBean pzShopperBean = new Gson().fromJson(result, PzShopperBean.class);
                        if (pzShopperBean.getData() != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pzShoperAdapter.setDate(pzShopperBean);
                                    fa_qi_pz_listview.setAdapter(pzShoperAdapter);
                                    int length;
                                    // Height is reserved for at most five rows, so eight shops
                                    // still get a five-row list.
                                    if (pzShopperBean.getData().size() > 5) {
                                        length = 5;
                                    } else
                                        length = pzShopperBean.getData().size();
                                    setListViewHeight(fa_qi_pz_listview, pzShoperAdapter, length);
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
        // The nickname field starts with the logged-in user's nickname and can be edited before
        // sending.
        fa_qi_pz_niname.setText(user.nickname);
    }

    /**
     * Shared by both choice dialogs. Each listener dismisses whatever dialog is stored here when a
     * row is tapped, which is the one just shown, because the field is set right after create and
     * before any tap can happen.
     */
    private AlertDialog dialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fa_qi_pz_search:
                // A new search clears the chosen shop and the row mark; the fetch itself completes
                // later on its worker thread.
                title = fa_qi_pz_search_ed.getText().toString();
                if (title != null) {
                    initData();
                    Id = "";
                    pzShoperAdapter.setCurrentItem(-1);
                }
                break;
            case R.id.fa_qi_pz_confirm:
                if (title != null) {
                    initData();
                    // Re-fetches with the current title and marks row 0 as chosen only while a
                    // shop Id is held.
                    pzShoperAdapter.setCurrentItem(TextUtils.isEmpty(Id) ? -1 : 0);
                    pzShoperAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.fa_qi_pz_date_line:
                yueFanDate();
                break;
            case R.id.fa_qi_pz_time_line:
                yueFanTime();
                break;
            case R.id.fa_qi_pzrenshu:
                renShuDialog();
                break;
            case R.id.fa_qi_pz_pay_type:
                payTypeDialog();
                break;
            case R.id.fa_qi_pz:
                tiJiao();
                break;
        }
    }

    /**
     * Sends the form to pinz/add from a worker thread, reading the current view texts there, along
     * with the Id kept by onItemClick or the intent.
     */
    private void tiJiao() {
        //pinz/add
        new Thread(new Runnable() {
            @Override
            public void run() {
                String requestURL = AppConstant.jiekouNam + "pinz/add";
                final Map<String, String> params = new HashMap<String, String>();
                params.put("appkey", AppKey.GetAppKEY("pinz/add"));
                params.put("uid", user.uid);
                params.put("token", user.token);
                params.put("shop_id", Id);
                // Joins the yyyy-MM-dd date, a space and the HH:mm time, then adds seconds: a time
                // of 18:30 becomes the date followed by " 18:30:00".
                params.put("act_time", fa_qi_pz_date.getText().toString() + " " + fa_qi_pz_time.getText() + ":00");
                params.put("people", fa_qi_pzrenshu.getText().toString());
                params.put("payment", fa_qi_pz_pay_type.getText().toString());
                params.put("tele", fa_qi_pz_phone.getText().toString());
                params.put("nickname", fa_qi_pz_niname.getText().toString());
                Log.i("tiJiao", "run: " + fa_qi_pz_date.getText().toString() + " " + fa_qi_pz_time.getText() + ":00");
                try {
                    String result = FileUpload.post(requestURL, params, null);
                    Log.i("tiJiao", "run: " + result);
                    final Code2Bean bean = new Gson().fromJson(result, Code2Bean.class);
                    // Code 0 shows the server's data message, opens PingZhuoActivity and closes
                    // this form; any other code shows bean.getMsg().
                    if (bean.getCode() == 0) {
                        // The message is read on this worker thread; toast and navigation run on
                        // the main thread.
                        final String msg = bean.getData().getMsg();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FaQiPingZhuoActivity.this, msg, Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(FaQiPingZhuoActivity.this, PingZhuoActivity.class));
                                finish();
                            }
                        });
                    } else {
                        showToast(bean.getMsg());
                    }
                } catch (Exception e) {
                    // Network errors, parse errors and missing data all end in this same toast.
                    showToast("提交失败");
                }
            }
        }).start();
    }

    @Override
    public void onItemClick(int position, String Id, String title) {
        pzShoperAdapter.setCurrentItem(position);
        pzShoperAdapter.notifyDataSetChanged();
        this.Id = Id;
        this.title = title;
        this.currPosition = position;
        Log.i("onItemClick", "onItemClick: " + this.Id + "###" + currPosition + "###" + this.title);
    }

    private void yueFanDate() {
        // Date picker that opens on the current day; the choice is written as yyyy-MM-dd, the
        // first half of act_time in tiJiao.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                fa_qi_pz_date.setText(sdf.format(date));
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("取消").setSubmitText("确定")//确认按钮文字
                .setContentSize(20).setTitleSize(20).setOutSideCancelable(true)
                .isCyclic(true).setTextColorCenter(Color.BLACK).setTitleColor(Color.BLACK).setSubmitColor(Color.BLUE).setCancelColor(Color.BLUE).isCenterLabel(false).isDialog(true).build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    private void yueFanTime() {
        // HH:mm gives a 24-hour time, so half past six in the evening shows as 18:30, the second
        // half of act_time.
        TimePickerView pvhour = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                fa_qi_pz_time.setText(sdf.format(date));
            }
        }).setType(TimePickerView.Type.HOURS_MINS).setCancelText("取消").setSubmitText("确定")//确认按钮文字
                .setContentSize(20).setTitleSize(20).setOutSideCancelable(true)
                .isCyclic(true).setTextColorCenter(Color.BLACK).setTitleColor(Color.BLACK).setSubmitColor(Color.BLUE).setCancelColor(Color.BLUE).isCenterLabel(false).isDialog(true).build();
        pvhour.setDate(Calendar.getInstance());
        pvhour.show();
    }

    /**
     * Each choice dialog keeps its own last pick, preselected when it reopens.
     */
    int checkedItemId = -1;
    /**
     * -1 opens the dialog with no row checked.
     */
    int payCheckedItemId = -1;

    /**
     * Single-choice dialog over R.array.renshu. A tap stores the position for next time, writes
     * that entry into fa_qi_pzrenshu, whose text tiJiao sends as people, and closes the dialog.
     */
    public void renShuDialog() {
        AlertDialog.Builder build = new AlertDialog.Builder(FaQiPingZhuoActivity.this);
        final String[] renshu = this.getResources().getStringArray(R.array.renshu);
        build.setSingleChoiceItems(R.array.renshu, checkedItemId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // 把选择的内容赋值给人数
                checkedItemId = which;
                fa_qi_pzrenshu.setText(renshu[which]);
                // alert对话框消失
                dialog.dismiss();
            }
        });
        dialog = build.create();
        dialog.show();
    }

    /**
     * Same pattern over R.array.pay_type; the chosen text goes into fa_qi_pz_pay_type and is sent
     * as payment.
     */
    private void payTypeDialog() {
        AlertDialog.Builder build = new AlertDialog.Builder(FaQiPingZhuoActivity.this);
        final String[] pay_type = this.getResources().getStringArray(R.array.pay_type);
        build.setSingleChoiceItems(R.array.pay_type, payCheckedItemId, new DialogInterface.OnClickListener() {// 设置弹出框的单选按钮
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                payCheckedItemId = which;
                fa_qi_pz_pay_type.setText(pay_type[which]);
                // alert对话框消失
                dialog.dismiss();
            }
        });

        dialog = build.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (type == 1) {
            finish();
        } else
            startActivity(new Intent(FaQiPingZhuoActivity.this, PingZhuoActivity.class));
    }

}
