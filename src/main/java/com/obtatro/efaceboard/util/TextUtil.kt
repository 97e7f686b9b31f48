package com.obtatro.efaceboard.util

/**
 * Text helpers.
 */
object TextUtil {
    /** The text cut to at most the given number of characters, ending in "…" when cut. */
    @JvmStatic
    fun ellipsize(text: String, maxLength: Int) = if (text.length <= maxLength) text else text.take(maxLength) + "…"
}
