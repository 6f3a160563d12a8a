package com.pelvirel.free.utils;

import android.content.Context;
import android.content.Intent;

public class ActivtyUtils {

    /**
     * Starts cls; keyValues are string extras given as key, value pairs.
     */
    public static void startActivity(Context context, Class<?> cls, String... keyValues) {
        Intent intent = new Intent(context, cls);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        context.startActivity(intent);
    }
}
