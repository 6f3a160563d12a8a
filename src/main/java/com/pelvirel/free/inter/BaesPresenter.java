package com.pelvirel.free.inter;

/**
 * Holds the view until onDestroy releases it.
 */
public abstract class BaesPresenter<T> {
    private T mView;

    public BaesPresenter(T mView) {
        this.mView = mView;

    }

    /**
     * Drops the view reference so the presenter no longer holds it.
     */
    public void onDestroy() {
        if (mView != null) {
            mView = null;
        }
    }
}
