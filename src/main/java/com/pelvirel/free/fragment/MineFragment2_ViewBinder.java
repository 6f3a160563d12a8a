/*
 * ButterKnife binder for MineFragment2: bind builds a MineFragment2_ViewBinding from target,
 * finder and source and returns it as the Unbinder.
 */
package com.pelvirel.free.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineFragment2_ViewBinder implements ViewBinder<MineFragment2> {
  @Override
  public Unbinder bind(Finder finder, MineFragment2 target, Object source) {
    return new MineFragment2_ViewBinding<>(target, finder, source);
  }
}
