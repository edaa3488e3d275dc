/*
 * Binds MainActivity's toolbar and banner ad from the inflated view tree and clears them on
 * unbind. The superclass constructor runs first and fills ApiActivity's toolbar field from the
 * same view. unbind clears these fields before handing on to the superclass.
 */
package com.ZensaLio.PhotoFuniaFun;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.ZensaLio.PhotoFuniaFun.baseclass.ApiActivity_ViewBinding;
import com.google.android.gms.ads.AdView;

/**
 * ButterKnife binding for MainActivity: its toolbar and banner, after ApiActivity's toolbar.
 */
public class MainActivity_ViewBinding extends ApiActivity_ViewBinding {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The target reference is dropped on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.adView = null;

    super.unbind();
  }
}
