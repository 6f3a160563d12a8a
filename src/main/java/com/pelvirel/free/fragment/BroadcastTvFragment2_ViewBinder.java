/*
 * Gives ButterKnife a binder for BroadcastTvFragment2 by building a
 * BroadcastTvFragment2_ViewBinding over the target and view source.
 */
package com.pelvirel.free.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BroadcastTvFragment2_ViewBinder implements ViewBinder<BroadcastTvFragment2> {
  @Override
  public Unbinder bind(Finder finder, BroadcastTvFragment2 target, Object source) {
    return new BroadcastTvFragment2_ViewBinding<>(target, finder, source);
  }
}
