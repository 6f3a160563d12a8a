/*
 * Butter Knife view binding for MainActivity: the constructor looks up seven required views in the
 * given source through the Finder and writes them straight into the activity's fields, and unbind
 * later sets the same seven fields back to null. The binding holds the activity in target until
 * unbind, so unbind may run at most once per binding.
 */
package com.pelvirel.free.activity;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelvirel.free.R;
import com.pelvirel.free.view.SlidingTabLayout;
import com.pelvirel.free.view.VqsViewPager;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvsearch = finder.findRequiredViewAsType(source, R.id.tv_search, "field 'tvsearch'", RelativeLayout.class);
    target.flLoveLayout = finder.findRequiredViewAsType(source, R.id.fl_love_layout, "field 'flLoveLayout'", RelativeLayout.class);
    target.flTitle = finder.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    target.mainViewpager = finder.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mainViewpager'", VqsViewPager.class);
    target.headTab = finder.findRequiredViewAsType(source, R.id.headTab, "field 'headTab'", SlidingTabLayout.class);
    target.rlBack = finder.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call lands here and throws instead of
    // silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvsearch = null;
    target.flLoveLayout = null;
    target.flTitle = null;
    target.mainViewpager = null;
    target.headTab = null;
    target.rlBack = null;

    this.target = null;
  }
}
