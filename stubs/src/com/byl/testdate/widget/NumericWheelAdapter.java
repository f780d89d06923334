/* Stand-in for the com.byl.testdate.widget wheel: the numbers minValue..maxValue as wheel items, optionally
   formatted (e.g. "%02d"). */
package com.byl.testdate.widget;

/**
 * Item i is minValue + i, so minValue 1 and maxValue 12 give 12 items, index 0 showing "1".
 */
public class NumericWheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public String getItem(int index) {
        int value = minValue + index;
        return format == null ? Integer.toString(value) : String.format(format, value);
    }
}
