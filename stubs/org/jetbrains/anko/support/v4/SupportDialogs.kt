// Stand-in for the anko library, which no registry serves: the members that the app calls.
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.DialogInterface
import android.support.v4.app.Fragment
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.jetbrains.anko.internals.AnkoInternals

fun Fragment.alert(message: Int, init: (AlertBuilder<DialogInterface>.() -> Unit)? = null) =
    requireActivity().alert(message, null, init)

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)
