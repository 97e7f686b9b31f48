package com.obtatro.efaceboard.util

import org.base.android.library.data.adapter.ItemAdapter

/** Adds the items to the section and shows them. */
infix fun <T> ItemAdapter<T>.broadcast(items: List<T>?) {
    if (items != null) list.addAll(items)
    notifyChanged()
}

/** Adds the item to the section and shows it. */
infix fun <T> ItemAdapter<T>.broadcast(item: T) {
    list.add(item)
    notifyChanged()
}
