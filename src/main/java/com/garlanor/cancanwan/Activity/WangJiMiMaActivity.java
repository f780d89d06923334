/*
 * Checks a phone number, a verification code and a new password, then hands them to the register
 * helper. initview collects the back, request-code and submit views into a list. setEvent wraps
 * each of them in a setAnimationListener and picks the action from the clicked view's id. initview
 * must run before setEvent, because setEvent walks that list.
 */
package com.garlanor.cancanwan.Activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.EventListeners.setAnimationListener;
import com.garlanor.cancanwan.UserInformation.register;
import com.garlanor.cancanwan.Utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class WangJiMiMaActivity extends BaseActivity {

    private List<View> listview;
    private EditText et_sjhm,et_yzm,et_mm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wang_ji_mi_ma);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {
        et_mm = findViewById(R.id.resgiter_mm);
        et_yzm = findViewById(R.id.resgiter_yzm);
        et_sjhm = findViewById(R.id.resgiter_sjhm);
        // The field takes digits only and at most 11 characters, so the later "!= 11" checks fail
        // only when fewer digits were typed.
        et_sjhm.setInputType(InputType.TYPE_CLASS_NUMBER);//限制只能输入数字
        et_sjhm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});//限制字符输入长度为11
        // Holds exactly the three views whose ids the switch in setEvent handles; adding a view
        // here without a matching case gives it an animated click that does nothing.
        listview = new ArrayList<>();
        listview.add(findViewById(R.id.resgiter_fanhui));
        listview.add(findViewById(R.id.resgiter_hqyzm));
        listview.add(findViewById(R.id.bt_resgiter));
    }

    @Override
    public void initData() {
    }

    @Override
    public void setEvent() {
        for (int i = 0; i< listview.size(); i++){
            // The anonymous listener can only capture a final local, so each iteration copies i
            // into j and later looks up its own view by that index.
            final int j = i;
            new setAnimationListener(this, listview.get(i), new setAnimationListener.ClickEventer() {
                @Override
                public void OnClickEventer() {
                    switch (listview.get(j).getId()){
                        case R.id.resgiter_fanhui:
                            finish();
                            break;
                        case R.id.resgiter_hqyzm:
                            // For example, a 7-digit number shows the length toast and returns
                            // before any code is requested.
                            if(et_sjhm.getText().length()!=11){
                                Toast.makeText(WangJiMiMaActivity.this,"手机号码长度不正确！",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            register.requestVerificationCode(WangJiMiMaActivity.this, et_sjhm.getText().toString());
                            break;
                        case R.id.bt_resgiter:
                            if(et_sjhm.getText().length()!=11){
                                Toast.makeText(WangJiMiMaActivity.this,"手机号码长度不正确！",Toast.LENGTH_SHORT).show();
                                return;
                            }else if(et_yzm.getText().length()<1){
                                Toast.makeText(WangJiMiMaActivity.this,"验证码填写不正确！",Toast.LENGTH_SHORT).show();
                                return;
                            }else if(et_mm.getText().length()<6 || et_mm.getText().length()>18){
                                Toast.makeText(WangJiMiMaActivity.this,"密码长度在6~18之间！",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Reached only after all three checks pass, with the raw text of each
                            // field.
                            register.registerOrResetPassword(WangJiMiMaActivity.this, et_sjhm.getText().toString(), et_yzm.getText().toString(), et_mm.getText().toString(), null);//注册提交
                            break;
                    }
                }
            });
        }
    }
}
