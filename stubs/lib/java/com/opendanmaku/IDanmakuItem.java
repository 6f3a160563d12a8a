// Stand-in for opendanmaku's IDanmakuItem: one bullet comment that DanmakuView moves from right to left.
package com.opendanmaku;

import android.graphics.Canvas;

public interface IDanmakuItem {
    /** Places the item: x of its left edge, y of its text baseline. */
    void setStartPosition(int x, int y);

    /** Draws the item where it is, then moves it one step left. */
    void doDraw(Canvas canvas);

    int getCurrX();

    int getWidth();

    /** True once the item has left the view on the left. */
    boolean isOut();
}
