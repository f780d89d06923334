package com.garlanor.address.adapter;

import com.garlanor.address.model.City;

/**
 * What the picker reports back to the screen that showed it.
 */
public interface OnPickListener {
    /**
     * A city was tapped; position is its row in the picker's list (0 is the located city).
     */
    void onPick(int position, City data);

    void onLocate();

    /**
     * The picker was closed with back or 取消, without a pick.
     */
    void onCancel();
}
