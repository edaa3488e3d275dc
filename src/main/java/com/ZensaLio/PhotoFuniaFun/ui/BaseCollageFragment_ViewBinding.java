/*
 * Looks up the fragment's views by id in the source view and stores them in its fields.
 * frameparent and stickertext are required; the frame, progress bar and frame list may be missing
 * and then stay null. unbind clears all five fields.
 */
package com.ZensaLio.PhotoFuniaFun.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZensaLio.PhotoFuniaFun.R;

public class BaseCollageFragment_ViewBinding implements Unbinder {
  private BaseCollageFragment target;

  @UiThread
  public BaseCollageFragment_ViewBinding(BaseCollageFragment target, View source) {
    this.target = target;

    target.frameLayout = Utils.findOptionalViewAsType(source, R.id.frame, "field 'frameLayout'", FrameLayout.class);
    target.frameparent = Utils.findRequiredViewAsType(source, R.id.frameparent, "field 'frameparent'", FrameLayout.class);
    target.stickertext = Utils.findRequiredViewAsType(source, R.id.stickertext, "field 'stickertext'", FrameLayout.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rvFrames = Utils.findOptionalViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCollageFragment target = this.target;
    // A second unbind throws instead of clearing fields on a fragment it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference before the fields are cleared, so any later call fails the
    // check above.
    this.target = null;

    target.frameLayout = null;
    target.frameparent = null;
    target.stickertext = null;
    target.progressBar = null;
    target.rvFrames = null;
  }
}
