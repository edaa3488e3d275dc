/*
 * RecyclerView adapter for the picker's folder cells. Each cell is a square half the screen wide,
 * less its margins. It shows the folder's preview image through Glide, the folder name and the
 * item count in brackets. A click reports the cell's GalleryBucket through ICallBack.onComplete.
 * It inflates the same row layout as the image adapter, but shows the name container and enlarges
 * the ripple view to cover the margins. A slide-in plays for newly reached positions.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.model.GalleryBucket;
import com.ZensaLio.PhotoFuniaFun.utility.AppUtilityMethods;
import com.bumptech.glide.Glide;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

public class CustomImageSelectBucketAdapter extends RecyclerView.Adapter<CustomImageSelectBucketAdapter.ViewHolder> {

    private int lastPosition = -1;
    public ArrayList<GalleryBucket> galleryBuckets;
    protected Context mContext;
    protected ICallBack callBack;
    private AppUtilityMethods appUtilityMethods;
    protected int size;
    private int padding;

    public CustomImageSelectBucketAdapter(Context context,
                              ArrayList<GalleryBucket> galleryBuckets, ICallBack callBack) {
        this.mContext = context;
        this.callBack = callBack;
        appUtilityMethods = AppUtilityMethods.getInstance();
        DisplayMetrics metrics=appUtilityMethods.getDisplayMetrics(context);
        padding=appUtilityMethods.dipToPixels(mContext,5);
        // Example: with widthPixels 1080 and a padding of 15 px, size = 540 - 30 = 510.
        size=metrics.widthPixels/2;
        size -=padding*2;
        this.galleryBuckets = galleryBuckets;
    }

    @Override
    public void onBindViewHolder(CustomImageSelectBucketAdapter.ViewHolder holder, int i) {
        final GalleryBucket galleryBucket = galleryBuckets.get(i);
            // No stop flag here, so every bind checks the animation.
            animate(holder, i);
        Glide.with(mContext).load(galleryBucket.previewPath)
                .placeholder(R.color.black)
                .into(holder.imageView);
        holder.textView.setText(galleryBucket.folderName);
        // Example: a countItem of 12 shows " (12)" after the folder name.
        holder.textCount.setText(" ("+galleryBucket.countItem+")");
        // The click handler reads the GalleryBucket back from this tag.
        holder.frame.setTag(galleryBucket);
        holder.frame.setTag(R.string.action_settings, i);

    }

    @Override
    public void onViewDetachedFromWindow(CustomImageSelectBucketAdapter.ViewHolder holder) {
        holder.clearAnimation();
    }

    @Override
    public CustomImageSelectBucketAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_image_select, parent, false);
        return new CustomImageSelectBucketAdapter.ViewHolder(v);
    }

    /**
     * Animates positions above lastPosition. Binding initialPos (1 when there are more than one
     * bucket, else 0) resets lastPosition to it, so after scrolling back, later positions slide in
     * again.
     */
    private void animate(RecyclerView.ViewHolder viewHolder, int i) {

        if (i > lastPosition) {
            Animation slideIn = AnimationUtils.loadAnimation(
                    mContext, android.R.anim.slide_in_left);
            viewHolder.itemView.startAnimation(slideIn);
            lastPosition = i;
        }
        int initialPos = 0;
        if (galleryBuckets.size() > 1) {
            initialPos = 1;
        }
        if (i == initialPos) {
            lastPosition = i;
        }
    }

    @Override
    public int getItemCount() {
        return galleryBuckets.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view_image_select)
        ImageView imageView;
        @BindView(R.id.view_alpha)
        View viewAlpha;
        @BindView(R.id.frame)
        View frame;
        @BindView(R.id.rippleView)
        View rippleView;
        @BindView(R.id.nameCont)
        LinearLayout nameCont;
        @BindView(R.id.text)
        TextView textView;
        @BindView(R.id.textCount)
        TextView textCount;
        private View itemView;

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            // With no callback set, clicks are ignored.
            if (callBack != null) {
                GalleryBucket galleryBucket = (GalleryBucket) view.getTag();
                callBack.onComplete(galleryBucket);
            }
        }

        public ViewHolder(View v) {
            super(v);
            this.itemView = v;
            ButterKnife.bind(this, v);
            frame.getLayoutParams().height = size;
            frame.getLayoutParams().width = size;

            // Adds the margins back, so the ripple area spans the whole cell: 510 + 30 = 540 in
            // the example above.
            rippleView.getLayoutParams().height = size+padding*2;
            rippleView.getLayoutParams().width = size+padding*2;
            // The row layout is shared with the image grid, so the name area is turned on here for
            // folders.
            nameCont.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) frame.getLayoutParams();
                p.setMargins(padding, padding, padding, padding);
            }
        }

        void clearAnimation() {
            itemView.clearAnimation();
        }
    }

}
