/*
 * Lists typefaces as sample text rows, with the selected row marked by two overlay views; the
 * selection starts at 0. Clicking a different row moves the selection, refreshes the old row,
 * shows the marks on the clicked one and reports the new position to an optional
 * OperationListener. setSelected changes the selection from code and redraws every row without
 * calling the listener.
 */
package com.ZensaLio.PhotoFuniaFun.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ZensaLio.PhotoFuniaFun.R;

import java.util.List;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.ViewHolder> {

    Context mContext;

    List<Typeface> typefaces;
    int selectedPosition = 0;
    OperationListener operationListener;

    public TextAdapter(Context context, List<Typeface> typefaces) {
        this.mContext = context;
        this.typefaces = typefaces;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View rowView = LayoutInflater.from(mContext).inflate(R.layout.items1text, parent, false);

        ViewHolder viewHolder = new ViewHolder(rowView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        viewHolder.name.setTypeface(typefaces.get(position));
        //Selected item
        if (selectedPosition == position){
            // Both marker views always switch together. INVISIBLE keeps their space in the layout,
            // so a row's size does not change when it is selected.
            viewHolder.relative.setVisibility(View.VISIBLE);
            viewHolder.thumbSelected_bg.setVisibility(View.VISIBLE);
        }
        else{
            viewHolder.relative.setVisibility(View.INVISIBLE);
            viewHolder.thumbSelected_bg.setVisibility(View.INVISIBLE);
        }

        viewHolder.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the row that is already selected is ignored, so the listener fires
                // only when the selection actually changes.
                if(selectedPosition != position){
                    int oldpos = selectedPosition;
                    selectedPosition = position;
                    notifyItemChanged(oldpos);
                    viewHolder.relative.setVisibility(View.VISIBLE);
                    viewHolder.thumbSelected_bg.setVisibility(View.VISIBLE);

                    if (operationListener != null)
                        operationListener.onClick(TextAdapter.this, position);
                }
            }
        });
    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return typefaces.size();
    }

    // inner class to hold a reference to each item of RecyclerView
    class ViewHolder extends RecyclerView.ViewHolder {

        View back;
        TextView name;
        View thumbSelected_bg;
        FrameLayout relative;

        public ViewHolder(View view) {

            super(view);

            back = view;
            relative = view.findViewById(R.id.filter_thumb_selected);
            name = view.findViewById(R.id.item_name);
            thumbSelected_bg = view.findViewById(R.id.filter_thumb_selected_bg);
        }

    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * There is no range check. An index such as -1, which no row's position can match, leaves
     * every row unmarked.
     */
    public void setSelected(int index) {
        this.selectedPosition = index;
        notifyDataSetChanged();
    }

    /**
     * Returns the position from the last effective click or the last setSelected call.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }


    public interface OperationListener {
        void onClick(TextAdapter adapter, int position);
    }
}
