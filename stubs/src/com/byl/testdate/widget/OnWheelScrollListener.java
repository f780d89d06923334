/* Stand-in for the com.byl.testdate.widget wheel: told when the user starts and stops turning a WheelView. */
package com.byl.testdate.widget;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
