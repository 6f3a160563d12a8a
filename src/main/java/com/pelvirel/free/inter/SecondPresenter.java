package com.pelvirel.free.inter;

import android.content.Context;

public class SecondPresenter extends BaesPresenter implements SecondplayContract.Presenter {
    private SecondplayContract.View mView;
    private Context context;
    public SecondPresenter(SecondplayContract.View mView, Context context) {
        // Hands the view to the base class so onDestroy can release it.
        super(mView);
        this.context=context;
    }
    @Override
    public void loadData(int channel) {

    }

}
