/*
 * Binds MessageActivity's three view fields by id and later clears them. findRequiredViewAsType
 * finds each id under source and casts it to the given class; the quoted text names the field in
 * the error it raises. unbind nulls every field and then target.
 */
package com.pelvirel.free.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelvirel.free.R;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  protected T target;

  public MessageActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.headbackId = finder.findRequiredViewAsType(source, R.id.headbackId, "field 'headbackId'", LinearLayout.class);
    target.headtitle = finder.findRequiredViewAsType(source, R.id.headtitle, "field 'headtitle'", TextView.class);
    target.recyclerview = finder.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call throws instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headbackId = null;
    target.headtitle = null;
    target.recyclerview = null;

    this.target = null;
  }
}
