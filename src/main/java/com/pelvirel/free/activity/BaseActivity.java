package com.pelvirel.free.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Sets the layout, binds the views, then runs initViews and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(attachLayoutRes());
        // Not unbound in onDestroy: late network callbacks still touch the bound views.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    protected abstract int attachLayoutRes();

    protected abstract void initViews();

    protected abstract void initData();
}
