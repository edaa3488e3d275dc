/*
 * Shows a list of image resource ids as icon buttons and highlights one selected row, starting at
 * position 0. A click moves the selection: it records the new position, and refreshes the
 * previously selected row so it redraws without the highlight. It then paints the clicked row
 * directly and tells the optional OperationListener.
 */
package com.ZensaLio.PhotoFuniaFun.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ZensaLio.PhotoFuniaFun.R;

import java.util.List;

public class MainNavAdapter extends RecyclerView.Adapter<MainNavAdapter.ViewHolder> {

    Context mContext;

    List<Integer> images;
    /**
     * Only the row whose position equals this value gets the accent background. It starts at 0, so
     * the first row is highlighted before any click.
     */
    int selectedPosition = 0;
    OperationListener operationListener;

    public MainNavAdapter(Context context, List<Integer> images) {
        this.mContext = context;
        this.images = images;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View rowView = LayoutInflater.from(mContext).inflate(R.layout.items1, parent, false);

        ViewHolder viewHolder = new ViewHolder(rowView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Each list entry is used as a drawable resource id.
        viewHolder.button.setImageResource(images.get(position));

        //Selected item
        if (selectedPosition == position)
            viewHolder.background.setBackgroundResource(R.color.colorAccent);
        else
            viewHolder.background.setBackgroundResource(R.color.transparent);

        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. Example: selection at 2, click row
                // 5. Row 2 is rebound with a transparent background, and row 5 is painted here
                // without a rebind. Clicking the row that is already selected still refreshes it
                // and notifies the listener.
                int oldpos = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(oldpos);
                viewHolder.background.setBackgroundResource(R.color.colorAccent);

                if (operationListener != null)
                    operationListener.onClick(MainNavAdapter.this, position);
            }
        });
    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return images.size();
    }

    // inner class to hold a reference to each item of RecyclerView
    class ViewHolder extends RecyclerView.ViewHolder {

        View back;
        ImageView button;
        RelativeLayout background;

        public ViewHolder(View view) {

            super(view);

            back = view;
            button = view.findViewById(R.id.button);
            background = view.findViewById(R.id.back);
        }

    }

    /**
     * May be null. Clicks then only move the highlight.
     */
    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public interface OperationListener {
        void onClick(MainNavAdapter adapter, int position);
    }
}
