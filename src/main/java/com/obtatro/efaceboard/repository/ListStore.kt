package com.obtatro.efaceboard.repository

import android.os.Handler
import android.os.Looper
import com.obtatro.efaceboard.request.ListRequest
import org.json.JSONObject

/**
 * The records of one kind that the logged-in account has, loaded from the backend as a list and
 * kept by key for the repositories.
 */
internal class ListStore<K, T>(
    private val path: String,
    private val parse: (JSONObject) -> T,
    private val key: (T) -> K
) {
    /**
     * Guarded by its own lock; callers that write it directly must synchronize on it too.
     */
    val items = LinkedHashMap<K, T>()

    /** Loads the list anew, then calls back whether the load succeeded. */
    fun load(callback: (Boolean) -> Unit) {
        // The path names the list endpoint, and parse makes each record into a model.
        val request = ListRequest(path) { parse(it) }
        request.setResultListener(false) { result ->
            if (result.success) {
                // On failure the previous items stay as they were.
                synchronized(items) {
                    items.clear()
                    // A key given twice keeps the later record, in the first one's place.
                    result.data.forEach { items[key(it)] = it }
                }
            }
            // Called on the thread the request's result arrives on, whether it succeeded or not.
            callback(result.success)
        }
        request.execute()
    }

    /**
     * A copy, so callers can iterate it while a reload runs.
     */
    fun values(): List<T> = synchronized(items) { items.values.toList() }

    operator fun get(key: K): T? = synchronized(items) { items[key] }
}

/** Runs the block on the main thread, where the screens that the repositories call back live. */
internal fun onMainThread(block: () -> Unit) {
    // Always posted, even from the main thread, so the block runs after the caller returns.
    Handler(Looper.getMainLooper()).post(block)
}
