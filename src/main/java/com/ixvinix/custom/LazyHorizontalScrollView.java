/*
 * Horizontal scroll view that reports, shortly after the finger lifts, whether its content sits at
 * the start, at the end or in between. initContent must be called once the child is in place: it
 * captures the first child and installs the touch listener. On ACTION_UP the listener posts a
 * delayed message, and the handler compares the scroll offset with the content and view widths.
 * onScrollChanged keeps scrollX current for relative smooth scrolls.
 */
package com.ixvinix.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class LazyHorizontalScrollView extends HorizontalScrollView {
    public int scrollX;
    public View contentView;
    public OnLazyScrollListener scrollListener;

    public interface OnLazyScrollListener {

        void onReachStart();
        void onScrolledMiddle();
        void onReachEnd();
    }

    /**
     * Every message code takes the same path. The end test runs first, so content no wider than
     * the view reports end, not start.
     */
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    if (contentView.getMeasuredWidth() <= getScrollX() + getWidth()) {
                        if (scrollListener != null) {
                            scrollListener.onReachEnd();
                        }
                    } else if (getScrollX() == 0) {
                        if (scrollListener != null) {
                            scrollListener.onReachStart();
                        }
                    } else {
                        if (scrollListener != null) {
                            scrollListener.onScrolledMiddle();
                        }
                    }
            }
        }
    };

    public LazyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToLeft() {
        fullScroll(View.FOCUS_LEFT);
    }

    public void scrollToRight() {
        fullScroll(View.FOCUS_RIGHT);
    }

    public OnTouchListener touchListener = new OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The position is read 200 ms after ACTION_UP, so a fling still moving may report
            // middle. Returning false leaves normal scrolling intact.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (contentView != null) {
                    if (scrollListener != null) {
                        scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(0), 200);
                    }
                }
            }
            return false;
        }
    };

    public final void installTouchListener() {
        setOnTouchListener(touchListener);
    }

    /**
     * Offsets from the last recorded position with y fixed at 0, e.g. scrollX 100 and deltaX -40
     * scroll to 60.
     */
    public void smoothScrollByOffset(int deltaX) {
        // Change scrolling position
        int x = this.scrollX + deltaX;
        this.smoothScrollTo(x, 0);
    }

    /**
     * With no child yet, no listener is installed and no position callbacks ever fire.
     */
    public void initContent() {
        contentView = getChildAt(0);
        if (contentView != null) {
            this.installTouchListener();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Stored so smoothScrollByOffset starts from the latest offset.
        scrollX = l;
    }

    public void setOnScrollListener(OnLazyScrollListener listener) {
        this.scrollListener = listener;
    }
}
