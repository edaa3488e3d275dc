/*
 * RecyclerView adapter for the picker's image cells. Each cell is a square a quarter of the screen
 * wide, less its margins. Glide loads the image into it, and the frame carries its FileImage as a
 * tag so the click handler can find the item. In multi-select mode a click toggles
 * FileImage.isSelected, shows or hides the overlay and keeps paths in step. It refuses a new
 * selection once paths reaches GalleryActivity's maxSelectionPhotos. Each click, when a callback
 * is set, then reports the item through ICallBack.onComplete.
 */
package com.ZensaLio.PhotoFuniaFun.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.model.FileImage;
import com.ZensaLio.PhotoFuniaFun.ui.GalleryActivity;
import com.ZensaLio.PhotoFuniaFun.utility.AppUtilityMethods;
import com.bumptech.glide.Glide;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

public class CustomImageSelectAdapter extends RecyclerView.Adapter<CustomImageSelectAdapter.ViewHolder> {

    /**
     * Starts at -1 so that the first bound position, 0, counts as new and animates.
     */
    private int lastPosition = -1;
    public ArrayList<FileImage> fileInMemories;
    protected Context mContext;
    protected ICallBack callBack;
    private AppUtilityMethods appUtilityMethods;
    protected int size;
    private int padding;
    private boolean isMultiSelect;
    /**
     * Selected items in the order they were picked. It stays null until the first toggle and is
     * read by the limit check.
     */
    public ArrayList<FileImage> paths;

    /**
     * When true, binding skips the slide-in animation.
     */
    public boolean stopAnimation;

    public CustomImageSelectAdapter(Context context,
                              ArrayList<FileImage> fileInMemories, ICallBack callBack,boolean isMultiSelect) {
        this.mContext = context;
        this.callBack = callBack;
        this.isMultiSelect=isMultiSelect;
        appUtilityMethods = AppUtilityMethods.getInstance();
        DisplayMetrics metrics=appUtilityMethods.getDisplayMetrics(context);
        padding=appUtilityMethods.dipToPixels(mContext,2);
        // Integer division, then a margin off each side. Example: with widthPixels 1080 and a
        // padding of 6 px, size = 270 - 12 = 258.
        size=metrics.widthPixels/4;
        size -=padding*2;
        this.fileInMemories = fileInMemories;
    }

    @Override
    public void onBindViewHolder(final CustomImageSelectAdapter.ViewHolder holder, int i) {
        final FileImage fileInMemory = fileInMemories.get(i);
            if (!stopAnimation)
                animate(holder, i);
        Glide.with(mContext).load(fileInMemory.path)
                .placeholder(R.color.black)
                .into(holder.imageView);
        holder.frame.setTag(fileInMemory);
        holder.frame.setTag(R.string.action_settings, i);
        // A recycled holder may still show another item's overlay, so it is reset from this item's
        // isSelected on every bind.
        setVisibility(fileInMemory, holder.viewAlpha);
    }

    @Override
    public void onViewDetachedFromWindow(CustomImageSelectAdapter.ViewHolder holder) {
            // Stops any slide-in still running, so a recycled view is not reused mid-animation.
            holder.clearAnimation();
    }

    @Override
    public CustomImageSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_image_select, parent, false);
        return new CustomImageSelectAdapter.ViewHolder(v);
    }

    /**
     * Animates only positions above lastPosition. Binding initialPos (2 when there are more than
     * two items, else 0) pulls lastPosition back to it. Example with 20 items after scrolling to
     * 10: rebinding position 2 sets lastPosition to 2, so positions 3 to 10 slide in again when
     * shown.
     */
    private void animate(RecyclerView.ViewHolder viewHolder, int i) {

        if (i > lastPosition) {
            Animation slideIn = AnimationUtils.loadAnimation(
                    mContext, android.R.anim.slide_in_left);
            viewHolder.itemView.startAnimation(slideIn);
            lastPosition = i;
        }
        int initialPos = 0;
        if (fileInMemories.size() > 2) {
            initialPos = 2;
        }
        if (i == initialPos) {
            lastPosition = i;
        }
    }

    @Override
    public int getItemCount() {
        return fileInMemories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view_image_select)
        ImageView imageView;
        @BindView(R.id.view_alpha)
        View viewAlpha;
        @BindView(R.id.frame)
        View frame;
        private View itemView;

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            if (callBack != null) {
                FileImage fileInMemory = (FileImage) view.getTag();
                if(isMultiSelect) {
                    // In multi-select mode mContext must be a GalleryActivity, or this cast throws
                    // ClassCastException. The limit applies only to unselected items, so
                    // deselecting always works. While paths is null, no limit is checked.
                    if (paths != null && paths.size() == ((GalleryActivity)mContext).maxSelectionPhotos && !fileInMemory.isSelected) {
                        appUtilityMethods.showSnackBar(frame, String.format(mContext.getString(R.string.you_cannot_select_more_than_this), ((GalleryActivity)mContext).maxSelectionPhotos));
                    } else {
                        if (fileInMemory.isSelected) {
                            fileInMemory.isSelected = false;
                        } else {
                            fileInMemory.isSelected = true;
                        }
                        setVisibility(fileInMemory, viewAlpha);
                        if (paths == null) {
                           paths = new ArrayList<>();
                        }
                        if (fileInMemory.isSelected) {
                           // Kept in step with isSelected, so paths.size() is the count that the
                           // limit check compares against.
                           paths.add(fileInMemory);
                        } else {
                           // Removes the first element equal to this FileImage.
                           paths.remove(fileInMemory);
                        }
                    }
                }
                // Runs even when the limit blocked the toggle, and also in single-select mode,
                // where nothing is toggled.
                callBack.onComplete(fileInMemory);
            }
        }

        public ViewHolder(View v) {
            super(v);
            this.itemView = v;
            ButterKnife.bind(this, v);
            // Width and height use the same size, so every cell is square.
            frame.getLayoutParams().height = size;
            frame.getLayoutParams().width = size;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The cast requires that the frame's parent be a FrameLayout. Margins are set only
                // on Lollipop and later.
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) frame.getLayoutParams();
                p.setMargins(padding, padding, padding, padding);
            }
        }

        void clearAnimation() {
            itemView.clearAnimation();
        }
    }

    private void setVisibility(FileImage fileImage, View view) {
        if (fileImage.isSelected) {
            view.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the overlay keeps its space in the cell.
            view.setVisibility(View.INVISIBLE);
        }
    }
}
