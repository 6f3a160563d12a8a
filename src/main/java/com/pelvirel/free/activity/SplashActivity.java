package com.pelvirel.free.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher. MainActivity reads the int extra "data"; 1 makes the live tab load from the server.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class).putExtra("data", 1));
        finish();
    }
}
