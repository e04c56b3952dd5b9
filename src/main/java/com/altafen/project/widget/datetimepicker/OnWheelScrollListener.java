package com.altafen.project.widget.datetimepicker;

/**
 * 滚轮滚动监听器
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始的回调
     *
     * @param wheel 滚轮
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束的回调
     *
     * @param wheel 滚轮
     */
    void onScrollingFinished(WheelView wheel);
}
