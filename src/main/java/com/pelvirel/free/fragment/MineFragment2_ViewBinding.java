/*
 * Connects views of the MineFragment2 layout to the fields of a MineFragment2 and later detaches
 * them. The constructor looks up each view in the source by resource id and assigns it,
 * type-checked, to the matching target field. unbind sets the same fields to null and drops the
 * target. The two must run in that order, and unbind only once, since a second call finds no
 * target and throws.
 */
package com.pelvirel.free.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelvirel.free.R;
import com.pelvirel.free.view.CircleImageView;

public class MineFragment2_ViewBinding<T extends MineFragment2> implements Unbinder {
  protected T target;

  public MineFragment2_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: the Finder throws if the id is missing or the view has another
    // type, and the quoted field name goes into that error message.
    target.settingImageview = finder.findRequiredViewAsType(source, R.id.minefragment_setting, "field 'settingImageview'", ImageView.class);
    target.touxiang = finder.findRequiredViewAsType(source, R.id.minefragement_touxiang, "field 'touxiang'", CircleImageView.class);
    target.nicheng = finder.findRequiredViewAsType(source, R.id.minefragment_nicheng, "field 'nicheng'", TextView.class);
    target.sex = finder.findRequiredViewAsType(source, R.id.minefragement_sex, "field 'sex'", ImageView.class);
    target.bianji = finder.findRequiredViewAsType(source, R.id.minefragment_bianji, "field 'bianji'", ImageView.class);
    target.minefragement_xiaoxiRell = finder.findRequiredViewAsType(source, R.id.minefragement_xiaoxiRell, "field 'minefragement_xiaoxiRell'", RelativeLayout.class);
    target.minefragement_updateRell = finder.findRequiredViewAsType(source, R.id.minefragement_updateRell, "field 'minefragement_updateRell'", RelativeLayout.class);
    target.minefragement_shareRell = finder.findRequiredViewAsType(source, R.id.minefragement_shareRell, "field 'minefragement_shareRell'", RelativeLayout.class);
    target.redPoint = finder.findRequiredViewAsType(source, R.id.redPoint, "field 'redPoint'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.settingImageview = null;
    target.touxiang = null;
    target.nicheng = null;
    target.sex = null;
    target.bianji = null;
    target.minefragement_xiaoxiRell = null;
    target.minefragement_updateRell = null;
    target.minefragement_shareRell = null;
    target.redPoint = null;

    // Clearing the reference lets the fragment be collected and marks this binding as spent.
    this.target = null;
  }
}
