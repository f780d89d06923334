/*
 * Shows short toasts through one reused Toast built from ImageLoaderConfig.application; repeated
 * calls only change its text and show it again.
 */
package com.garlanor.cancanwan.Utils;

import android.widget.Toast;

import com.garlanor.cancanwan.Comm.ImageLoaderConfig;

public class ToastUtil {

    private static Toast toast;

    public static void showToast(String msg){
        if (toast == null){
            toast = Toast.makeText(ImageLoaderConfig.application,msg,Toast.LENGTH_SHORT);
        }else{
            toast.setText(msg);
        }

        toast.show();
    }

}
