/*
 * Butter Knife entry point for CollectionCompleteFragment: bind creates the binding that fills the
 * fragment's view fields and can later clear them.
 */
package com.pelvirel.free.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CollectionCompleteFragment_ViewBinder implements ViewBinder<CollectionCompleteFragment> {
  @Override
  public Unbinder bind(Finder finder, CollectionCompleteFragment target, Object source) {
    return new CollectionCompleteFragment_ViewBinding<>(target, finder, source);
  }
}
