/*
 * Binds MainActivity's annotated views by returning a MainActivity_ViewBinding built from the
 * target, the finder and the source object.
 */
package com.pelvirel.free.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override
  public Unbinder bind(final Finder finder, final MainActivity target, Object source) {
    return new MainActivity_ViewBinding<>(target, finder, source);
  }
}
