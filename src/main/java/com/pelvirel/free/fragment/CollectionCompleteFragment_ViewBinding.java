/*
 * Binds CollectionCompleteFragment's recycler and shoucang_none fields to their layout views by id
 * and fails on a missing or mistyped view; unbind nulls both fields and the target.
 */
package com.pelvirel.free.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelvirel.free.R;

public class CollectionCompleteFragment_ViewBinding<T extends CollectionCompleteFragment> implements Unbinder {
  protected T target;

  public CollectionCompleteFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.recycler = finder.findRequiredViewAsType(source, R.id.recycler_content, "field 'recycler'", RecyclerView.class);
    target.shoucang_none = finder.findRequiredViewAsType(source, R.id.shoucang_none, "field 'shoucang_none'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler = null;
    target.shoucang_none = null;

    this.target = null;
  }
}
