/*
 * Gives each row extra bottom space and draws the divider drawable inside it. getItemOffsets
 * reserves height plus the top and bottom margins under every child. onDraw paints the drawable in
 * that gap, inset horizontally by the list padding and the left and right margins.
 */
package com.pelvirel.free.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of the given drawable below each row of a vertical list.
 */
public class Divider extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private int marginLeft, marginTop, marginRight, marginBottom;
    private int height;

    public Divider(Drawable divider, int orientation) {
        this.divider = divider;
        // Starts at the drawable's intrinsic height, which is -1 for a drawable without one.
        // setHeight overrides it.
        this.height = divider.getIntrinsicHeight();
    }

    public void setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    public void setHeight(int px) {
        height = px;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height + marginTop + marginBottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts marginTop below the child's bottom margin. For example, a child
            // ending at y 300 with bottomMargin 0, marginTop 4 and height 2 gets a line from 304
            // to 306.
            int top = child.getBottom() + params.bottomMargin + marginTop;
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }
}
