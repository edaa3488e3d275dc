/*
 * Connects a CustomImageSelectAdapter.ViewHolder to its row views. It finds the frame, image and
 * alpha overlay views, stores them in the holder, and sends frame clicks to the holder's onClick
 * through a debouncing listener. unbind clears those fields and the listener; it may run once, and
 * a second call throws IllegalStateException.
 */
package com.ZensaLio.PhotoFuniaFun.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZensaLio.PhotoFuniaFun.R;

public class CustomImageSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomImageSelectAdapter.ViewHolder target;

  private View frameView;

  @UiThread
  public CustomImageSelectAdapter$ViewHolder_ViewBinding(
      final CustomImageSelectAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is missing from the row, and the description string names
    // the field in that error.
    view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
    target.frame = view;
    frameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    target.viewAlpha = Utils.findRequiredView(source, R.id.view_alpha, "field 'viewAlpha'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomImageSelectAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frame = null;
    target.imageView = null;
    target.viewAlpha = null;

    // frameView is kept apart from the holder so its listener can still be removed after the
    // holder's fields are nulled.
    frameView.setOnClickListener(null);
    frameView = null;
  }
}
