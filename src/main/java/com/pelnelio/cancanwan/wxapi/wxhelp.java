/*
 * Keeps the WeChat API handle and the page to share in static fields and sends that page to WeChat
 * as a webpage message. wechatShare reads wxApi, url, title, content and bitmap at call time, so
 * they must be assigned first; url is also what the popup's copy option puts on the clipboard.
 * showPopFormBottom opens that popup at the bottom of the parent's window and dims the window
 * until it is dismissed.
 */
package com.pelnelio.cancanwan.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.garlanor.cancanwan.Utils.BitmapUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信帮助
 * 分享
 */

public class wxhelp {

    public static IWXAPI wxApi;
    public static String url;
    public static Bitmap bitmap;
    public static String content;
    public static String title;
    private static byte[] bitmapByte;

    /**
     * Flag picks the destination: 0 sends to a chat, any other value to Moments, e.g. 1 or 2.
     */
    public static void wechatShare(int flag, Context context){
        // Without WeChat installed, nothing is sent and only a toast appears.
        boolean isInstallWx = wxApi.isWXAppInstalled();
        if(!isInstallWx){
            Toast.makeText(context, "你好未安装微信!", Toast.LENGTH_SHORT).show();
            return;
        }

        //初始化一个WXWebpageObject对象，填写分享的网页地址
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        //用该对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;

        bitmapByte = BitmapUtil.bmpToByteArray(bitmap, true);
        msg.thumbData = bitmapByte;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());  //transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        //调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    /**
     * 将popWindow展示在屏幕底端，并设置背景半透明
     */
    public static void showPopFormBottom(View parent){
        // The parent's context must be an Activity because of the window casts below.
        final TakePhotoPopWin takePhotoPop=new TakePhotoPopWin(parent.getContext());
        takePhotoPop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置背景半透明
        final WindowManager.LayoutParams params=((Activity) parent.getContext()).getWindow().getAttributes();
        // Half opacity dims the host window; the dismiss listener writes the same params object
        // back with alpha 1.0 to undo it.
        params.alpha=0.5f;
        ((Activity) parent.getContext()).getWindow().setAttributes(params);
        takePhotoPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha=1.0f;
                ((Activity) parent.getContext()).getWindow().setAttributes(params);
            }
        });
    }
}
