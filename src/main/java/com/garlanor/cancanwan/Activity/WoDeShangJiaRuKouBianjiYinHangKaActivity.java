/*
 * Shows one shop bank card for editing and lets the user pick a bank, delete the card or save
 * changes through three server calls. The card name, holder name and number come from the
 * launching intent. The card id and shop id extras also come from that intent and are sent with
 * every request. Each request runs on its own new thread and posts form fields with the app key,
 * uid and token from the shared user. A reply with code "0" closes the screen; any other code
 * shows the reply's message, and a thrown exception shows the shared error toast.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.BanklistBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.DialogUtils;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Net.JsonUtil;
import com.garlanor.cancanwan.Utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WoDeShangJiaRuKouBianjiYinHangKaActivity extends BaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_shang_jia_ru_kou_bian_ji_yin_hang_ka);
        StatusBarUtils.setWindowStatusBarColor(this);
        // setEvent must come after initview, because the picker's button handlers read kname,
        // which initview sets.
        initview();
        setEvent();
    }

    @Override
    public void initview() {
        // kname is the only view kept in a field. The bank picker reads it to mark the current
        // choice and writes the picked bank name back into it.
        kname = (TextView) findViewById(R.id.ka_name);
        kname.setText(getIntent().getStringExtra("kname"));
        ((EditText) findViewById(R.id.name)).setText(getIntent().getStringExtra("name"));
        ((EditText) findViewById(R.id.num)).setText(getIntent().getStringExtra("num"));
    }

    @Override
    public void setEvent() {
        // Tapping the back view only closes the screen, so unsaved edits are dropped.
        new setAnimationListener(WoDeShangJiaRuKouBianjiYinHangKaActivity.this, findViewById(R.id.wo_de_zhong_jiang_ji_lu_fanhui)
                , new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });
        // Tapping the card-name row starts a fresh bank-list request each time rather than reusing
        // an earlier result.
        findViewById(R.id.ll_ka_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCard();
            }
        });

        findViewById(R.id.tian_jia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request runs off the main thread, and the toast is posted back with
                // runOnUiThread.
                final Thread thread1 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String url = AppConstant.jiekouNam + "zshop/bankdel";

                        Map<String, String> map = new HashMap<>();
                        map.put("appkey", AppKey.GetAppKEY("zshop/bankdel"));
                        map.put("uid", user.uid);
                        map.put("token", user.token);
                        map.put("bankid", getIntent().getStringExtra("id"));
                        map.put("shopid", getIntent().getStringExtra("shopid"));
                        try {
                            String s = FileUpload.post(url, map, null);
                            System.out.println(s);

                            if (true) {
                                JSONObject jsonObject = new JSONObject(s);

                                // "msg" is read before "code" is checked. A reply without a "msg"
                                // key throws JSONException and lands in the catch, even when its
                                // code is "0".
                                final String msg = jsonObject.getString("msg");
                                if (jsonObject.getString("code").equals("0")) {
                                    finish();
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }

                            }
                        } catch (Exception e) {
                            // Network failures, unparsable JSON and a missing "code" or "msg" key
                            // all end up here with the same generic toast.
                            showRequestError();
                        }
                    }
                });
                thread1.start();
            }
        });
        findViewById(R.id.ti_Jiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Thread thread1 = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String url = AppConstant.jiekouNam + "zshop/bankmod";

                        Map<String, String> map = new HashMap<>();
                        map.put("appkey", AppKey.GetAppKEY("zshop/bankmod"));
                        map.put("uid", user.uid);
                        map.put("token", user.token);
                        map.put("shopid", getIntent().getStringExtra("shopid"));
                        // The title is taken from the card-name view at submit time, so it is
                        // either the intent's original value or the last bank chosen in the
                        // picker.
                        map.put("title", ((TextView) findViewById(R.id.ka_name)).getText().toString());
                        map.put("username", ((EditText) findViewById(R.id.name)).getText().toString());
                        map.put("num", ((EditText) findViewById(R.id.num)).getText().toString());
                        map.put("bankid", getIntent().getStringExtra("id"));


                        try {
                            String s = FileUpload.post(url, map, null);
                            System.out.println(s);

                            if (true) {
                                JSONObject jsonObject = new JSONObject(s);

                                final String msg = jsonObject.getString("msg");
                                if (jsonObject.getString("code").equals("0")) {
                                    finish();
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }

                            }
                        } catch (Exception e) {
                            showRequestError();
                        }
                    }
                });
                thread1.start();
            }
        });
    }

    /**
     * Holds the most recently built bank picker so that each bank button's click handler can
     * dismiss it. Each setCard success replaces it with a new dialog.
     */
    DialogUtils sexDialog;

    /**
     * Fetches the shop's list of bank names and shows them as buttons in a centred dialog. The
     * reply is parsed twice: as a JSONObject to check "code", and as a BanklistBean for the names.
     * When the code is not "0", nothing is shown and no message appears.
     */
    private void setCard() {
        final Thread thread1 = new Thread(new Runnable() {
            @Override
            public void run() {
                String url = AppConstant.jiekouNam + "zshop/banklist";

                Map<String, String> map = new HashMap<>();
                map.put("appkey", AppKey.GetAppKEY("zshop/banklist"));
                map.put("uid", user.uid);
                map.put("token", user.token);
                map.put("shopid", getIntent().getStringExtra("shopid"));

                try {
                    String s = FileUpload.post(url, map, null);
                    System.out.println(s);

                    if (true) {
                        JSONObject jsonObject = new JSONObject(s);
                        final BanklistBean banklistBean = JsonUtil.parseJsonToBean(s, BanklistBean.class);

                        if (jsonObject.getString("code").equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    LinearLayout dialogView1 = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_card, null);

                                    // The buttons go into the first child of the inflated layout,
                                    // so dialog_card must have a LinearLayout as its first child.
                                    // The outer layout is what the dialog shows.
                                    LinearLayout dialogView = (LinearLayout) dialogView1.getChildAt(0);
                                    // One button is added per name, in list order. For example, a
                                    // list of three names gives three stacked buttons.
                                    for (int i = 0; i < banklistBean.getData().size(); i++) {
                                        Button button = new Button(dialogView.getContext());
                                        button.setText(banklistBean.getData().get(i));
                                        button.setBackgroundResource(R.color.BaiSe);
                                        button.setTextSize(17);

                                        // The button whose text matches the card name shown now
                                        // gets the theme colour, marking the current choice.
                                        if (kname.getText().toString().equals(button.getText())) {
                                            button.setTextColor(getResources().getColor(R.color.theme_color_bg_navigationbar));
                                        }
                                        button.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Picking a bank only changes the displayed name.
                                                // Nothing is sent until the submit button is tapped.
                                                kname.setText(((Button) v).getText());
                                                sexDialog.dismiss();
                                            }
                                        });

                                        dialogView.addView(button);
                                    }

                                    // sexDialog is assigned here, after the loop but before the
                                    // dialog is shown. Any button click therefore dismisses the
                                    // dialog built in this same pass.
                                    sexDialog = new DialogUtils.Builder(WoDeShangJiaRuKouBianjiYinHangKaActivity.this)
                                            .view(dialogView1)
                                            .gravity(Gravity.CENTER)
                                            .style(R.style.Dialog_NoAnimation)
                                            .cancelTouchout(true)
                                            .build();
                                    sexDialog.show();
                                }
                            });

                        }
                    }
                } catch (Exception e) {
                    showRequestError();
                }
            }
        });
        thread1.start();
    }

    private TextView kname;

    private void showRequestError() {
        showToast("请求失败，请重试");
    }

    @Override
    public void initData() {

    }
}
