/*
 * Shows a list of FileImage items as equal-size square thumbnails loaded with Glide, each with its
 * close view visible. The constructor works out one tile size from the screen width, and every
 * ViewHolder applies that size to its frame and image. When a frame is clicked, the item bound to
 * that row is passed to the ICallBack, if one was given.
 */
package com.ZensaLio.PhotoFuniaFun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.model.FileImage;
import com.ZensaLio.PhotoFuniaFun.utility.AppUtilityMethods;
import com.bumptech.glide.Glide;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

public class CustomImageSelectSelectedAdapter extends RecyclerView.Adapter<CustomImageSelectSelectedAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference. Items the caller adds or removes show up here once
     * the adapter is notified.
     */
    public  ArrayList<FileImage> fileInMemories ;
    protected Context mContext;
    protected int size ;
    protected ICallBack callBack;
    private int padding ;

    private AppUtilityMethods appUtilityMethods;

    public CustomImageSelectSelectedAdapter(Context context, ArrayList<FileImage> fileInMemories, ICallBack callBack) {
        mContext = context;
        this.callBack = callBack;
        appUtilityMethods = AppUtilityMethods.getInstance();
        DisplayMetrics metrics = appUtilityMethods.getDisplayMetrics(context);
        padding = appUtilityMethods.dipToPixels(mContext, 5);
        // Fits about four and a half tiles across the screen, minus padding on both sides. For
        // example, with widthPixels 1080 and padding 15 px: 1080 / 4.5 = 240, then 240 - 30 = 210
        // px per tile.
        size = (int) (metrics.widthPixels / 4.5F);
        size = size - padding * 2;
        this.fileInMemories = fileInMemories ;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // There is no bounds check, so position must be within the list as it stood when the
        // RecyclerView asked for this row.
        final FileImage fileImage = fileInMemories.get(position);
        Glide.with(mContext).load(fileImage.path).placeholder(R.color.black).into(holder.imageView);
        // The click handler reads the item back from its tag rather than from the holder. The
        // position goes under R.string.action_settings, used here only as a tag key.
        holder.frame.setTag(fileImage);
        holder.frame.setTag(R.string.action_settings, position);
    }

    @Override
    public int getItemCount() {
        return fileInMemories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.frame)
        FrameLayout frame;
        @BindView(R.id.image_view_image_select)
        ImageView imageView;
        @BindView(R.id.btnClose)
        View btnClose;
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            // size and padding are read from the adapter, so every row uses the values fixed at
            // adapter construction. The margin step below casts the frame's layout params to
            // RecyclerView.LayoutParams, which holds only when the frame is the row's root view.
            // It sets left, top and bottom margins and leaves the right margin at 0.
            frame.getLayoutParams().height = size;
            frame.getLayoutParams().width = size;
            imageView.getLayoutParams().height = size;
            imageView.getLayoutParams().width = size;
            btnClose.setVisibility(View.VISIBLE);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((RecyclerView.LayoutParams) frame.getLayoutParams()).setMargins(padding, padding, 0, padding);
        }


        @OnClick(R.id.frame)
        protected void onClick(View view) {
            // With no callback, clicks do nothing. The item comes from the frame's tag, so it
            // always matches the row's most recent binding.
            if (callBack != null) {
                FileImage fileImage = (FileImage) view.getTag();
                callBack.onComplete(fileImage);
            }
        }


    }

}
