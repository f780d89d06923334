/*
 * Inflates the start screen layout and makes its li_ji_ti_yan button open CanCanWanActivity_ and
 * close the current screen.
 */
package com.garlanor.cancanwan.View;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.Activity.CanCanWanActivity_;
import com.garlanor.cancanwan.Activity.StartActivity;

public class starView extends LinearLayout {

    public starView(final Context context) {
        super(context);
        View v=LayoutInflater.from(context).inflate(R.layout.view_star,null);
        addView(v);
        findViewById(R.id.li_ji_ti_yan).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context is cast to StartActivity, so this view must be built from that
                // activity; finishing it removes the start screen.
                Intent isIntent = new Intent(context,
                        CanCanWanActivity_.class);
                ((StartActivity) context).startActivity(isIntent);
                ((StartActivity) context).finish();
            }
        });
    }
}
