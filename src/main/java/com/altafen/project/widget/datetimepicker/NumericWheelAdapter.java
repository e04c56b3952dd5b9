/*
 * Lists the integers from minValue to maxValue inclusive, each optionally formatted, for WheelView
 * to show.
 */
package com.altafen.project.widget.datetimepicker;

import android.text.TextUtils;

/**
 * 从 minValue 到 maxValue 的整数列表
 */
public class NumericWheelAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    /**
     * @param format 列表项的格式（String.format），为空时显示数字本身
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included, so 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        int value = minValue + index;
        // Index 0 is minValue. With format %02d, the value 5 shows as 05.
        return TextUtils.isEmpty(format) ? Integer.toString(value) : String.format(format, value);
    }

    @Override
    public int getMaximumLength() {
        // Only the first and last items are measured. WheelView uses this number to set its width.
        return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
    }
}
