/*
 * Stops user swiping on a ViewPager while swipeDisabled is true, which is its default, so pages
 * change only from code.
 */
package com.ixvinix.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class SwipeDisabledViewPager extends ViewPager {
    public SwipeDisabledViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public boolean swipeDisabled = true;

    @Override
    public boolean onInterceptTouchEvent (MotionEvent ev){
        // Returning false from both handlers means the pager neither intercepts nor consumes
        // touches, so children still get them but drags never move pages.
        if (swipeDisabled)
            return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swipeDisabled)
            return false;
        return super.onTouchEvent(ev);
    }
}
