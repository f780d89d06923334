/*
 * Builds a no-title dialog in code. create() stacks a centred title, the message and a button in a
 * padded vertical layout and sets it as the content of a new InfoDialog. The builder only stores
 * the texts and the listener until create() runs, so the setters can come in any order, and each
 * create() returns a new dialog.
 */
package com.garlanor.cancanwan.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small message dialog: a title, a message and one button. The button runs its listener and
 * then closes the dialog.
 */
public class InfoDialog extends Dialog {

    public InfoDialog(Context context) {
        super(context);
        // The no-title feature must be requested before any content is set, so it happens here and
        // create() sets the content afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String buttonText;
        private View.OnClickListener buttonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setButton(String text, View.OnClickListener listener) {
            this.buttonText = text;
            this.buttonListener = listener;
            return this;
        }

        public InfoDialog create() {
            final InfoDialog dialog = new InfoDialog(context);
            // This is 16dp in pixels, truncated: at density 2.75 it is 44px, used for the outer
            // padding and for the gap above and below the message.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);

            TextView titleView = new TextView(context);
            titleView.setText(title);
            // setTextSize with one argument takes scaled pixels.
            titleView.setTextSize(18);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);

            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setPadding(0, pad, 0, pad);
            root.addView(messageView);

            Button button = new Button(context);
            button.setText(buttonText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing listener is allowed; the button then only closes the dialog.
                    if (buttonListener != null) {
                        buttonListener.onClick(v);
                    }
                    // Dismissing runs after the listener, so the listener still sees the dialog
                    // showing.
                    dialog.dismiss();
                }
            });
            root.addView(button);

            dialog.setContentView(root);
            return dialog;
        }
    }
}
