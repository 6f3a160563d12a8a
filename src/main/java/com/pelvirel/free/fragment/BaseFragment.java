package com.pelvirel.free.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Inflates the layout, binds the views, then runs initParams, initViews and initData.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(attachLayoutRes(), container, false);
        // Not unbound in onDestroyView: late network callbacks still touch the bound views.
        ButterKnife.bind(this, view);
        initParams();
        initViews();
        initData();
        return view;
    }

    protected abstract void initParams();

    protected abstract int attachLayoutRes();

    protected abstract void initViews();

    protected abstract void initData();
}
