/*
 * Registration screen that collects a phone number, verification code, password and confirmation.
 * initview limits the phone field to 11 digits and gathers the four clickable views. setEvent
 * gives each view a setAnimationListener callback that dispatches on the view id. Code requests
 * and registration go to the register class after local checks, and the login link opens
 * LoginActivity and closes this screen.
 */
package com.garlanor.cancanwan.Activity;

import android.content.Intent;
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

/**
 * 用戶註冊界面
 */
public class ResgiterActivity extends BaseActivity {


    /**
     * Clickable views in setEvent's order; each callback looks up its view by index here, so
     * initview must fill the list before setEvent runs.
     */
    private List<View> listview;

    private EditText et_mm;
    private EditText et_qrmm;
    private EditText et_yzm;
    private EditText et_sjhm;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resgiter);
        StatusBarUtils.setWindowStatusBarColor(this);
        initview();
        initData();
        setEvent();
    }

    @Override
    public void initview() {

        et_mm= (EditText) findViewById(R.id.resgiter_mm);
        et_qrmm= (EditText) findViewById(R.id.resgiter_qrmm);
        et_yzm= (EditText) findViewById(R.id.resgiter_yzm);
        et_sjhm= (EditText) findViewById(R.id.resgiter_sjhm);
        et_sjhm.setInputType(InputType.TYPE_CLASS_NUMBER);   //设置为数字键盘
        // Because the filter caps input at 11 characters, the length checks below in effect reject
        // only numbers shorter than 11.
        et_sjhm.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)}); //最大输入长度为11

        listview=new ArrayList<>();
        listview.add(findViewById(R.id.resgiter_fanhui));
        listview.add(findViewById(R.id.resgiter_hqyzm));
        listview.add(findViewById(R.id.resgiter_denglu));
        listview.add(findViewById(R.id.bt_resgiter));

    }


    @Override
    public void setEvent() {

        for (int i=0;i<listview.size();i++){
            // Copied into a final local so each anonymous callback keeps its own index, since the
            // changing loop variable cannot be captured.
            final int position=i;
            new setAnimationListener(this, listview.get(i), new setAnimationListener.ClickEventer() {
                @Override
                public void OnClickEventer() {
                    int id=listview.get(position).getId();
                    switch (id){
                        case R.id.resgiter_fanhui:   //返回
                            finish();
                            break;
                        case R.id.resgiter_hqyzm:    //验证码
                            // A code is requested only for an 11-character number; a 10-digit
                            // entry, for example, shows a toast and sends nothing.
                            if (et_sjhm.getText().length()!=11){
                                Toast.makeText(ResgiterActivity.this,"手机号码长度不正确！",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            register.requestVerificationCode(ResgiterActivity.this,et_sjhm.getText().toString());
                            break;

                        case R.id.resgiter_denglu:   //登录
                            startActivity(new Intent(ResgiterActivity.this,LoginActivity.class));
                            finish();
                            break;
                        case R.id.bt_resgiter:       //注册按钮
                            // Checks run in a fixed order and stop at the first failure: phone
                            // length, a non-empty code, password length 6 to 18 inclusive, then a
                            // confirmation equal to the password. A 5-character password fails the
                            // third check even when both password fields match.
                            if (et_sjhm.getText().length()!=11){
                                Toast.makeText(ResgiterActivity.this,"手机号码长度不正确！",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (et_yzm.getText().length()<1){
                                Toast.makeText(ResgiterActivity.this,"验证码填写不正确！",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (et_mm.getText().length()<6 || et_mm.getText().length()>18){
                                Toast.makeText(ResgiterActivity.this,"密码长度在6~18之间！",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (!et_qrmm.getText().toString().equals(et_mm.getText().toString())){
                                Toast.makeText(ResgiterActivity.this,"确认密码信息错误！",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //注册方法
                            register.registerOrResetPassword(ResgiterActivity.this,et_sjhm.getText().toString(),et_yzm.getText().toString(),et_mm.getText().toString(),et_qrmm.getText().toString());
                            break;

                    }
                }
            });

        }
    }

    @Override
    public void initData() {

    }
}
