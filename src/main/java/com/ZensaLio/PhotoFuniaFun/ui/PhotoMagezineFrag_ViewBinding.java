/*
 * Binds views from an inflated layout into the fields of a PhotoMagezineFrag and routes clicks on
 * six buttons to its single onClick method. The base binding runs first through super, so the
 * fragment's inherited fields are bound before its own. The constructor looks up each view and
 * keeps the clickable ones. unbind then clears the fragment's fields, detaches those listeners,
 * and finally hands off to the base class.
 */
package com.ZensaLio.PhotoFuniaFun.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZensaLio.PhotoFuniaFun.R;
import com.seu.magicfilter.widget.MagicImageView;

/**
 * Must be created after the layout exists. unbind must be called at most once per instance.
 */
public class PhotoMagezineFrag_ViewBinding extends BaseCollageFragment_ViewBinding {
  /**
   * Non-null exactly while bindings are live, so unbind can tell whether it already ran.
   */
  private PhotoMagezineFrag target;

  /**
   * Each clicked view is kept only so unbind can detach its listener later.
   */
  private View btnCloseView;

  private View btnServerFramesView;

  private View templateView;

  private View stickerView;

  private View textView;

  private View flipView;

  @UiThread
  public PhotoMagezineFrag_ViewBinding(final PhotoMagezineFrag target, View source) {
    // The base class binds its own fields before this constructor assigns the subclass fields
    // below.
    super(target, source);

    this.target = target;

    // ButterKnife's findRequiredView methods throw if the id is absent from the layout or, for the
    // AsType form, has another class. The quoted string names the field in that error.
    target.rvFramesCategory = Utils.findRequiredViewAsType(source, R.id.rvFramesCategory, "field 'rvFramesCategory'", RecyclerView.class);
    target.frameslayout = Utils.findRequiredViewAsType(source, R.id.frameslayout, "field 'frameslayout'", LinearLayout.class);
    // contCat and rvFramesCont are bound as plain View with no type check.
    target.contCat = Utils.findRequiredView(source, R.id.contCat, "field 'contCat'");
    target.rvFramesCont = Utils.findRequiredView(source, R.id.rvFramesCont, "field 'rvFramesCont'");
    target.magicImageView = Utils.findRequiredViewAsType(source, R.id.magicImageView, "field 'magicImageView'", MagicImageView.class);
    target.rvStickerCont = Utils.findRequiredViewAsType(source, R.id.rvStickerCont, "field 'rvStickerCont'", RelativeLayout.class);
    target.btnServerSticker = Utils.findRequiredViewAsType(source, R.id.btnServerSticker, "field 'btnServerSticker'", ImageView.class);
    target.rvSticker = Utils.findRequiredViewAsType(source, R.id.rvSticker, "field 'rvSticker'", RecyclerView.class);
    target.rvStickerCategory = Utils.findRequiredViewAsType(source, R.id.rvStickerCategory, "field 'rvStickerCategory'", RecyclerView.class);
    target.colorrecycle = Utils.findRequiredViewAsType(source, R.id.colorrecycle, "field 'colorrecycle'", RecyclerView.class);
    target.textstyle = Utils.findRequiredViewAsType(source, R.id.textstyle, "field 'textstyle'", RecyclerView.class);
    target.textcolor = Utils.findRequiredViewAsType(source, R.id.textcolor, "field 'textcolor'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClick'");
    btnCloseView = view;
    // All six buttons call the same target.onClick, so that method has to tell them apart by the
    // view it receives. The debouncing listener drops a click that arrives too soon after the one
    // before, which stops double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnServerFrames, "method 'onClick'");
    btnServerFramesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.template, "method 'onClick'");
    templateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sticker, "method 'onClick'");
    stickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text, "method 'onClick'");
    textView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flip, "method 'onClick'");
    flipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoMagezineFrag target = this.target;
    // A second unbind fails loudly instead of dereferencing views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call to unbind hits the check above.
    this.target = null;

    target.rvFramesCategory = null;
    target.frameslayout = null;
    target.contCat = null;
    target.rvFramesCont = null;
    target.magicImageView = null;
    target.rvStickerCont = null;
    target.btnServerSticker = null;
    target.rvSticker = null;
    target.rvStickerCategory = null;
    target.colorrecycle = null;
    target.textstyle = null;
    target.textcolor = null;

    // Removing each listener drops the anonymous class that captures target, so the view no longer
    // keeps the fragment reachable.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnServerFramesView.setOnClickListener(null);
    btnServerFramesView = null;
    templateView.setOnClickListener(null);
    templateView = null;
    stickerView.setOnClickListener(null);
    stickerView = null;
    textView.setOnClickListener(null);
    textView = null;
    flipView.setOnClickListener(null);
    flipView = null;

    // The base class unbinds last, reversing the order used in the constructor.
    super.unbind();
  }
}
