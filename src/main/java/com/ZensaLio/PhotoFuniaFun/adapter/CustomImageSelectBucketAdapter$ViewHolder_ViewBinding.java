/*
 * Connects a CustomImageSelectBucketAdapter.ViewHolder to its row views. It finds the ripple
 * container, frame, image, alpha overlay, name container, folder-name text and count text, and
 * stores each in the holder. Frame clicks go to the holder's onClick through a debouncing
 * listener. unbind nulls all seven fields and removes the listener. Like any Unbinder here, it may
 * run once, and a second call throws IllegalStateException.
 */
package com.ZensaLio.PhotoFuniaFun.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZensaLio.PhotoFuniaFun.R;

public class CustomImageSelectBucketAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomImageSelectBucketAdapter.ViewHolder target;

  private View frameView;

  @UiThread
  public CustomImageSelectBucketAdapter$ViewHolder_ViewBinding(
      final CustomImageSelectBucketAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its ID is missing from the row layout, and the quoted description
    // names the field in that error.
    target.rippleView = Utils.findRequiredView(source, R.id.rippleView, "field 'rippleView'");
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
    // The typed lookups also check the view's class, so a mismatched view type in the layout fails
    // here, not at first use.
    target.nameCont = Utils.findRequiredViewAsType(source, R.id.nameCont, "field 'nameCont'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    target.textCount = Utils.findRequiredViewAsType(source, R.id.textCount, "field 'textCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomImageSelectBucketAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rippleView = null;
    target.frame = null;
    target.imageView = null;
    target.viewAlpha = null;
    target.nameCont = null;
    target.textView = null;
    target.textCount = null;

    // frameView is kept apart from the holder so its listener can be removed after the holder's
    // fields are cleared.
    frameView.setOnClickListener(null);
    frameView = null;
  }
}
