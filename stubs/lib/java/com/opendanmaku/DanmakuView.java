// Stand-in for opendanmaku's DanmakuView: queued items enter at the right edge, one after another in a few
// rows, and scroll to the left; an item is dropped once it has left the view. show()/hide() toggle visibility.
package com.opendanmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DanmakuView extends View {
    private final LinkedList<IDanmakuItem> waiting = new LinkedList<>();
    private final List<IDanmakuItem> running = new ArrayList<>();
    private final IDanmakuItem[] rowLast = new IDanmakuItem[3];
    private final int rowHeight;
    private final int gap;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = Math.round(28 * density);
        gap = Math.round(24 * density);
    }

    public void addItemToHead(IDanmakuItem item) {
        waiting.addFirst(item);
        invalidate();
    }

    /** replace: drop the items still waiting before queueing these. */
    public void addItem(List<IDanmakuItem> items, boolean replace) {
        if (replace) {
            waiting.clear();
        }
        waiting.addAll(items);
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void clear() {
        waiting.clear();
        running.clear();
        Arrays.fill(rowLast, null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rows = Math.max(1, Math.min(rowLast.length, getHeight() / rowHeight));
        for (int r = 0; r < rows && !waiting.isEmpty(); r++) {
            IDanmakuItem last = rowLast[r];
            if (last == null || last.getCurrX() + last.getWidth() + gap < getWidth()) {
                IDanmakuItem item = waiting.poll();
                item.setStartPosition(getWidth(), (r + 1) * rowHeight - rowHeight / 4);
                rowLast[r] = item;
                running.add(item);
            }
        }
        Iterator<IDanmakuItem> it = running.iterator();
        while (it.hasNext()) {
            IDanmakuItem item = it.next();
            item.doDraw(canvas);
            if (item.isOut()) {
                it.remove();
            }
        }
        if (!running.isEmpty() || !waiting.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
