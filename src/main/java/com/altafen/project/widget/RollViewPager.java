/*
 * An auto-scrolling image pager: a Handler message loop advances one page every three seconds
 * while a running flag is set, and a page-change listener moves a highlight across indicator
 * ImageViews supplied by the caller. Callers must supply the indicator list, the image URL list
 * and the title TextView before startRoll. The page count comes from the indicators, each page
 * loads its image by position with BitmapUtils, and the title is cleared on every page change.
 * Touches pause the loop and resume it on release, a short tap reports the current page to the
 * click listener, and dispatchTouchEvent decides when the parent may take the gesture.
 */
package com.altafen.project.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.altafen.project.R;

import java.util.List;

/**
 * <p>Title：	轮播图画廊</p>
 */

public class RollViewPager extends ViewPager {

    /**
     * Message what used for every roll post, so removeMessages(ROLL) cancels any pending step.
     */
    private final int ROLL = 99;//轮播持续的标志
    private List<String> topNewsDescList;//顶部新闻每条新闻的描述

    private List<ImageView> topNewsPointList;//顶部新闻列表显示的轮播标志是由imageview构成
    private TextView top_news_title;

    private MypagerAdapter adapter;
    private Context ctx;
    private List<ImageView> iViews;

    /**
     * Index of the highlighted indicator, turned back to white on the next page change; it starts
     * at 0 to match the first page.
     */
    private int lastPointPosition = 0;
    private List<String> imageUrls;
    private BitmapUtils bitmapUtils;

    /**
     * Each message, while running, creates or refreshes the adapter, steps one page and posts the
     * next step, so the loop keeps itself going until isRunning is false or its messages are
     * removed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (isRunning) {
                if (adapter == null) {//设置适配器数据
                    adapter = new MypagerAdapter();
                    setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // The modulo wraps the last page back to the first without animation, e.g. with 4
                // pages, page 3 goes to (3+1)%4 = 0. At least one indicator is required, since a
                // count of zero would divide by zero.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), false);
                handler.sendEmptyMessageDelayed(ROLL, 3000);
            }

        };
    };
    /**
     * Checked only when a step arrives: clearing it ends the loop at the next message, which then
     * posts no successor.
     */
    private boolean isRunning = false;//标记是否在执行轮播动画
    private IOnItemClickListener itemClickListener;

    public RollViewPager(Context context) {
        super(context);
        ctx = context;
        // Images are cached under the app's files directory, and the zanwu drawable is shown when
        // a load fails.
        bitmapUtils = new BitmapUtils(getContext(), context.getFilesDir().getAbsolutePath());
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.zanwu);
        setOnPageChangeListener(pageChagedListener);
    }

    /**
     * 监听ViewPager中的页面切换事件
     */
    private OnPageChangeListener pageChagedListener = new OnPageChangeListener() {

        // 当页面被选中的时候触发该方法
        @Override
        public void onPageSelected(int position) {
            // position表示当前页面的位置，从0开始
            top_news_title.setText("");
            // Requires an indicator entry for every page position.
            topNewsPointList.get(lastPointPosition).setBackgroundResource(R.drawable.white);// 取消上一个亮点
            topNewsPointList.get(position).setBackgroundResource(R.drawable.red);// 添加亮点
            lastPointPosition = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // 当页面滚动,改变状态的时候调用
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 设置每条文本
     *
     * @param top_news_title 当前显示的文本
     * @param topNewsDescList   desc数组
     */
    public void setDescs(TextView top_news_title, List<String> topNewsDescList) {
        this.top_news_title = top_news_title;
        this.topNewsDescList = topNewsDescList;
        //第一条新闻做初始化，防止初始化UI的时候先显示别的信息
        top_news_title.setText("");
    }

    /**
     * 设置每个指示点
     *
     * @param topNewsPointList   指示点集合
     */
    public void setTopNewsPoints(List<ImageView> topNewsPointList) {
        this.topNewsPointList = topNewsPointList;
    }

    /**
     * Must hold at least as many URLs as there are indicators, because the page count comes from
     * the indicators and each page reads this list by its position.
     */
    public void setImageUrls(List<String> topNewsImageUrlList) {
        this.imageUrls = topNewsImageUrlList;
    }

    private class MypagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return topNewsPointList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // A fresh ImageView is inflated for each page and removed again in destroyItem, so
            // page views are not reused.
            ImageView image = (ImageView) View.inflate(getContext(), R.layout.viewpager_item, null);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            String imageurl = imageUrls.get(position);
            bitmapUtils.display(image, imageurl);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Creates or refreshes the adapter, then clears any queued step before posting one, so
     * repeated calls leave a single pending step three seconds out.
     */
    public void startRoll() {
        if (adapter == null) {
            adapter = new MypagerAdapter();
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        isRunning = true;
        handler.removeMessages(ROLL);
        handler.sendEmptyMessageDelayed(ROLL, 3000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-enables the flag but posts nothing; the loop resumes on a queued step, a touch
        // release or startRoll.
        isRunning = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop at its next message without removing that message from the queue.
        isRunning = false;
    }

    private int dispathDownX;
    private int dispathDownY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        System.out.println("action:" + ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the down point and claims the gesture, so the parent cannot intercept it
                // before the drag direction is known.
                dispathDownX = (int) ev.getX();
                dispathDownY = (int) ev.getY();
                //让父view不拦截子控件的事件
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                int disX = (int) Math.abs(ev.getX() - dispathDownX);
                int disY = (int) Math.abs(ev.getY() - dispathDownY);
                // A mostly vertical drag of more than 15 px goes to the parent, e.g. a move of (5,
                // 20) gives disY 20 > disX 5.
                if (disY > disX && disY > 15) {
                    //解除拦截
                    requestDisallowInterceptTouchEvent(false);
                } else if (getCurrentItem() == 0) {
                    // A finger dragged right makes this negative; the first page has no page
                    // before it, so the parent may take the drag.
                    if (dispathDownX - ev.getX() < 0) {
                        //能拖动第一张图片，我们才关闭父view的拦截
                        requestDisallowInterceptTouchEvent(false);
                    }
                } else if (getCurrentItem() == adapter.getCount() - 1) {
                    // Mirror case: a leftward drag on the last page has no further page to reveal.
                    if (dispathDownX - ev.getX() > 0) {
                        //能拖动最后一张图片，我们才关闭父view的拦截
                        requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    // Middle pages keep the drag for the pager in both directions.
                    requestDisallowInterceptTouchEvent(true);
                }
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int downX;
    private int downY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the loop and drops queued steps, so the page does not change under the
                // finger.
                isRunning = false;
                //清空所有消息
                handler.removeMessages(ROLL);
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a release within 20 px of the down point on both axes; longer moves
                // count as swipes and report no click.
                int upX = (int) ev.getX();
                int upY = (int) ev.getY();
                // 防止跟滑动的监听事件冲突
                if (Math.abs(downX - upX) < 20 && Math.abs(downY - upY) < 20) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(getCurrentItem());
                    }
                }
                isRunning = true;
                // Resumes the loop two seconds after release, whether or not a click was reported.
                handler.sendEmptyMessageDelayed(ROLL, 2000);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A parent that takes the gesture over ends it here instead of with an up.
                isRunning = true;
                handler.sendEmptyMessageDelayed(ROLL, 2000);
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Receives the 0-based page index from getCurrentItem on a tap.
     */
    public interface IOnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(IOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
