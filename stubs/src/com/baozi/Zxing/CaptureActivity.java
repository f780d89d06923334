/* Stand-in for the QR scanner (com.baozi.Zxing.CaptureActivity): the camera scanner is not part of this build; this
   screen only says so and, on back, finishes with RESULT_CANCELED (no scan result). */
package com.baozi.Zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("扫码功能的替身：此版本不含二维码扫描\n(QR scanner stand-in: no scanning in this build)");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
