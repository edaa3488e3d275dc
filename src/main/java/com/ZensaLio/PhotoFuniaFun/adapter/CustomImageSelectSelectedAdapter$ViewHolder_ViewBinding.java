/*
 * Connects a CustomImageSelectSelectedAdapter.ViewHolder to the views inside one inflated row, and
 * later releases them. The constructor finds the frame, image and close views by id and stores
 * them in the holder's fields. It also sends frame clicks through a debouncing listener to the
 * holder's onClick. unbind undoes all of this and may run only once.
 */
package com.ZensaLio.PhotoFuniaFun.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZensaLio.PhotoFuniaFun.R;

public class CustomImageSelectSelectedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomImageSelectSelectedAdapter.ViewHolder target;

  /**
   * Kept so that unbind can still detach the click listener after the holder's frame field has
   * been cleared.
   */
  private View frameClickView;

  @UiThread
  public CustomImageSelectSelectedAdapter$ViewHolder_ViewBinding(
      final CustomImageSelectSelectedAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
    target.frame = Utils.castView(view, R.id.frame, "field 'frame'", FrameLayout.class);
    frameClickView = view;
    // The debouncing wrapper ignores extra clicks that arrive in quick succession, so a double tap
    // reaches the holder's onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    target.btnClose = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomImageSelectSelectedAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of quietly doing nothing, because target is already null by
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frame = null;
    target.imageView = null;
    target.btnClose = null;

    frameClickView.setOnClickListener(null);
    frameClickView = null;
  }
}
