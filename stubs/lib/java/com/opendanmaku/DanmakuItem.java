// Stand-in for opendanmaku's DanmakuItem: a line of text moving left a few pixels a frame (DanmakuView moves it to its right edge when it starts).
package com.opendanmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class DanmakuItem implements IDanmakuItem {
    private final CharSequence text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int step;
    private final int width;
    private int x;
    private int y;

    public DanmakuItem(Context context, CharSequence text, int startX) {
        this.text = text;
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setShadowLayer(2 * density, density, density, Color.BLACK);
        step = Math.max(1, Math.round(2 * density));
        width = (int) paint.measureText(this.text, 0, this.text.length());
        x = startX;
    }

    @Override
    public void setStartPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void doDraw(Canvas canvas) {
        canvas.drawText(text, 0, text.length(), x, y, paint);
        x -= step;
    }

    @Override
    public int getCurrX() {
        return x;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public boolean isOut() {
        return x + width < 0;
    }
}
