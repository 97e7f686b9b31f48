package com.obtatro.efaceboard.util

import com.obtatro.efaceboard.adapter.ColorAdapter
import org.base.android.library.data.adapter.ItemAdapter

/** Adds the items to the section and shows them. */
infix fun <T> ItemAdapter<T>.broadcast(items: List<T>?) {
    // A null list adds nothing but still refreshes the section.
    if (items != null) list.addAll(items)
    notifyChanged()
}

/** Adds the item to the section and shows it. */
infix fun <T> ItemAdapter<T>.broadcast(item: T) {
    list.add(item)
    notifyChanged()
}

/** Shows the colours, a list of colour values, in the adapter; anything else shows none. */
fun setColors(adapter: ColorAdapter, colors: Any?) {
    adapter.colors.clear()
    (colors as? List<*>)?.forEach { if (it is Int) adapter.colors.add(it) }
    adapter.notifyDataSetChanged()
}
