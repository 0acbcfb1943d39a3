/*
 * setManualTabs puts one TextView per label into an inner horizontal layout, and a tap only
 * reports its position. setCurrentPosition updates currentPosition, which updateTabStyles, the
 * queued scroll and onDraw all read. The scroll is posted so it uses laid-out tab bounds, and the
 * invalidate makes onDraw paint the indicator bar under the current tab's left and right edges.
 */
package com.ixvinix.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Scrollable row of text tabs with an indicator under the current one. The tabs are set by hand
 * (setManualTabs); a tap reports its position to the OnManualTabClickListener, and the owner then
 * moves the selection with setCurrentPosition.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnManualTabClickListener {
        void onTabClick(int position);
    }

    private static final int SELECTED_TEXT_COLOR = Color.WHITE;
    private static final int NORMAL_TEXT_COLOR = 0xFF9E9E9E;
    private static final int INDICATOR_COLOR = 0xFFFF6B00;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Heights and padding are in pixels, converted once from dp in the constructor.
     */
    private final int indicatorHeight;
    private final int tabPadding;
    private OnManualTabClickListener manualTabClickListener;
    private int currentPosition = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Makes the tab row at least as wide as the strip when the tabs are narrower than the
        // screen.
        setFillViewport(true);
        // A ViewGroup skips its own onDraw unless told otherwise, and the indicator is painted
        // there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorHeight = dp(3);
        tabPadding = dp(16);
        indicatorPaint.setColor(INDICATOR_COLOR);
    }

    /**
     * The result is truncated: at a density of 1.5, dp(3) is 4.5 px and becomes 4.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Replaces the tabs with one per label. */
    public void setManualTabs(List<String> labels) {
        tabsContainer.removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            // The lambda needs a final copy; the loop variable itself changes.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(labels.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setFocusable(true);
            tab.setOnClickListener(v -> {
                if (manualTabClickListener != null) {
                    // Only reports the tap, so the owner decides whether to call
                    // setCurrentPosition.
                    manualTabClickListener.onTabClick(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Keeps the position valid when the new list is shorter: with tab 4 current and 3 new
        // labels it falls back to 0. With no labels, onDraw finds no child and draws no indicator.
        if (currentPosition >= labels.size()) {
            currentPosition = 0;
        }
        updateTabStyles();
    }

    public void setOnManualTabClickListener(OnManualTabClickListener listener) {
        this.manualTabClickListener = listener;
    }

    /** Marks the tab at position as current and scrolls it into view. */
    public void setCurrentPosition(int position) {
        // Out-of-range positions, including any position on an empty strip, leave the selection as
        // it was.
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        currentPosition = position;
        updateTabStyles();
        // Posted so the tab's left and width come from a finished layout. Example: left 300, width
        // 100 and strip width 400 scroll to 300 − 150 = 150, centring the tab; the max stops at 0
        // for tabs near the start.
        post(() -> {
            View tab = tabsContainer.getChildAt(currentPosition);
            if (tab != null) {
                smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
            }
        });
        // Redraws so the indicator moves to the new tab.
        invalidate();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            // The selected state lets state-list backgrounds on the tabs follow the current
            // position.
            child.setSelected(i == currentPosition);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == currentPosition ? SELECTED_TEXT_COLOR : NORMAL_TEXT_COLOR);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt gives null for an index with no child, and then no indicator is drawn.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab != null) {
            int height = getHeight();
            canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, indicatorPaint);
        }
    }
}
