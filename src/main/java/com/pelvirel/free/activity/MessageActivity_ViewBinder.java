/*
 * Hands the finder, target and source to a new MessageActivity_ViewBinding and returns that
 * binding as the Unbinder for later teardown.
 */
package com.pelvirel.free.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageActivity_ViewBinder implements ViewBinder<MessageActivity> {
  @Override
  public Unbinder bind(Finder finder, MessageActivity target, Object source) {
    return new MessageActivity_ViewBinding<>(target, finder, source);
  }
}
