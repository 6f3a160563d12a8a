/*
 * Builds a MineFragment_ViewBinding for the given target and source and returns it as the Unbinder
 * that later clears those views.
 */
package com.pelvirel.free.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineFragment_ViewBinder implements ViewBinder<MineFragment> {
  @Override
  public Unbinder bind(Finder finder, MineFragment target, Object source) {
    return new MineFragment_ViewBinding<>(target, finder, source);
  }
}
