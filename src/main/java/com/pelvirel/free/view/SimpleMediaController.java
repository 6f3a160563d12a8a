package com.pelvirel.free.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Place of the player's media controller; the player binds it but never uses it.
 */
public class SimpleMediaController extends FrameLayout {

    public SimpleMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
