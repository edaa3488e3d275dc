/*
 * Finds the image view and the five click views in source when it is constructed, and sends each
 * click to target.onClick. unbind reverses this once: it clears the fields and listeners and drops
 * the target.
 */
package com.ZensaLio.PhotoFuniaFun.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZensaLio.PhotoFuniaFun.R;

/**
 * ButterKnife binding for DoneFragment: the image, and the done and share buttons wired to
 * onClick.
 */
public class DoneFragment_ViewBinding implements Unbinder {
  /**
   * clickViews[i] holds the view for CLICK_IDS[i]. Every id must be in the layout, or the
   * constructor throws.
   */
  private static final int[] CLICK_IDS = {R.id.btnDone, R.id.shareInsta, R.id.shareFacebook, R.id.share, R.id.sharewhatsapp};

  private DoneFragment target;

  private View[] clickViews = new View[CLICK_IDS.length];

  @UiThread
  public DoneFragment_ViewBinding(final DoneFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    for (int i = 0; i < CLICK_IDS.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
      // ButterKnife's debouncing listener ignores repeated taps that come in quick succession.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    DoneFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    // Removing the listeners stops the views from keeping the fragment reachable.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
