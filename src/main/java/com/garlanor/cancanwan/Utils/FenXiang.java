/*
 * Sends plain text to whichever app the user chooses.
 */
package com.garlanor.cancanwan.Utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares through the system share sheet.
 */
public class FenXiang {

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser shows the picker every time, even when a default app for text is set.
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }
}
