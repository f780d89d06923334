/*
 * Shows short or long toasts through one Toast held in a public static field. A new message
 * replaces the text and duration of that same toast instead of queueing another. The context
 * passed on the first call creates the toast; later calls ignore their context.
 */
package com.garlanor.cancanwan.Utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUitls {
    public static Toast mToast;

    public static void showShortToast(Context context, String ToastStr){
        if(mToast==null){
            mToast = Toast.makeText(context, ToastStr, Toast.LENGTH_SHORT);
        }else{
            mToast.setText(ToastStr);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showLongToast(Context context, String ToastStr){
        if(mToast==null){
            mToast = Toast.makeText(context, ToastStr, Toast.LENGTH_LONG);
        }else{
            mToast.setText(ToastStr);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }
}
