/*
 * Tab strip for a ViewPager: one equal-width TextView per adapter page, inside a horizontally
 * scrolling container. setViewPager builds the tabs from the pager's current adapter and registers
 * a page listener. Both tab clicks and page changes go through select, which recolours the titles,
 * records the index and invalidates the view. onDraw then paints a 2dp bar in the selected colour
 * under the tab at that index.
 */
package com.pelvirel.free.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvirel.free.R;

/**
 * Tab bar of equal-width titles for a ViewPager; the selected tab is blue and underlined.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private LinearLayout tabsContainer;
    private ViewPager viewPager;
    private int selected = 0;
    private int selectedColor;
    private Paint paint = new Paint();
    private int lineHeight;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the view's width so the weight-1 tabs share the full width
        // rather than wrapping their text.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default, and the underline is drawn there.
        setWillNotDraw(false);
        selectedColor = getResources().getColor(R.color.color_0096ff);
        paint.setColor(selectedColor);
        // Underline thickness: 2dp in pixels, for example 4 at density 2.0.
        lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The pager must already have its adapter. getCount and getPageTitle are read here, so a null
     * adapter fails, and tabs reflect only the pages present at this moment.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting the page is enough here, because the pager's listener then calls
                    // select.
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the width evenly. With 4 tabs, each gets a quarter.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Syncs colours and underline with whatever page the pager already shows.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? selectedColor : Color.DKGRAY);
        }
        // Forces onDraw so the underline moves under the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index with no tab, for example before any tabs exist, and
        // then no line is drawn.
        View tab = tabsContainer.getChildAt(selected);
        if (tab != null) {
            // The bar spans the tab's left and right edges within the container and occupies the
            // bottom lineHeight pixels of this view.
            canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), paint);
        }
    }
}
