/*
 * Source of wheel items: a count, the text at each index, and the longest possible item length.
 */
package com.altafen.project.widget.datetimepicker;

public interface WheelAdapter {
    /**
     * 返回列表的长度
     */
    int getItemsCount();

    /**
     * 按下标返回列表项
     */
    String getItem(int index);

    /**
     * 列表项可能具有的最大长度
     */
    int getMaximumLength();
}
