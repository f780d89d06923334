/* Stand-in for the AlertView library (com.bigkoo.alertview): an AlertDialog listing the destructive and other buttons
   plus a cancel button (an action sheet sits at the bottom of the screen); the choice goes to onItemClick. */
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public static final int CANCELPOSITION = -1;

    public enum Style {
        ActionSheet
    }

    private final AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others, Context context,
                     Style style, final OnItemClickListener onItemClickListener) {
        List<String> items = new ArrayList<>();
        if (destructive != null) items.addAll(Arrays.asList(destructive));
        if (others != null) items.addAll(Arrays.asList(others));
        // An AlertDialog message would hide the button list, so msg goes under the title.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(msg == null ? title : title + "\n" + msg);
        builder.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(AlertView.this, which);
            }
        });
        if (cancel != null) builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(AlertView.this, CANCELPOSITION);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(AlertView.this, CANCELPOSITION);
            }
        });
        dialog = builder.create();
        if (style == Style.ActionSheet) dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
