/*
 * Base fragment for collage screens. It reads the chosen image paths from its arguments, binds the
 * frame containers, and fills a horizontal list of layout definitions; a tap on an item calls
 * setLayoutDef, which is empty here and left to subclasses. onDoneClick takes the current stickers
 * and text out of edit mode, draws frameparent into a bitmap and re-applies the old layout's size.
 * With checkresult set, it hands the bitmap back to the calling activity; otherwise it trims the
 * transparent border, saves the image, adds it to the gallery and opens DoneFragment. In onDestroy
 * the previously selected layout's items are released.
 */
package com.ZensaLio.PhotoFuniaFun.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.adapter.LayoutDefAdapter;
import com.ZensaLio.PhotoFuniaFun.baseclass.BaseActivity;
import com.ZensaLio.PhotoFuniaFun.component.BubbleInputDialog1;
import com.ZensaLio.PhotoFuniaFun.component.BubbleTextView1;
import com.ZensaLio.PhotoFuniaFun.component.StickerView1;
import com.ZensaLio.PhotoFuniaFun.model.Frame;
import com.ZensaLio.PhotoFuniaFun.model.LayoutDefinition;
import com.ZensaLio.PhotoFuniaFun.utility.AppUtilityMethods;
import com.ZensaLio.PhotoFuniaFun.utility.ImageUtility;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

public class BaseCollageFragment extends Fragment {

  @Nullable
  @BindView(R.id.frame)
  protected FrameLayout frameLayout;
  /**
   * Chooses in onDoneClick between returning the capture to the caller and saving it to storage.
   */
  public boolean checkresult;
  @BindView(R.id.stickertext)
  FrameLayout stickertext;
  @BindView(R.id.frameparent)
  protected FrameLayout frameparent;
  @Nullable
  @BindView(R.id.rvFrames)
  protected RecyclerView rvFrames;
  @Nullable
  @BindView(R.id.progressBar)
  protected ProgressBar progressBar;
  /**
   * Text view that onDoneClick takes out of edit mode, but only when mViews is non-empty.
   */
  protected BubbleTextView1 mCurrentEditTextView;
  public LayoutDefinition selectedDefinitionInAdapter;
  /**
   * Its size decides whether mCurrentView leaves edit mode. onDoneClick reads it with no null
   * check, so a subclass must assign it before done is pressed.
   */
  protected ArrayList<View> mStickerViews;

  protected StickerView1 mCurrentView;
  protected ArrayList<View> mViews;
  protected ArrayList<String> imagesPaths;
  protected BubbleInputDialog1 mBubbleInputDialog1;

  protected DisplayMetrics metrics;
  protected AppUtilityMethods appUtilityMethods;
  protected ImageUtility imageUtility;
  /**
   * Layout whose items destroyBitmaps releases, and whose size onDoneClick re-applies to
   * frameparent after the capture.
   */
  protected LayoutDefinition oldSelectedLayoutDefinition;

  protected FrameLayout frameLayoutChild;

  private LayoutDefAdapter defAdapter;
  /**
   * Passed with frameparent to setWidthHeight when the container is sized for a layout.
   */
  protected Point pointView;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The argument is optional; imagesPaths stays null when the key is absent.
    if (getArguments() != null && getArguments().containsKey("selected_images")) {
      imagesPaths = getArguments().getStringArrayList("selected_images");
    }

