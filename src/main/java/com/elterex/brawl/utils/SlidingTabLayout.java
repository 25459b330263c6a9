/*
 * Builds a horizontal tab row for a ViewPager. setCustomTabView must come before setViewPager,
 * which inflates each tab from the layout it names. setCustomTabColorizer can come at any time and
 * redraws. setViewPager rebuilds the tabs from the adapter and adds a page listener that passes
 * scroll and selection events to TabStrip.moveIndicator. moveIndicator marks the selected tab, and
 * onDraw then paints the bar.
 */
package com.elterex.brawl.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager: one tab per page, titled by the adapter's getPageTitle. Tapping
 * a tab shows its page, and an indicator in the colorizer's colour follows the page shown.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Chooses the bar's colour for a position. TabStrip asks for it on each draw and draws no bar
     * while no colorizer is set.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip tabStrip;
    /**
     * Must be set through setCustomTabView before setViewPager inflates any tabs.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the scroll view's width, so the weighted tabs fill it when they
        // fit.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each tab is inflated from layoutResId; its title goes into textViewId, or into the layout
     * itself when textViewId is 0.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.colorizer = tabColorizer;
        tabStrip.invalidate();
    }

    public void setViewPager(final ViewPager pager) {
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            // With textViewId 0 the inflated root must itself be a TextView, or the cast throws.
            TextView title = tabViewTextViewId == 0 ? (TextView) tab : (TextView) tab.findViewById(tabViewTextViewId);
            title.setText(adapter.getPageTitle(i));
            // Copied into a final local so each listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the strip's width.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 toward 1 as the pager moves from position to position
                // + 1, and the bar is drawn that fraction of the way across.
                tabStrip.moveIndicator(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Zero offset puts the bar exactly under the selected tab.
                tabStrip.moveIndicator(position, 0f);
            }
        });
        // Places the bar on the page already shown, before any scroll event arrives.
        tabStrip.moveIndicator(pager.getCurrentItem(), 0f);
    }

    /**
     * Holds the tabs and draws the indicator under the selected one, sliding toward the next tab
     * while the pager is dragged.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int thickness;
        private TabColorizer colorizer;
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; without this the bar would never be painted.
            setWillNotDraw(false);
            // 3 dp in pixels; at density 2.0 the bar is 6 px thick.
            thickness = Math.round(3 * context.getResources().getDisplayMetrics().density);
        }

        void moveIndicator(int position, float offset) {
            this.position = position;
            this.offset = offset;
            for (int i = 0; i < getChildCount(); i++) {
                // Only the tab at position is marked selected, so tab layouts can use state-based
                // styling.
                getChildAt(i).setSelected(i == position);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Draws nothing before a colorizer is set, or while position points past the tabs, for
            // example before setViewPager adds them.
            if (colorizer == null || position >= getChildCount()) return;
            View tab = getChildAt(position);
            float left = tab.getLeft();
            float right = tab.getRight();
            if (offset > 0f && position + 1 < getChildCount()) {
                View next = getChildAt(position + 1);
                // Moves each edge toward the next tab's edge. With left 0, a next left of 200 and
                // offset 0.25, left becomes 50.
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            // The colour comes from position, the left-hand page, for the whole drag.
            paint.setColor(colorizer.getIndicatorColor(position));
            // The bar fills the bottom thickness pixels of the strip.
            canvas.drawRect(left, getHeight() - thickness, right, getHeight(), paint);
        }
    }
}
