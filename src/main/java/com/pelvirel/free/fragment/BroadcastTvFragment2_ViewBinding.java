/*
 * Looks up the seven views of BroadcastTvFragment2 by id when constructed, and clears them on
 * unbind so the fragment holds no view references afterwards. Unbinding works once only; a second
 * call throws.
 */
package com.pelvirel.free.fragment;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelvirel.free.R;
import com.pelvirel.free.view.ScollerBanner;

public class BroadcastTvFragment2_ViewBinding<T extends BroadcastTvFragment2> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  public BroadcastTvFragment2_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the view is missing or of
    // another type.
    target.bannerView = finder.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", ScollerBanner.class);
    target.recyclerType = finder.findRequiredViewAsType(source, R.id.recycler_type, "field 'recyclerType'", ListView.class);
    target.recyclerContent = finder.findRequiredViewAsType(source, R.id.recycler_content, "field 'recyclerContent'", ListView.class);
    target.mainRell = finder.findRequiredViewAsType(source, R.id.mainRell, "field 'mainRell'", RelativeLayout.class);
    target.errorRell = finder.findRequiredViewAsType(source, R.id.errorRell, "field 'errorRell'", RelativeLayout.class);
    target.errorPic = finder.findRequiredViewAsType(source, R.id.errorPic, "field 'errorPic'", ImageView.class);
    // lineView is declared as a plain View, so it needs no type check.
    target.lineView = finder.findRequiredView(source, R.id.line, "field 'lineView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bannerView = null;
    target.recyclerType = null;
    target.recyclerContent = null;
    target.mainRell = null;
    target.errorRell = null;
    target.errorPic = null;
    target.lineView = null;

    this.target = null;
  }
}
