package com.fenmefen.fenmefen.fragment.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.fenmefen.api.dto.external.BaseMmoDto;

import java.util.List;

/**
 * Shared base for list adapters that keep their rows in items and report support or consumption
 * requests through listener; the item count always follows the list size.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> items;
    protected OnItemActionListener listener;


    public interface OnItemActionListener {
        void onSupportRequested(BaseMmoDto item);

        void onConsumptionRequested(BaseMmoDto item);
    }


    /**
     * The list is held by reference, so changes made to it by the caller show up here only after a
     * notify call on this adapter.
     */
    public BaseListAdapter(List<T> items, OnItemActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
