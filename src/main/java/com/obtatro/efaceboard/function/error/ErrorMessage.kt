package com.obtatro.efaceboard.function.error

import com.obtatro.efaceboard.R
import org.base.android.library.global.Global

/**
 * The user-readable text of the backend's error codes.
 */
object ErrorMessage {
    /**
     * These are the backend's codes; any other code has no text here and gives null.
     */
    private const val WRONG_CODE = 1
    private const val ADDRESS_TAKEN = 2

    /** The code's text, or null for a code without one. */
    @JvmStatic
    fun getMessage(code: Int): String? = when (code) {
        WRONG_CODE -> Global.getApplication().getString(R.string.error_verification_code)
        ADDRESS_TAKEN -> Global.getApplication().getString(R.string.error_address_taken)
        else -> null
    }
}
