package com.garlanor.cancanwan.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * A dialog around a layout or a ready view, set up through its Builder: the window gravity, the
 * theme, whether a touch outside closes it, texts and click listeners on views inside it.
 */
public class DialogUtils extends Dialog {

    private DialogUtils(Builder builder) {
        super(builder.context, builder.resStyle);
        setContentView(builder.view);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        getWindow().setGravity(builder.gravity);
    }

    public static class Builder {
        private Context context;
        private View view;
        private int gravity = Gravity.CENTER;
        private int resStyle = 0;
        private boolean cancelTouchout;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(int layoutId) {
            view = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public Builder view(View v) {
            view = v;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder style(int resStyle) {
            this.resStyle = resStyle;
            return this;
        }

        public Builder cancelTouchout(boolean cancel) {
            this.cancelTouchout = cancel;
            return this;
        }

        /** Sets the text of the TextView with viewId inside the dialog view. */
        public Builder settext(String text, int viewId) {
            ((TextView) view.findViewById(viewId)).setText(text);
            return this;
        }

        public Builder addViewOnclick(int viewId, View.OnClickListener listener) {
            view.findViewById(viewId).setOnClickListener(listener);
            return this;
        }

        public DialogUtils build() {
            return new DialogUtils(this);
        }
    }
}
