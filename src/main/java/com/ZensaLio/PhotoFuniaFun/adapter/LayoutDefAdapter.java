/*
 * Adapts LayoutDefinition entries to row_layout_def rows, with previews 70 dp wide converted to
 * pixels once in the constructor. Selection lives on each entry's isSelected flag, so every bind
 * redraws the highlight from the data. A click clears every flag, sets the tapped one, records it
 * on the fragment and refreshes the rows, all before the callback runs. The callback therefore
 * sees the new selection already in place.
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
import com.ZensaLio.PhotoFuniaFun.ui.BaseCollageFragment;
import com.ZensaLio.PhotoFuniaFun.utility.AppUtilityMethods;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

/**
 * Horizontal list of layout previews; the entry flagged isSelected sits on the accent colour.
 * A tap moves the flag to the tapped entry, records it in the fragment's
 * selectedDefinitionInAdapter and passes it to the callback.
 */
public class LayoutDefAdapter extends RecyclerView.Adapter<LayoutDefAdapter.ViewHolder> {

    public ArrayList<LayoutDefinition> layoutDefinitions;
    Context mContext;
    BaseCollageFragment fragment;
    ICallBack callBack;
    int width;

    public LayoutDefAdapter(Context context, ArrayList<LayoutDefinition> layoutDefinitions, BaseCollageFragment fragment, ICallBack callBack) {
        this.mContext = context;
        this.layoutDefinitions = layoutDefinitions;
        this.fragment = fragment;
        this.callBack = callBack;
        width = AppUtilityMethods.getInstance().dipToPixels(context, 70);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_layout_def, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final LayoutDefinition layoutDefinition = layoutDefinitions.get(position);
        layoutDefinition.setImage(viewHolder.image, mContext, width);
        // The background is set on every bind, including the transparent case, because a recycled
        // row may still carry the accent of the entry it showed before.
        viewHolder.itemView.setBackgroundResource(layoutDefinition.isSelected ? R.color.colorAccent : R.color.transparent);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all flags first leaves exactly one entry flagged, even if several were
                // flagged when the list arrived.
                for (LayoutDefinition definition : layoutDefinitions) {
                    definition.isSelected = false;
                }
                layoutDefinition.isSelected = true;
                fragment.selectedDefinitionInAdapter = layoutDefinition;
                // The row that held the old flag is not tracked, so a full refresh rebinds every
                // visible row.
                notifyDataSetChanged();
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
            image = view.findViewById(R.id.imgLayoutDef);
        }
    }
}
