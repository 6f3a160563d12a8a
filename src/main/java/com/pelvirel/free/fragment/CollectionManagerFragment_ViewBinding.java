/*
 * Binds two views found in a source object into fields of a CollectionManagerFragment when
 * constructed, and nulls them again on unbind.
 */
package com.pelvirel.free.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelvirel.free.R;

public class CollectionManagerFragment_ViewBinding<T extends CollectionManagerFragment> implements Unbinder {
  protected T target;

  public CollectionManagerFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The lookup fails if the id is absent or of another type; the quoted text names the field in
    // that error.
    target.recyclerContent = finder.findRequiredViewAsType(source, R.id.recycler_content, "field 'recyclerContent'", RecyclerView.class);
    target.shoucang_none = finder.findRequiredViewAsType(source, R.id.shoucang_none, "field 'shoucang_none'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerContent = null;
    target.shoucang_none = null;

    // Dropping the target marks these bindings as cleared.
    this.target = null;
  }
}
