/*
 * Gives ButterKnife a binder for BroadcastTvFragment by building a BroadcastTvFragment_ViewBinding
 * over the target and view source.
 */
package com.pelvirel.free.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BroadcastTvFragment_ViewBinder implements ViewBinder<BroadcastTvFragment> {
  @Override
  public Unbinder bind(Finder finder, BroadcastTvFragment target, Object source) {
    return new BroadcastTvFragment_ViewBinding<>(target, finder, source);
  }
}
