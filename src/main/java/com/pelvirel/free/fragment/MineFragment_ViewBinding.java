/*
 * Binds views of the MineFragment layout, among them the swipe refresh layout, version text and
 * red dot, to a MineFragment's fields, and clears them again on unbind. Every lookup is required,
 * so a missing id or a wrong view type makes the Finder throw during construction. unbind nulls
 * each field and then the target, so calling it a second time throws IllegalStateException.
 */
package com.pelvirel.free.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelvirel.free.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  protected T target;

  public MineFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.systemNews = finder.findRequiredViewAsType(source, R.id.system_news, "field 'systemNews'", RelativeLayout.class);
    target.rlUpdate = finder.findRequiredViewAsType(source, R.id.rl_update, "field 'rlUpdate'", RelativeLayout.class);
    target.rlShare = finder.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    target.tv_version = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.redPoint = finder.findRequiredViewAsType(source, R.id.redPoint, "field 'redPoint'", TextView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.swipeLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.loginRell = finder.findRequiredViewAsType(source, R.id.rl_login, "field 'loginRell'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.systemNews = null;
    target.rlUpdate = null;
    target.rlShare = null;
    target.tv_version = null;
    target.redPoint = null;
    target.refreshLayout = null;
    target.loginRell = null;

    // Without this, a second unbind would go undetected.
    this.target = null;
  }
}
