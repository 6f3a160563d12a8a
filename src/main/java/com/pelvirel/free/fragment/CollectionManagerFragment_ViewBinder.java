/*
 * Butter Knife entry point for CollectionManagerFragment: bind passes the target, finder and
 * source to a new CollectionManagerFragment_ViewBinding and returns it as the Unbinder.
 */
package com.pelvirel.free.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CollectionManagerFragment_ViewBinder implements ViewBinder<CollectionManagerFragment> {
    @Override
    public Unbinder bind(Finder finder, CollectionManagerFragment target, Object source) {
        return new CollectionManagerFragment_ViewBinding<>(target, finder, source);
    }
}
