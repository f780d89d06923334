/*
 * Signs a user in by phone number and password on a background thread. It posts form parameters to
 * the user/login endpoint and, when the reply's code is "0", copies the returned profile into the
 * static user fields and saves them with CacheUtils. It then updates the PageWoDe views, finishes
 * the calling screen and shows a toast. Any other code or any exception yields an error toast
 * instead, and context must be an Activity because it is cast to one.
 */
package com.garlanor.cancanwan.UserInformation;

import android.app.Activity;
import android.content.Context;

import com.garlanor.cancanwan.Activity.CanCanWanActivity;
import com.garlanor.cancanwan.Comm.AppConstant;
import com.garlanor.cancanwan.Comm.AppKey;
import com.garlanor.cancanwan.Json.ChildrenThreadImage;
import com.garlanor.cancanwan.Json.HttpPost;
import com.garlanor.cancanwan.Utils.CacheUtils;
import com.garlanor.cancanwan.Utils.UrlUtil;
import com.garlanor.cancanwan.View.PageWoDe;

import org.json.JSONObject;

import java.net.URLEncoder;

public class login {

    public static void login(final Context context, final String usname, final String pow, final String deviceTokens) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                login.get(context, usname, pow, deviceTokens,true);
            }
        }).start();
    }

    /**
     * below decides whether the success toast is shown; login always passes true.
     */
    private static void get( Context context, String usname, String pow,String deviceTokens,boolean below) {
        try{
            // Only the password is URL-encoded; the phone number and device token are put into the
            // form string as given.
            String param="appkey="+AppKey.GetAppKEY("user/login")+"&tele="+usname+"&password="+URLEncoder.encode(pow, "UTF-8")+"&appType=Android&deviceTokens="+deviceTokens;
            String str_return=HttpPost.sendPost(AppConstant.jiekouNam+"user/login",param);
            JSONObject json = new JSONObject(str_return);
            // code is read as a string and compared with "0"; a reply that is not JSON or lacks
            // code or a data field throws and ends in the catch.
            if(json.getString("code").equals("0")){

                JSONObject jsondata=json.getJSONObject("data");
                user.img=jsondata.getString("img");
                user.uid=jsondata.getString("uid");
                user.nickname=jsondata.getString("nickname");
                user.sex=jsondata.getString("sex");
                user.tele=jsondata.getString("tele");
                user.token=jsondata.getString("token");
                user.loginflg=true;

                // The avatar URL is decoded before it is handed to ChildrenThreadImage for
                // PageWoDe.userimage.
                ChildrenThreadImage.SetChildrenThreadImage(UrlUtil.getURLDecoderString(user.img), PageWoDe.userimage);

                // The nickname update is posted through CanCanWanActivity.uihandler instead of
                // being made on this worker thread.
                CanCanWanActivity.uihandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PageWoDe.username.setText(user.nickname);
                    }
                });
                // Saving must follow the assignments above, because s_userdata reads the values
                // from the static user fields.
                s_userdata(context);
                ((Activity) context).finish();
                PageWoDe.setuserdata();
                // With below false the method returns here, before the success toast.
                if(below==false){
                    return;
                }
                // The Toast is posted to the main thread so this worker thread can end.
                register.showToast(context, "登陆成功");

            }else{
                register.showToast(context, "用户信息不正确！！");
            }
        }catch (Exception e){
            register.showToast(context, "登陆失败！");
        }

    }

    /**
     * Writes the static user fields to CacheUtils under keys matching their names: loginflg as a
     * boolean, the other six as strings.
     */
    public static void s_userdata(Context context){

        CacheUtils.setString(context,"img", user.img);
        CacheUtils.setString(context,"uid", user.uid);
        CacheUtils.setString(context,"nickname", user.nickname);
        CacheUtils.setString(context,"sex",user.sex);
        CacheUtils.setString(context,"tele",user.tele);
        CacheUtils.setString(context,"token",user.token);
        CacheUtils.setBoolean(context,"loginflg",user.loginflg);
    }

}
