/*
 * Creates a MessageInformationActivity_ViewBinding for the given target, finder and source and
 * returns it as the Unbinder that later clears those bindings.
 */
package com.pelvirel.free.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageInformationActivity_ViewBinder implements ViewBinder<MessageInformationActivity> {
  @Override
  public Unbinder bind(Finder finder, MessageInformationActivity target, Object source) {
    return new MessageInformationActivity_ViewBinding<>(target, finder, source);
  }
}
