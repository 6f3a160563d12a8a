/*
 * Swipe-to-reveal row: a ViewDragHelper moves only the content child horizontally, between 0 and
 * minus the menu's width. Every drag step shifts the menu by the same dx, so the two stay joined.
 * On release, the row settles open or shut depending on whether it was past half the menu width.
 * computeScroll advances that animation frame by frame. `offset` mirrors the content's left edge
 * so onLayout keeps the current position on relayout. close snaps back at once or animates, and
 * opening a row reports it to ViewDraghelperManager so any other open row closes.
 */
package com.pelvirel.free.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Row whose first child (the content) slides left to reveal the second child (the delete button)
 * laid out just right of it. Only one row is open at a time (ViewDraghelperManager).
 */
public class ViewDraghelpers extends FrameLayout {
    private ViewDragHelper dragHelper;
    /**
     * Left edge of the content: 0 when shut, -menuWidth when fully open.
     */
    private int offset = 0;

    public ViewDraghelpers(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getChildAt(0);
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // Keeps a scrolling parent, such as a list, from taking the gesture once a
                // horizontal drag has started.
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero horizontal range lets the helper treat horizontal movement as a drag
                // even when the content is clickable.
                return getChildAt(1).getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Limits the content to [-menuWidth, 0]. With a 200px menu, left 50 becomes 0 and
                // left -300 becomes -200.
                return Math.max(-getChildAt(1).getWidth(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                offset = left;
                // The menu is not captured, so it is moved by the same delta here to stay flush
                // against the content's right edge.
                getChildAt(1).offsetLeftAndRight(dx);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int menuWidth = getChildAt(1).getWidth();
                // The row opens only past half the menu: with 200px, left -101 opens, while -100
                // settles shut.
                boolean open = releasedChild.getLeft() < -menuWidth / 2;
                if (open) {
                    // Registering before settling makes the manager close the previously open row,
                    // animated, at the same time.
                    ViewDraghelperManager.getInstance().setOpen(ViewDraghelpers.this);
                }
                // Only starts the settle. computeScroll carries it on each frame, and
                // onViewPositionChanged keeps the menu and offset in step.
                dragHelper.settleCapturedViewAt(open ? -menuWidth : 0, 0);
                ViewCompat.postInvalidateOnAnimation(ViewDraghelpers.this);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View content = getChildAt(0);
        View menu = getChildAt(1);
        int width = right - left;
        // Content fills the row's width starting at offset, and the menu sits just past its right
        // edge. With width 1080, offset -200 and a 200px menu, content spans -200..880 and the
        // menu 880..1080.
        content.layout(offset, 0, offset + width, content.getMeasuredHeight());
        menu.layout(offset + width, 0, offset + width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only once the helper detects a drag, so taps still reach the row's children.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view after the helper has
        // captured it.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame steps the settle and requests another frame until the helper reports it has
        // finished.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Closes the row, sliding it back, or at once when animate is false.
     */
    void close(boolean animate) {
        if (animate) {
            dragHelper.smoothSlideViewTo(getChildAt(0), 0, 0);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Ends any running settle first, so offset holds the final position before both
            // children are moved back by it.
            dragHelper.abort();
            getChildAt(0).offsetLeftAndRight(-offset);
            getChildAt(1).offsetLeftAndRight(-offset);
            // Moving the views directly bypasses the drag callback, so offset is reset by hand to
            // match the shut layout.
            offset = 0;
        }
    }
}
