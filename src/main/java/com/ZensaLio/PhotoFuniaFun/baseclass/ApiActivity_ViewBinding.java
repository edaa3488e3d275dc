/*
 * Looks up ApiActivity's toolbar in the given view tree when constructed, and nulls it on unbind.
 * The target reference is dropped on the first unbind, so a second call throws. Subclass bindings
 * such as MainActivity's clear their own fields and then call this, as CallSuper requires.
 */
package com.ZensaLio.PhotoFuniaFun.baseclass;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZensaLio.PhotoFuniaFun.R;

/**
 * ButterKnife binding for ApiActivity: its toolbar, the snackbar anchor. A missing toolbar throws.
 */
public class ApiActivity_ViewBinding implements Unbinder {
  private ApiActivity target;

  @UiThread
  public ApiActivity_ViewBinding(ApiActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
