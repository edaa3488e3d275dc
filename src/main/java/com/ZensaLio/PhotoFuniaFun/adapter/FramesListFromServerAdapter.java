/*
 * Adapts a list of LayoutDefinition entries to rows inflated from row_frame. Each entry loads its
 * own image at a target width computed once in the constructor. The list is held by reference and
 * is public, so changes made to it show only after the adapter is notified.
 */
package com.ZensaLio.PhotoFuniaFun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.model.LayoutDefinition;
import com.ZensaLio.PhotoFuniaFun.utility.AppUtilityMethods;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

/**
 * Grid of layout previews, each a third of the screen wide. A tap passes the LayoutDefinition
 * to the callback.
 */
public class FramesListFromServerAdapter extends RecyclerView.Adapter<FramesListFromServerAdapter.ViewHolder> {

    public ArrayList<LayoutDefinition> layoutDefinitions;
    Context mContext;
    ICallBack callBack;
    int width;

    public FramesListFromServerAdapter(Context context, ArrayList<LayoutDefinition> layoutDefinitions, ICallBack callBack) {
        this.mContext = context;
        this.layoutDefinitions = layoutDefinitions;
        this.callBack = callBack;
        // Width in pixels for each preview. For example, a 1080-pixel-wide display gives 360, and
        // integer division drops any remainder.
        width = AppUtilityMethods.getInstance().getDisplayMetrics(context).widthPixels / 3;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_frame, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final LayoutDefinition layoutDefinition = layoutDefinitions.get(position);
        layoutDefinition.setImage(viewHolder.image, mContext, width);
        // The listener is set again on every bind, so a recycled row reports the entry it now
        // shows rather than the one it held before.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onComplete(layoutDefinition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return layoutDefinitions.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imgFrame);
        }
    }
}
