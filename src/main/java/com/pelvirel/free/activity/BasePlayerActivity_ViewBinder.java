/*
 * Creates the binding for a BasePlayerActivity by passing target, finder and source directly to
 * BasePlayerActivity_ViewBinding.
 */
package com.pelvirel.free.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BasePlayerActivity_ViewBinder implements ViewBinder<BasePlayerActivity> {
  @Override
  public Unbinder bind(Finder finder, BasePlayerActivity target, Object source) {
    return new BasePlayerActivity_ViewBinding<>(target, finder, source);
  }
}
