/*
 * Keeps the filter array and one selected index, and every row is drawn from those two.
 * onBindViewHolder compares each row's position with selected to show or hide the overlay, and it
 * installs a click handler that goes through setSelected before it calls the listener. setSelected
 * only updates the index and asks for the old and new rows to be rebound, so the overlay moves on
 * the next bind. The listener is optional and can be set at any time.
 */
package com.ZensaLio.PhotoFuniaFun.magic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZensaLio.PhotoFuniaFun.R;
import com.ZensaLio.PhotoFuniaFun.magic.helper.FilterTypeHelper;
import com.seu.magicfilter.filter.helper.MagicFilterType;

/**
 * Row of filters: thumbnail and name on the filter's colour; the selected one shows an overlay.
 * A tap on another filter selects it and reports it; a tap on the selected one reports it again
 * only when reApplyFilter is set.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    public boolean reApplyFilter;
    Context mContext;
    MagicFilterType[] filters;
    /**
     * Starts at 0, so the first filter shows the overlay until setSelected is called.
     */
    int selected = 0;
    onFilterChangeListener listener;

    public FilterAdapter(Context context, MagicFilterType[] filters) {
        this.mContext = context;
        this.filters = filters;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        MagicFilterType type = filters[position];
        viewHolder.thumb.setImageResource(FilterTypeHelper.FilterType2Thumb(type));
        viewHolder.name.setText(FilterTypeHelper.FilterType2Name(type));
        viewHolder.name.setBackgroundResource(FilterTypeHelper.FilterType2Color(type));
        // INVISIBLE rather than GONE keeps the overlay's space, so a row's size doesn't change
        // when it is selected.
        viewHolder.selectedView.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the current row does nothing unless reApplyFilter is set. Then
                // it notifies the same row twice and calls the listener again.
                if (selected == position && !reApplyFilter) {
                    return;
                }
                setSelected(position);
                if (listener != null) {
                    listener.onFilterChanged(filters[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    /**
     * Marks the filter at position without calling the listener.
     */
    public void setSelected(int position) {
        int oldpos = selected;
        selected = position;
        // The old row is rebound to clear its overlay and the new row to show it. When they are
        // the same position, that row is just rebound twice.
        notifyItemChanged(oldpos);
        notifyItemChanged(position);
    }

    public void setOnFilterChangeListener(onFilterChangeListener onFilterChangeListener) {
        this.listener = onFilterChangeListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView thumb;
        TextView name;
        View selectedView;

        public ViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.filterThumb);
            name = view.findViewById(R.id.filterName);
            selectedView = view.findViewById(R.id.filterSelected);
        }
    }

    public interface onFilterChangeListener {
        void onFilterChanged(MagicFilterType filterType);
    }
}
