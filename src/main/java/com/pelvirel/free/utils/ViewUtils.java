/*
 * Wraps findViewById and layout inflation. find casts the result to the type the caller assigns it
 * to, so a mismatched type fails with ClassCastException at the call site.
 */
package com.pelvirel.free.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ViewUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    public static View getLayout(Context context, int layoutRes) {
        // Inflated with no parent, so the root's layout parameters are applied only once it is
        // added to a container.
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }
}
