/*
 * Connects a BroadcastTvFragment's view fields to the views in its layout and later clears them.
 * The constructor looks up each view by resource id through the Butter Knife Finder and stores it
 * straight into the target's field. unbind nulls the same eight fields and drops the target.
 */
package com.pelvirel.free.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelvirel.free.R;
import com.pelvirel.free.view.ScollerBanner;
import com.pelvirel.free.view.VqsViewPager;

public class BroadcastTvFragment_ViewBinding<T extends BroadcastTvFragment> implements Unbinder {
  protected T target;

  public BroadcastTvFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here, and the quoted
    // field name appears in the message, instead of leaving the field null.
    target.bannerView = finder.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", ScollerBanner.class);
    target.recyclerType = finder.findRequiredViewAsType(source, R.id.recycler_type, "field 'recyclerType'", ListView.class);
    target.mainRell = finder.findRequiredViewAsType(source, R.id.mainRell, "field 'mainRell'", RelativeLayout.class);
    target.errorRell = finder.findRequiredViewAsType(source, R.id.errorRell, "field 'errorRell'", RelativeLayout.class);
    target.errorPic = finder.findRequiredViewAsType(source, R.id.errorPic, "field 'errorPic'", ImageView.class);
    // lineView is bound without a type check, so the field takes whatever View has that id.
    target.lineView = finder.findRequiredView(source, R.id.line, "field 'lineView'");
    target.rightViewpager = finder.findRequiredViewAsType(source, R.id.rightViewpager, "field 'rightViewpager'", VqsViewPager.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.swipeLayoutId, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one nulls the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bannerView = null;
    target.recyclerType = null;
    target.mainRell = null;
    target.errorRell = null;
    target.errorPic = null;
    target.lineView = null;
    target.rightViewpager = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
