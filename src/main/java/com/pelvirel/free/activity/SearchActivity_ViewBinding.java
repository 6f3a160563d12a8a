/*
 * Fills the six @BindView fields of SearchActivity by looking each id up through Butter Knife's
 * Finder, requiring each view to exist and to have the declared type. The binding keeps the target
 * until unbind, which nulls every field and then drops the target, so the views are no longer
 * referenced and a second unbind throws.
 */
package com.pelvirel.free.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelvirel.free.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  public SearchActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name is what Butter Knife puts in its error when a view is missing or of
    // the wrong type.
    target.editText = finder.findRequiredViewAsType(source, R.id.search_edit, "field 'editText'", EditText.class);
    target.search_listview = finder.findRequiredViewAsType(source, R.id.search_listview, "field 'search_listview'", ListView.class);
    target.deleteImageview = finder.findRequiredViewAsType(source, R.id.search_delete, "field 'deleteImageview'", ImageView.class);
    target.return_Rell = finder.findRequiredViewAsType(source, R.id.return_search, "field 'return_Rell'", RelativeLayout.class);
    target.search_search = finder.findRequiredViewAsType(source, R.id.search_search, "field 'search_search'", TextView.class);
    target.rell_pb = finder.findRequiredViewAsType(source, R.id.Rell_pb, "field 'rell_pb'", RelativeLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Once the target is cleared, any further unbind call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editText = null;
    target.search_listview = null;
    target.deleteImageview = null;
    target.return_Rell = null;
    target.search_search = null;
    target.rell_pb = null;

    this.target = null;
  }
}
