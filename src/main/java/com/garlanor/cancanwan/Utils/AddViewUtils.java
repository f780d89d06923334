package com.garlanor.cancanwan.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a list of views out as a grid inside a LinearLayout: one horizontal row per perRow views,
 * rows stacked from top to bottom.
 */
public class AddViewUtils {

    /** Each view gets a width x height cell. Returns the rows it added to father. */
    public static List<View> AddView(Context context, LinearLayout father, List<View> views, int perRow,
                                     int width, int height) {
        return addRows(context, father, views, perRow, width, height, true);
    }

    /** Each view keeps its own layout params (wrap_content when it has none). */
    public static <T extends View> List<T> AddView(Context context, LinearLayout father, List<T> views,
                                                   int perRow) {
        addRows(context, father, views, perRow, 0, 0, false);
        return views;
    }

    private static List<View> addRows(Context context, LinearLayout father, List<? extends View> views, int perRow,
                                      int width, int height, boolean sized) {
        father.setOrientation(LinearLayout.VERTICAL);
        List<View> rows = new ArrayList<>();
        LinearLayout row = null;
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            // A view laid out by an earlier call still sits in that call's row; it is taken out,
            // and the row is dropped once it is empty.
            ViewGroup oldParent = (ViewGroup) v.getParent();
            if (oldParent != null) {
                oldParent.removeView(v);
                if (oldParent.getChildCount() == 0 && oldParent.getParent() == father) {
                    father.removeView(oldParent);
                }
            }
            if (i % perRow == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                rows.add(row);
                father.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            if (sized) {
                row.addView(v, new LinearLayout.LayoutParams(width, height));
            } else {
                row.addView(v);
            }
        }
        return rows;
    }
}
