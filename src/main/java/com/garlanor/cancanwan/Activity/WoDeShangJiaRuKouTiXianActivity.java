/*
 * Submits an amount and a chosen card to the "zshop/tixian" endpoint for the shop in the "id"
 * extra. The amount shown as available comes from the "num" extra. Tapping the card row fetches
 * the shop's cards from "zshop/bank" and shows them as buttons in a dialog, and picking one sets
 * the card text and card_id. On code "0" the submit opens WoDeShangJiaRuKouShouZhiMingXiActivity
 * with the same "id" and finishes. Each network call runs on a new thread, and dialogs and toasts
 * for server messages go through runOnUiThread.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.JsonBean.myBankListBean;
import com.garlanor.cancanwan.UserInformation.user;
import com.garlanor.cancanwan.Utils.DialogUtils;
import com.garlanor.cancanwan.Utils.FileUpload;
import com.garlanor.cancanwan.Net.JsonUtil;
import com.garlanor.cancanwan.Utils.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WoDeShangJiaRuKouTiXianActivity extends BaseActivity {
    /**
     * Built anew each time the card list loads; a card button's click dismisses whichever dialog
     * is held here at that moment.
     */
    DialogUtils sexDialog;
    /**
     * Its current text is sent as the price on submit.
     */
    private TextView ti_xian_jin_er;
    /**
     * Set only from the "num" extra and never sent to the server.
     */
    private TextView ke_ti_xian_jin_er;
    /**
     * Shows the title of the chosen card and is compared with each title to highlight the current
     * choice in the dialog.
     */
    private TextView card;
    /**
     * Set only when a card button is tapped, from that button's hint, so it stays null until a
     * card is picked.
     */
    private String card_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_shang_jia_ru_kou_ti_xian);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        ti_xian_jin_er = findViewById(R.id.ti_xian_jin_er);
        ke_ti_xian_jin_er = findViewById(R.id.ke_ti_xian_jin_er);
        card = findViewById(R.id.card);
    }

    @Override
    public void initData() {
        ke_ti_xian_jin_er.setText(getIntent().getStringExtra("num"));

    }

    @Override
    public void setEvent() {
        new setAnimationListener(WoDeShangJiaRuKouTiXianActivity.this, findViewById(R.id.activity_wo_de_yu_e_fanhui), new setAnimationListener.ClickEventer() {
            @Override
            public void OnClickEventer() {
                finish();
            }
        });
        // Each tap starts its own thread and request, so repeated taps send repeated submissions.
        findViewById(R.id.que_ren_ti_xian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String purl = AppConstant.jiekouNam + "zshop/tixian";
                        Map<String, String> params = new HashMap<>();
                        params.put("appkey", AppKey.GetAppKEY("zshop/tixian"));
                        params.put("uid", user.uid);
                        params.put("token", user.token);
                        params.put("shopid", getIntent().getStringExtra("id"));
                        // Null until a card has been picked from the dialog.
                        params.put("bankid", card_id);
                        // The amount is sent as typed, with no local check of format or of the
                        // available figure.
                        params.put("price", ti_xian_jin_er.getText().toString());
                        try {
                            String rs = FileUpload.post(purl, params, null);
                            JSONObject jsonObject1 = new JSONObject(rs);
                            // msg is read before code, so a response lacking "msg" throws even
                            // when code is "0" and lands in the catch.
                            String msg = jsonObject1.getString("msg");
                            String code = jsonObject1.getString("code");
                            if (code.equals("0")) {

                              // On success the details screen opens for the same shop and loads
                              // its balances again, and this screen is closed.
                              startActivity(new Intent(WoDeShangJiaRuKouTiXianActivity.this, WoDeShangJiaRuKouShouZhiMingXiActivity.class)
                                      .putExtra("id",getIntent().getStringExtra("id")));
                                finish();

                            } else {
                                // Only the server's msg is shown, and only when the server answers
                                // with a code other than "0". A request or JSON error is shown
                                // from the catch below.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();

                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Covers a failed post, unparsable JSON or a missing msg or code; the
                            // exception itself is not printed.
                            showToast("提交失败");
                        }
                    }
                }).start();

            }
        });

        // Tapping the card row loads the card list and opens the picker dialog.
        findViewById(R.id.ll_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCard();
            }
        });
    }

    /**
     * 银行卡
     */

    private void setCard() {
        // The list is fetched again on every tap, so the dialog always reflects the server's
        // current cards.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String purl = AppConstant.jiekouNam + "zshop/bank";
                Map<String, String> params = new HashMap<>();
                params.put("appkey", AppKey.GetAppKEY("zshop/bank"));
                params.put("uid", user.uid);
                params.put("token", user.token);
                params.put("shopid", getIntent().getStringExtra("id"));
                try {
                    String rs = FileUpload.post(purl, params, null);
                    System.out.println(rs);
                    JSONObject jsonObject1 = new JSONObject(rs);
                    // The bean is parsed before the code is checked, so a response that fails to
                    // parse goes to the catch even if its code is not "0".
                    final myBankListBean banklistBean = JsonUtil.parseJsonToBean(rs, myBankListBean.class);
                    final String code = jsonObject1.getString("code");
                    if (code.equals("0")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_card, null);
                                // Buttons go into the first child of the dialog_card root, not
                                // into the root itself.
                                LinearLayout linearLayout2 = (LinearLayout) linearLayout.getChildAt(0);
                                // One button is added per card in the response; an empty list
                                // still shows the dialog with no buttons.
                                for (int i = 0; i < banklistBean.getData().size(); i++) {
                                    final Button button = new Button(linearLayout2.getContext());
                                    button.setText(banklistBean.getData().get(i).getTitle());
                                    button.setBackgroundResource(R.color.BaiSe);
                                    button.setTextSize(17);
                                    // The card id rides in the button's hint and is read back on
                                    // click; a hint is only displayed when the text is empty, so
                                    // it stays hidden behind the title.
                                    button.setHint(banklistBean.getData().get(i).getId());

                                    // The button whose title matches the card text now shown is
                                    // coloured with the theme colour.
                                    if (card.getText().toString().equals(button.getText())) {
                                        button.setTextColor(getResources().getColor(R.color.theme_color_bg_navigationbar));
                                    }
                                    button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Picking a card copies its title to the card view and
                                            // its id to card_id, then closes the dialog.
                                            card.setText(button.getText());
                                            card_id = button.getHint().toString();
                                            sexDialog.dismiss();

                                        }
                                    });
                                    linearLayout2.addView(button);

                                }
                                // The dialog is built only after all buttons are added, and it is
                                // shown centred.
                                sexDialog = new DialogUtils.Builder(WoDeShangJiaRuKouTiXianActivity.this)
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