    appUtilityMethods = AppUtilityMethods.getInstance();
    imageUtility = ImageUtility.getInstance();
  }

  @Override
  public void onDestroyView() {
    ((BaseActivity) getActivity()).showMenuDone(false);
    super.onDestroyView();
  }


  @Override
  public void onDestroy() {
    // Layout bitmaps are released before the fragment itself is torn down.
    destroyBitmaps();
    super.onDestroy();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
    super.onViewCreated(view, savedInstanceState);
    metrics = appUtilityMethods.getDisplayMetrics(getActivity());
    // rvFrames is an optional binding, so layouts without the list skip this step.
    if (rvFrames != null) {
      rvFrames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }
  }

  protected void setLayoutDefList(ArrayList<LayoutDefinition> layoutDefinitions) {
    // Marks the first definition as selected.
    setLayoutDefList(layoutDefinitions, 0);
  }

  protected void setLayoutDefList(ArrayList<LayoutDefinition> layoutDefinitions, int selectedPosition) {
    // A new adapter is built only when none exists or the list is a different object; passing the
    // same list again just re-attaches the adapter. The selected flag is set only on a rebuild,
    // and an out-of-range position marks nothing: with 3 items, position 3 leaves all unselected.
    if (defAdapter == null || layoutDefinitions != defAdapter.layoutDefinitions) {
      if (selectedPosition >= 0 && layoutDefinitions.size() > selectedPosition) {
        layoutDefinitions.get(selectedPosition).isSelected = true;
      }
      // A tap passes the chosen definition on to setLayoutDef, with isDownloadImage set to false.
      defAdapter = new LayoutDefAdapter(getActivity(), layoutDefinitions, this, new ICallBack() {
        @Override
        public void onComplete(Object object) {
          setLayoutDef((LayoutDefinition) object, false);
        }
      });
    }
    // rvFrames is used here without a null check, so callers need a layout that contains the list.
    if (rvFrames.getAdapter() != defAdapter) {
      rvFrames.setAdapter(defAdapter);
    }
  }

  /**
   * Hook that subclasses override to apply a chosen layout; here it does nothing.
   */
  protected void setLayoutDef(LayoutDefinition layoutDefinition, boolean isDownloadImage) {

  }

  protected void destroyBitmaps() {
    if (oldSelectedLayoutDefinition != null) {
      oldSelectedLayoutDefinition.destroyItems();
    }
  }

  protected ViewGroup.LayoutParams setLayoutParams(LayoutDefinition selectedLayoutDefinition) {
    // setWidthHeight resizes frameparent using pointView. The returned params are that view's own,
    // now updated, object.
    selectedLayoutDefinition.setWidthHeight(frameparent, pointView);
    return frameparent.getLayoutParams();
  }

  public void onDoneClick() {
    // Edit mode is switched off before the capture, so the current sticker and text are drawn in
    // their normal state.
    if (mStickerViews.size() > 0) {
      mCurrentView.setInEdit(false);
    }
    if (mViews.size() > 0) {
      mCurrentEditTextView.setInEdit(false);
    }

    Bitmap bitmap = imageUtility.loadBitmapFromView(frameparent);

    // Once the bitmap is taken, frameparent goes back to the old layout definition's size.
    setLayoutParams(oldSelectedLayoutDefinition);

    if (bitmap != null) {
      // With checkresult set, the capture goes back to the caller through the static
      // BaseActivity.selectedFrame, made when there is none. Its previous bitmap is recycled first.
      if (checkresult) {
        if (BaseActivity.selectedFrame != null && BaseActivity.selectedFrame.bitmap != null && !BaseActivity.selectedFrame.bitmap.isRecycled()) {
          BaseActivity.selectedFrame.bitmap.recycle();
        }
        if (BaseActivity.selectedFrame == null)
          BaseActivity.selectedFrame = new Frame();
        BaseActivity.selectedFrame.bitmap = bitmap;
        Intent intent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().supportFinishAfterTransition();
      } else {

        // The progress bar brackets the trimming and saving, which both run on this thread.
        if (progressBar != null)
          progressBar.setVisibility(View.VISIBLE);

        bitmap = createTrimmedBitmap(bitmap);
        // When saving yields no path, the image is still offered to the gallery update, but
        // DoneFragment is not opened.
        String path = imageUtility.saveBitmap(bitmap, null);
        imageUtility.updateGallery(getActivity(), path);

        if (progressBar != null)
          progressBar.setVisibility(View.GONE);
        if (path != null) {
          ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(), DoneFragment.getBundle(path));
        }
      }
    }
  }

  /**
   * Crops to the bounding box of the non-transparent pixels. It checks every pixel column by
   * column and keeps, for each edge, the smallest distance to an opaque pixel, which costs width
   * times height getPixel calls.
   */
  public static Bitmap createTrimmedBitmap(Bitmap bmp) {
    int imgHeight = bmp.getHeight();
    int imgWidth = bmp.getWidth();

    // Scan origin and far edges; they stay fixed at the bitmap's bounds.
    int smallX = 0;
    int largeX = imgWidth;
    int smallY = 0;
    int largeY = imgHeight;

    int i, j;

    // Each trim starts at the full size, so the first opaque pixel lowers it.
    int leftTrim = imgWidth;
    int rightTrim = imgWidth;
    int topTrim = imgHeight;
    int bottomTrim = imgHeight;

    for (i = smallX; i < imgWidth; i++) {
      for (j = smallY; j < imgHeight; j++) {
        if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
          if (i - smallX < leftTrim)
            leftTrim = i - smallX;
          // rightTrim ends as width minus one past the largest opaque column. With width 100 and
          // opaque columns 10..89, leftTrim is 10, rightTrim is 10 and the result width is 80.
          if (largeX - i - 1 < rightTrim)
            rightTrim = largeX - i - 1;
          if (j - smallY < topTrim)
            topTrim = j - smallY;
          if (largeY - j - 1 < bottomTrim)
            bottomTrim = largeY - j - 1;
        }
      }
    }

    Log.d(ContentValues.TAG, "left:" + leftTrim + " right:" + rightTrim + " top:" + topTrim + " bottom:" + bottomTrim);
    // With no opaque pixel the trims stay at the full size, and there is nothing to crop away.
    if (leftTrim == imgWidth)
      return bmp;
    // Offsets are the left and top trims. For a 100x50 bitmap with opaque rows 5..44 and columns
    // 10..89, this crops at (10, 5) to 80x40.
    return Bitmap.createBitmap(bmp, leftTrim, topTrim, imgWidth - leftTrim - rightTrim, imgHeight - topTrim - bottomTrim);
  }


}
