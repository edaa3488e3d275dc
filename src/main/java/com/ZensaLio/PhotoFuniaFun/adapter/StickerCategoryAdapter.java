/*
 * Adapts StickerCategory entries to text rows showing catName, and tracks the highlighted row by
 * its adapter position. A click moves the highlight, rebinds only the old and new rows, then
 * reports the category to the callback. The starting position comes from the caller. If it matches
 * no row, no row is highlighted until the first click.
 */
package com.ZensaLio.PhotoFuniaFun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.model.StickerCategory;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

/**
 * Row of sticker category names; the selected one sits on the accent colour. A tap selects it
 * and passes the StickerCategory to the callback.
 */
public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.ViewHolder> {

    ArrayList<StickerCategory> categories;
    Context mContext;
    int selectedPosition;
    ICallBack callBack;

    public StickerCategoryAdapter(Context context, ArrayList<StickerCategory> categories, int selectedPosition, ICallBack callBack) {
        this.mContext = context;
        this.categories = categories;
        this.selectedPosition = selectedPosition;
        this.callBack = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_sticker_category, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final StickerCategory stickerCategory = categories.get(position);
        viewHolder.name.setText(stickerCategory.catName);
        // The background is set on every bind, so a recycled row drops a stale highlight.
        viewHolder.name.setBackgroundResource(selectedPosition == position ? R.color.colorAccent : R.color.transparent);
        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows are rebound. For example, moving from 2 to 5 redraws row 2 without the
                // accent and row 5 with it. Tapping the row already selected rebinds just that
                // row.
                int oldpos = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(oldpos);
                notifyItemChanged(position);
                callBack.onComplete(stickerCategory);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txtCategory);
        }
    }
}
