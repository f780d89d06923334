/*
 * Registers an account, resets a password or requests a verification code, each by POSTing form
 * parameters on a new thread. A reply whose code is "0" counts as success and any other code shows
 * the server's msg. Any exception, from encoding, network or JSON parsing, shows a fixed failure
 * text. Every result reaches the user through showToast, which moves the toast onto the main
 * thread.
 */
package com.garlanor.cancanwan.UserInformation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.Json.HttpPost;

import org.json.JSONObject;

import java.net.URLEncoder;

public class register {
    /**
     * Returns at once; the request and its toast complete later on the started thread.
     */
    public static void registerOrResetPassword(final Context context, final String tele, final String vercode, final String password, final String cpassword) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                register.get(context, tele, vercode, password, cpassword);
            }
        }).start();
        // This log runs on the calling thread right after start, before the request has finished.
        Log.i("register", "run: " + tele);
    }

    private static void get(Context context, String tele, String vercode, String password, String cpassword) {
        // zhuce is reused: first the endpoint path passed to GetAppKEY, then the raw reply, then
        // the text to show.
        String zhuce = "";
        try {
            // A non-null cpassword selects registration and sends both passwords; null selects a
            // reset through user/editpwd without a confirmation. A null password makes
            // URLEncoder.encode throw, which ends in the catch.
            if (cpassword != null) {
                zhuce = "user/register";
                String param = "appkey=" + AppKey.GetAppKEY(zhuce) + "&tele=" + tele + "&vercode=" + vercode + "&password=" + URLEncoder.encode(password, "UTF-8") + "&cpassword=" + URLEncoder.encode(cpassword, "UTF-8");
                zhuce = HttpPost.sendPost(AppConstant.jiekouNam + "user/register", param);
            } else {
                zhuce = "user/editpwd";
                String param = "appkey=" + AppKey.GetAppKEY(zhuce) + "&tele=" + tele + "&vercode=" + vercode + "&password=" + URLEncoder.encode(password, "UTF-8");
                zhuce = HttpPost.sendPost(AppConstant.jiekouNam + "user/editpwd", param);
            }
            JSONObject json = new JSONObject(zhuce);

            Log.i("aa", "get: " + zhuce);
            // On code "0" the calling Activity is finished and a fixed success text is shown;
            // otherwise the server's msg is shown.
            if (json.getString("code").equals("0")) {
                zhuce = "操作成功！";
                ((Activity) context).finish();
            } else {
                zhuce = json.getString("msg");
            }
            // The Toast is posted to the main thread's Looper, so the worker thread can end.
            showToast(context, zhuce);
            Log.i("aa", "get: " + zhuce);

        } catch (Exception e) {
            // The same text is shown for either branch when anything above throws.
            showToast(context, "注册失败！");
        }

    }

    /**
     * Starts the verification-code request on a new thread so the network call does not block the
     * caller.
     */
    public static void requestVerificationCode(final Context context, final String tele) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                register.postVerificationCodeRequest(context, tele);
            }
        }).start();
    }

    /**
     * Runs the request on the calling thread, so callers other than requestVerificationCode must
     * not call it on the main thread.
     */
    protected static void postVerificationCodeRequest(Context context, String tele) {
        try {
            String yanzhen = "user/verCode";
            String param = "appkey=" + AppKey.GetAppKEY(yanzhen) + "&tele=" + tele;
            yanzhen = HttpPost.sendPost(AppConstant.jiekouNam + "user/verCode", param);
            JSONObject json = new JSONObject(yanzhen);
            String s;
            // On code "0" a fixed confirmation is shown and the reply is logged; otherwise the
            // server's msg is shown.
            if (json.getString("code").equals("0")) {
                s = "验证码已发送请注意查收！！";
                Log.i("getcodr", "getcodr: " + json + "###" + tele + "###" + s);
            } else {
                s = json.getString("msg");
            }
            showToast(context, s);

        } catch (Exception e) {
            showToast(context, "验证码获取失败！");
        }
    }

    /** Shows a short toast from any thread: it is posted to the main thread. */
    static void showToast(final Context context, final String text) {
        // A Handler on the main Looper lets worker threads call this; the toast appears only once
        // the main thread runs the posted task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
