package com.pelvirel.free.utils;

import android.app.Activity;
import android.view.View;

public class FullScreenUtils {

    /**
     * Toggles the navigation bar, the status bar and immersive sticky mode.
     */
    public static void toggleHideyBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int options = decor.getSystemUiVisibility();
        options ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        options ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        options ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decor.setSystemUiVisibility(options);
    }
}
