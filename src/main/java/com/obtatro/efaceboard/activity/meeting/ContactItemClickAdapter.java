package com.obtatro.efaceboard.activity.meeting;

import android.support.v7.widget.RecyclerView;

import kotlin.jvm.functions.Function3;

import org.base.android.library.data.adapter.OnItemClickListener;

/**
 * Hands a click on a contact row to a function of the row's holder, its item and its position.
 */
final class ContactItemClickAdapter implements OnItemClickListener<RecyclerView.ViewHolder, Object> {
    private final Function3<Object, Object, Object, ?> function;

    /**
     * Arguments arrive as holder, item, position.
     */
    ContactItemClickAdapter(Function3 function) {
        this.function = function;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, Object item, int position) {
        // The int position is boxed to an Integer for the function.
        function.invoke(holder, item, position);
    }
}
