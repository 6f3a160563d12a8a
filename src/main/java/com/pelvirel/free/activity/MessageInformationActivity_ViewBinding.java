/*
 * Binds MessageInformationActivity's four view fields, including the WebView and ProgressBar, by
 * id, and clears them on unbind. Each lookup fails with an error naming the field when the id is
 * missing or has another type. After unbind, target is null and every bound field is null.
 */
package com.pelvirel.free.activity;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelvirel.free.R;

public class MessageInformationActivity_ViewBinding<T extends MessageInformationActivity> implements Unbinder {
  protected T target;

  public MessageInformationActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.headbackId = finder.findRequiredViewAsType(source, R.id.headbackId, "field 'headbackId'", LinearLayout.class);
    target.headtitle = finder.findRequiredViewAsType(source, R.id.headtitle, "field 'headtitle'", TextView.class);
    target.webview = finder.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.progressbar = finder.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headbackId = null;
    target.headtitle = null;
    target.webview = null;
    target.progressbar = null;

    this.target = null;
  }
}
