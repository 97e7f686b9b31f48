package org.base.android.library.data.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one section of a RecyclerView adapter, with the listener of clicks on them; changes
 * are shown through notifyChanged.
 */
public class ItemAdapter<T> {
    private final RecyclerView.Adapter<?> adapter;
    /**
     * getList returns this list itself, so changes made through it show only after notifyChanged.
     */
    private final List<T> list = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    public ItemAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener<RecyclerView.ViewHolder, T> listener) {
        onItemClickListener = listener;
    }

    public List<T> getList() {
        return list;
    }

    public int size() {
        return list.size();
    }

    public void addAll(List<? extends T> items) {
        list.addAll(items);
        notifyChanged();
    }

    public void clear() {
        list.clear();
        notifyChanged();
    }

    /** Shows the changed items. */
    public void notifyChanged() {
        // Rebinds the whole adapter, including any other sections it holds.
        adapter.notifyDataSetChanged();
    }
}
