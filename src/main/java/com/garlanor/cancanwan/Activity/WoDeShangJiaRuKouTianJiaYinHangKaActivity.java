/*
 * Adds a bank card for a shop: the user picks a bank title from a list, types a name and a number,
 * and submit posts them to the "zshop/bankmod" endpoint. Tapping the title row fetches the titles
 * from "zshop/banklist" on a new thread and shows them as buttons in a dialog, and picking one
 * sets kname. Submit sends the shop id from the "id" extra, while the list request sends the
 * "shopid" extra. On code "0" the screen finishes, and otherwise the server's msg is shown.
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

public class WoDeShangJiaRuKouTianJiaYinHangKaActivity extends BaseActivity {
    /**
     * Reassigned each time the title list loads; a title button dismisses whichever dialog is held
     * here.
     */
    DialogUtils sexDialog;
    /**
     * The chosen bank title; its text is what submit sends as "title".
     */
    private TextView kname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_shang_jia_ru_kou_tian_jia_yin_hang_ka);
        StatusBarUtils.setWindowStatusBarColor(this);
        // initData is not called, as nothing is loaded when the screen opens.
        initview();
        setEvent();
    }

    @Override
    public void initview() {
        kname = findViewById(R.id.ka_name);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setEvent() {
        // Tapping the title row loads the title list and opens the picker.
        findViewById(R.id.ll_ka_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes a separator line to standard output before the list request.
                System.out.println("------------------------------------------------");
                setCard();
            }
        });
        // Tapping the back view closes this screen.
        new setAnimationListener(WoDeShangJiaRuKouTianJiaYinHangKaActivity.this, findViewById(R.id.wo_de_zhong_jiang_ji_lu_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });
        // Each tap starts its own thread, so repeated taps post the card repeatedly.
        findViewById(R.id.ti_Jiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String purl = AppConstant.jiekouNam + "zshop/bankmod";
                        Map<String, String> params = new HashMap<>();
                        params.put("appkey", AppKey.GetAppKEY("zshop/bankmod"));
                        params.put("uid", user.uid);
                        params.put("token", user.token);
                        // This request reads the "id" extra, unlike the list request, which reads
                        // "shopid".
                        params.put("shopid", getIntent().getStringExtra("id"));
                        // R.id.ka_name is the same view held in kname, so this is the title picked
                        // in the dialog.
                        params.put("title", ((TextView) findViewById(R.id.ka_name)).getText().toString());
                        params.put("username", ((EditText) findViewById(R.id.name)).getText().toString());
                        // Name and number are sent as typed, with no local check.
                        params.put("num", ((EditText) findViewById(R.id.num)).getText().toString());
                        try {
                            String rs = FileUpload.post(purl, params, null);
                            System.out.println(rs);
                            JSONObject jsonObject1 = new JSONObject(rs);
                            // msg is read before code, so a response without "msg" throws even on
                            // success and lands in the catch.
                            String msg = jsonObject1.getString("msg");
                            String code = jsonObject1.getString("code");
                            if (code.equals("0")) {
                                // On success the screen closes without a message.
                                finish();


                            } else {
                                // The server's msg is shown only for a code other than "0".
                                // Request or JSON errors are shown from the catch below.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Covers a failed post, unparsable JSON or a missing msg or code.
                            showToast("提交失败");
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * 银行卡
     */

    private void setCard() {
        // The title list is fetched again on every tap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String purl = AppConstant.jiekouNam + "zshop/banklist";
                Map<String, String> params = new HashMap<>();
                params.put("appkey", AppKey.GetAppKEY("zshop/banklist"));
                params.put("uid", user.uid);
                params.put("token", user.token);
                // The shop id for the list comes from the "shopid" extra, not the "id" extra used
                // on submit.
                params.put("shopid", getIntent().getStringExtra("shopid"));
                try {
                    String rs = FileUpload.post(purl, params, null);
                    System.out.println(rs);
                    JSONObject jsonObject1 = new JSONObject(rs);
                    // The bean is parsed before the code check, so a parse failure goes to the
                    // catch whatever the code is.
                    final BanklistBean banklistBean = JsonUtil.parseJsonToBean(rs, BanklistBean.class);
                    final String code = jsonObject1.getString("code");
                    if (code.equals("0")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_card, null);
                                // Buttons go into the first child of the dialog_card root.
                                LinearLayout linearLayout2 = (LinearLayout) linearLayout.getChildAt(0);
                                // Each entry of getData is used directly as a button's text, one
                                // button per entry; an empty list shows an empty dialog.
                                for (int i = 0; i < banklistBean.getData().size(); i++) {
                                    final Button button = new Button(linearLayout2.getContext());
                                    button.setText(banklistBean.getData().get(i));
                                    button.setBackgroundResource(R.color.BaiSe);
                                    button.setTextSize(17);

                                    // The entry equal to the title now shown is coloured with the
                                    // theme colour.
                                    if (kname.getText().toString().equals(button.getText())) {
                                        button.setTextColor(getResources().getColor(R.color.theme_color_bg_navigationbar));
                                    }
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Only the title is kept; no id is stored for the
                                            // chosen entry.
                                            kname.setText(button.getText());
                                            sexDialog.dismiss();

                                        }
                                    });
                                    linearLayout2.addView(button);

                                }
                                // The dialog is built after all buttons are added, and it is shown
                                // centred.
                                sexDialog = new DialogUtils.Builder(WoDeShangJiaRuKouTianJiaYinHangKaActivity.this)
                                        .view(linearLayout)
                                        .gravity(Gravity.CENTER)
                                        .style(R.style.Dialog_NoAnimation)
                                        .cancelTouchout(true)
                                        .build();
                                sexDialog.show();

                            }
                        });

                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                    // Reached when the post, JSON parse, bean parse or code lookup fails.
                    showToast("加载失败");
                }
            }
        }).start();


    }

}
