/*
 * Models one collage layout: its frames, text slots, overall size and shape, its preview and
 * foreground images, and its download state. Callers size a view from the layout's aspect ratio
 * and then load the preview through the shared ImageLoader. The foreground image is decoded once
 * and cached until destroyItems recycles it, together with every frame's bitmaps and pending
 * tasks. Bitmaps and drawables are transient, so a deserialized instance decodes them again when
 * asked.
 */
package com.ZensaLio.PhotoFuniaFun.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ZensaLio.PhotoFuniaFun.baseclass.BaseActivity;
import com.ZensaLio.PhotoFuniaFun.utility.AppUtilityMethods;
import com.ZensaLio.PhotoFuniaFun.utility.ImageUtility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LayoutDefinition implements Serializable {

    public Integer layoutID;
    public List<Frame> frames = new ArrayList<>();
    public List<TextStyle> texts = new ArrayList<>();
    public String previewPath;
    public String framePath;
    public Float width;
    public Float height;
    public Integer framesCount;

    public List<String> categoryName = new ArrayList<>();
    public LayoutShape shape;

    private transient Bitmap foregroundBitmap;
    private transient Drawable foregroundDrawable;

    public boolean isSelected;

    public boolean isDownloading;
    public int progress;

    /**
     * Copies the download state and paths from a refreshed instance. The frames list is assigned,
     * not copied, so later changes through either object show in both.
     */
    public void updateValues(LayoutDefinition layoutDefinition) {
        this.framePath = layoutDefinition.framePath;
        this.previewPath = layoutDefinition.previewPath;
        this.isDownloading = layoutDefinition.isDownloading;
        this.progress = layoutDefinition.progress;
        this.frames = layoutDefinition.frames;
    }

    /**
     * Fits the layout inside the given box while keeping its aspect ratio, then writes the result
     * into the view's existing layout params. A null view is ignored.
     */
    public void setWidthHeight(View view, Point size) {
        if (view != null) {
            Point imgSize = new Point(width.intValue(), height.intValue());
            Point point = this.getWidthHeight(imgSize, size);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = point.x;
            params.height = point.y;

            view.setLayoutParams(params);
        }
    }

    /**
     * Tries the full box width first and falls back to the full height if the result is too tall.
     * A 1000x500 layout in an 800x600 box gives 800x400. In an 800x300 box, 800 / 2 = 400 exceeds
     * 300, so the result becomes 600x300.
     */
    private Point getWidthHeight(Point imgSize, Point size) {
        float widthImg = imgSize.x;
        float heightImg = imgSize.y;

        float aspectRatio = widthImg / heightImg;
        float requestSize = size.x / aspectRatio;

        float width = size.x;
        float height = requestSize;

        if (requestSize > size.y) {
            height = size.y;
            width = height * aspectRatio;
        }

        return new Point((int) width, (int) height);
    }

    /**
     * Centers the params by setting the left and top margins. Horizontally it uses the display
     * width: 1080 px with params 900 wide gives x = 90. Vertically it first subtracts three action
     * bar heights and the ad view height from the display height. A dimension that fills its space
     * gets a margin of 0.
     */
    public void setMargin(Context ctx, FrameLayout.LayoutParams params) {
        int x = 0;
        int y = 0;
        AppUtilityMethods appUtilityMethods = AppUtilityMethods.getInstance();
        DisplayMetrics dm = appUtilityMethods.getDisplayMetrics(ctx);
        if (params.width < dm.widthPixels) {
            x = (dm.widthPixels - params.width) / 2;
        }

        float screenHeight = (dm.heightPixels - (appUtilityMethods.getActionBarHeight(ctx) * 3) - BaseActivity.adViewHeight);
        if (params.height < screenHeight) {
            y = (int) ((screenHeight - params.height) / 2);
        }

        params.setMargins(x, y, 0, 0);
    }

    /**
     * A ratio of exactly 1 means square, above 1 landscape, and anything lower portrait.
     */
    public void setshape() {
        float ratioOfReal = width / height;
        if (ratioOfReal == 1) {
            this.shape = LayoutShape.SQUARE;
        } else if (width / height > 1) {
            this.shape = LayoutShape.LANDSCAPE;
        } else {
            this.shape = LayoutShape.PORTRAIT;
        }
    }

    public enum LayoutShape {
        PORTRAIT,
        SQUARE,
        LANDSCAPE
    }

    /**
     * setshape runs last because it reads the width and height assigned just above.
     */
    private LayoutDefinition(int layoutID, @NonNull ArrayList<Frame> frames,
                             ArrayList<TextStyle> textStyles, float width, float height, int framesCount) {
        this.layoutID = layoutID;
        this.frames = frames;
        this.texts = textStyles;

        this.width = width;
        this.height = height;
        this.framesCount = framesCount;
        this.setshape();
    }

    public LayoutDefinition(int layoutID, @NonNull ArrayList<Frame> frames,
                            ArrayList<TextStyle> textStyles, @NonNull String framePath,
                            @NonNull String previewPath, float width, float height, int framesCount) {
        this(layoutID, frames, textStyles, width, height, framesCount);

        this.framePath = framePath;
        this.previewPath = previewPath;
    }


    /**
     * Wraps the cached foreground bitmap once. If decoding fails, the drawable stays null and the
     * next call tries again.
     */
    public Drawable getForegroundDrawable(Resources resources) {
        if (this.foregroundDrawable == null) {
            Bitmap bitmap = getForegroundBitmap(resources);
            if (bitmap != null) {
                this.foregroundDrawable = new BitmapDrawable(resources, bitmap);
            }
        }
        return this.foregroundDrawable;
    }


    public Bitmap getForegroundBitmap(Resources resources) {
        if (this.foregroundBitmap == null) {
            if (this.framePath.startsWith("drawable://")) {
                int id = Integer.parseInt(this.framePath.substring(this.framePath.lastIndexOf("/") + 1));
                BitmapFactory.Options ops = new BitmapFactory.Options();
                ops.inScaled = false;
                this.foregroundBitmap = BitmapFactory.decodeResource(resources, id, ops);
            } else {
                BitmapFactory.Options ops = new BitmapFactory.Options();
                ops.inScaled = false;
                this.foregroundBitmap = BitmapFactory.decodeFile(this.framePath, ops);
            }
        }
        return this.foregroundBitmap;
    }


    /**
     * Fixes the longer side to the given width. Landscape sets the width and derives the height,
     * portrait sets the height and derives the width, and square sets both. A 600x900 portrait
     * with width 300 gets height 300 and width (int)(300 * 0.667) = 200. A missing shape is
     * computed on this instance, which is the same object because setImage passes this.
     */
    private void setWidthAndHeightOfImageView(LayoutDefinition layout, int width, ImageView imgView) {
        float ratio = layout.width / layout.height;

        if (layout.shape == null) {
            setshape();
        }

        if (layout.shape == LayoutShape.LANDSCAPE) {
            imgView.getLayoutParams().width = width;
            imgView.getLayoutParams().height = (int) (imgView.getLayoutParams().width / ratio);
        } else if (layout.shape == LayoutShape.PORTRAIT) {
            imgView.getLayoutParams().height = width;
            imgView.getLayoutParams().width = (int) (imgView.getLayoutParams().height * ratio);
        } else if (layout.shape == LayoutShape.SQUARE) {
            imgView.getLayoutParams().width = width;
            imgView.getLayoutParams().height = width;
        }
    }

    /**
     * Always fixes the width and derives the height from the ratio, whatever the shape: 600x900
     * with width 300 gives height 450.
     */
    private void setWidthAndHeightOfImageViewForLibrary(LayoutDefinition layout, int width, ImageView imgView) {
        float ratio = layout.width / layout.height;

        if (layout.shape == null) {
            setshape();
        }

        imgView.getLayoutParams().width = width;
        imgView.getLayoutParams().height = (int) (imgView.getLayoutParams().width / ratio);
    }

    public void setImage(ImageView imgView, Context ctx, int width) {
        setWidthAndHeightOfImageView(this, width, imgView);

        if (this.previewPath.startsWith("http") || this.previewPath.startsWith("drawable://")) {
            ImageLoader.getInstance().displayImage(this.previewPath, imgView);
        } else {
            ImageLoader.getInstance().displayImage(ImageUtility.getInstance().getUriAsString(this.previewPath), imgView);
        }
    }

    public void setImage(ImageView imgView, Context ctx, ImageLoadingListener imageLoadingListener, int width) {
        setWidthAndHeightOfImageViewForLibrary(this, width, imgView);

        if (this.previewPath.startsWith("http") || this.previewPath.startsWith("drawable://")) {
            ImageLoader.getInstance().displayImage(this.previewPath, imgView, imageLoadingListener);
        } else {
            ImageLoader.getInstance().displayImage(ImageUtility.getInstance().getUriAsString(this.previewPath), imgView, imageLoadingListener);
        }
    }

    /**
     * Releases what this layout holds. The foreground bitmap and each frame's bitmap and mask are
     * recycled and nulled, and each frame's task is cancelled with interruption. Each text's
     * newText is cleared. Bitmaps that are already recycled are skipped, and a later getter call
     * decodes the foreground again.
     */
    public void destroyItems() {
        this.destroyBitmap();

        if (this.foregroundDrawable != null) {
            this.foregroundDrawable = null;
        }

        for (int i = 0; i < this.frames.size(); ++i) {
            Frame frame = this.frames.get(i);
            if (frame.bitmap != null && !frame.bitmap.isRecycled()) {
                frame.bitmap.recycle();
                frame.bitmap = null;
            }
            if (frame.maskImageBitmap != null && !frame.maskImageBitmap.isRecycled()) {
                frame.maskImageBitmap.recycle();
                frame.maskImageBitmap = null;
            }
            if (frame.asyncTask != null) {
                frame.asyncTask.cancel(true);
                frame.asyncTask = null;
            }
        }

        if (this.texts != null) {
            for (int i = 0; i < this.texts.size(); ++i) {
                TextStyle textStyle = this.texts.get(i);
                textStyle.newText = null;
            }
        }
    }


    private void destroyBitmap() {
        if (this.foregroundBitmap != null) {
            this.foregroundBitmap.recycle();
            this.foregroundBitmap = null;
        }
    }
}
