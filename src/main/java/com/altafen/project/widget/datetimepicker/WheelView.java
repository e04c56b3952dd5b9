/*
 * Draws a vertical picker wheel from a WheelAdapter and turns drags and flings into item changes.
 * Scroll steps and fling steps both pass through doScroll, which keeps a pixel offset smaller than
 * one row and moves currentItem by whole rows, notifying change listeners. computeScroll keeps a
 * fling going from the Scroller until it ends. finishScrolling then snaps to the nearest item and
 * notifies scroll listeners. Set an adapter before use: until then, touches are swallowed and
 * nothing is drawn.
 */
package com.altafen.project.widget.datetimepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.altafen.project.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件：竖直显示 VISIBLE_ITEMS 项，中间一项为当前项；拖动、快速滑动选择，松手后停在最近的一项
 */
public class WheelView extends View {
    /**
     * Sets the measured height. onDraw paints one extra row above and below these, so rows sliding
     * in are visible.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private String label = "";
    private boolean cyclic = false;
    /** 列表相对当前项的偏移，单位像素，向下为正 */
    private int offset = 0;
    /**
     * True from onFling until the Scroller finishes or a new touch lands. While it is set,
     * ACTION_UP does not snap, because computeScroll snaps later.
     */
    private boolean flinging = false;
    /**
     * The Scroller position already applied, so each computeScroll passes doScroll only the change
     * since the previous frame.
     */
    private int lastFlingY;
    private Paint paint;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling, and clearing flinging keeps computeScroll
                // from applying its old positions.
                scroller.forceFinished(true);
                flinging = false;
                for (OnWheelScrollListener l : scrollingListeners) {
                    l.onScrollingStarted(WheelView.this);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous point minus the new one. Negating it makes a downward
                // drag positive, the same direction as offset.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastFlingY = 0;
                // Flings from 0 at the finger's velocity with very wide bounds, so the Scroller
                // never stops the wheel. The ends of a non-cyclic wheel are clamped in doScroll
                // instead.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                flinging = true;
                // This redraw calls computeScroll, which starts feeding the fling into doScroll.
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // 换成更短的列表（例如某月的天数）时停在最后一项
        if (currentItem >= adapter.getItemsCount()) {
            currentItem = adapter.getItemsCount() - 1;
        }
        // A new layout is requested because the measured width depends on the adapter's longest
        // item.
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // The offset is cleared so the new item is drawn centred rather than partway through a
        // drag.
        offset = 0;
        changeItem(index);
        invalidate();
    }

    private void changeItem(int index) {
        // Listeners are told only about real changes, with both the old and the new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, index);
            }
        }
    }

    private int getItemHeight() {
        // Each row is twice the text size, so 18sp text gives 36sp rows.
        return (int) (paint.getTextSize() * 2);
    }

    /** 移动 delta 像素，每满一项的高度当前项前进或后退一项 */
    private void doScroll(int delta) {
        int h = getItemHeight();
        offset += delta;
        // Integer division truncates toward zero, so the offset keeps its sign and stays under one
        // row. For example, with h 36, offset 10 and delta 30: offset becomes 40, count 1, offset
        // 4, and the item above becomes current.
        int count = offset / h;
        offset -= count * h;
        // Content moving down by whole rows brings earlier items to the centre.
        int pos = currentItem - count;
        int n = adapter.getItemsCount();
        if (cyclic) {
            // Wraps into 0..n-1 for negative values too: pos -1 with 12 items gives 11.
            pos = (pos % n + n) % n;
        } else if (pos < 0 || pos >= n) {
            // Past an end, the wheel stays on the first or last item and drops the leftover
            // offset, so it cannot be dragged beyond the end.
            pos = pos < 0 ? 0 : n - 1;
            offset = 0;
        }
        changeItem(pos);
        invalidate();
    }

    /** 停在最近的一项 */
    private void finishScrolling() {
        int h = getItemHeight();
        // When the wheel is more than half a row past the current item, it scrolls the rest of
        // that row. With h 36 and offset 20, it scrolls 16 more to 36, and the earlier item
        // becomes current. With offset -20, it scrolls -16 and the next item becomes current.
        // Otherwise it springs back.
        if (Math.abs(offset) > h / 2) {
            doScroll(offset > 0 ? h - offset : -h - offset);
        }
        // Cleared in every case, so the chosen row ends exactly centred.
        offset = 0;
        invalidate();
        for (OnWheelScrollListener l : scrollingListeners) {
            l.onScrollingFinished(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        gestureDetector.onTouchEvent(event);
        // Checked after the detector because onFling runs on this same ACTION_UP and sets
        // flinging. A fling snaps when it ends, in computeScroll.
        if (event.getAction() == MotionEvent.ACTION_UP && !flinging) {
            finishScrolling();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (flinging) {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                doScroll(y - lastFlingY);
                lastFlingY = y;
            } else {
                flinging = false;
                finishScrolling();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int length = adapter == null ? 0 : adapter.getMaximumLength();
        // The width of the digit 0 times the longest item's length, plus the label's width, plus
        // one row height.
        int width = (int) (paint.measureText("0") * length + paint.measureText(label)) + getItemHeight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int h = getItemHeight();
        int n = adapter.getItemsCount();
        float x = getWidth() / 2;
        int center = getHeight() / 2;
        // 当前项上下的两条线
        paint.setColor(getResources().getColor(R.color.linehui));
        // The two lines lie half a row above and below the centre and frame the current item.
        canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, paint);
        canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, paint);
        // i runs from -3 to 3: the five visible rows plus one beyond each edge, which a nonzero
        // offset can bring into view.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % n + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            String text = adapter.getItem(index);
            if (i == 0) {
                paint.setColor(getResources().getColor(R.color.hei));
                // Only the centred item is drawn in the dark colour with the label added.
                text = text + label;
            } else {
                paint.setColor(getResources().getColor(R.color.hui));
            }
            // Rows are h apart and shifted by the drag offset. Adding a third of the text size
            // lowers the baseline so the text sits near the middle of its row.
            float y = center + i * h + offset + paint.getTextSize() / 3;
            canvas.drawText(text, x, y, paint);
        }
    }
}
