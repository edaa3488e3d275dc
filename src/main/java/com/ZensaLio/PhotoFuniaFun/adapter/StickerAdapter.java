/*
 * Adapts Sticker entries to row_sticker rows, and each Sticker loads its own image. The cell size
 * is a fifth of the display width, computed once. It becomes the row height only when isSquare is
 * set; otherwise the layout's own height stands. A click reports the entry bound to that row
 * through the callback.
 */
package com.ZensaLio.PhotoFuniaFun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.model.Sticker;
import com.ZensaLio.PhotoFuniaFun.utility.AppUtilityMethods;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

/**
 * Grid of sticker images; with isSquare each cell is as tall as a fifth of the screen width. A tap
 * passes the Sticker to the callback.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    public ArrayList<Sticker> stickers;
    Context mContext;
    boolean isSquare;
    ICallBack callBack;
    int size;

    public StickerAdapter(Context context, boolean isSquare, ArrayList<Sticker> stickers, ICallBack callBack) {
        this.mContext = context;
        this.isSquare = isSquare;
        this.stickers = stickers;
        this.callBack = callBack;
        // For example, a 1080-pixel-wide display gives 216 pixels.
        size = AppUtilityMethods.getInstance().getDisplayMetrics(context).widthPixels / 5;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_sticker, parent, false);
        if (isSquare) {
            // The height is set once at creation rather than on each bind, because it is the same
            // for every row and recycled rows keep it.
            view.getLayoutParams().height = size;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final Sticker sticker = stickers.get(position);
        sticker.setImage(viewHolder.image, mContext);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onComplete(sticker);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgSticker);
        }
    }
}
