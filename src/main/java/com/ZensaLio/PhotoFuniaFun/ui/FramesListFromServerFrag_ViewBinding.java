/*
 * Fills the fragment's empty-state text, progress bar and list from source when it is constructed.
 * unbind nulls the same three fields and can be called only once.
 */
package com.ZensaLio.PhotoFuniaFun.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZensaLio.PhotoFuniaFun.R;

/**
 * ButterKnife binding for FramesListFromServerFrag. All three views are required.
 */
public class FramesListFromServerFrag_ViewBinding implements Unbinder {
  private FramesListFromServerFrag target;

  @UiThread
  public FramesListFromServerFrag_ViewBinding(FramesListFromServerFrag target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.txtNoItems = Utils.findRequiredViewAsType(source, R.id.txtNoItems, "field 'txtNoItems'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FramesListFromServerFrag target = this.target;
    // Clearing target first means a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNoItems = null;
    target.progressBar = null;
    target.recyclerView = null;
  }
}
