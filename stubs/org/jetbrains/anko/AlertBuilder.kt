// Stand-in for the anko library, which no registry serves: the members that the app calls.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

/** Builds and shows an alert dialog. */
interface AlertBuilder<out D : DialogInterface> {
    val ctx: Context
    var title: CharSequence
    var titleResource: Int
    var message: CharSequence
    var messageResource: Int
    var customView: View

    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)
    fun onCancelled(handler: (dialog: DialogInterface) -> Unit)
    fun build(): D
    fun show(): D
}

fun AlertBuilder<*>.okButton(onClicked: (dialog: DialogInterface) -> Unit) =
    positiveButton(android.R.string.ok, onClicked)

fun AlertBuilder<*>.yesButton(onClicked: (dialog: DialogInterface) -> Unit) =
    positiveButton(android.R.string.yes, onClicked)

fun AlertBuilder<*>.noButton(onClicked: (dialog: DialogInterface) -> Unit) =
    negativeButton(android.R.string.no, onClicked)

fun AlertBuilder<*>.cancelButton(onClicked: (dialog: DialogInterface) -> Unit) =
    negativeButton(android.R.string.cancel, onClicked)

internal class AndroidAlertBuilder(override val ctx: Context) : AlertBuilder<AlertDialog> {
    private val builder = AlertDialog.Builder(ctx)

    // Reading any of these properties throws UnsupportedOperationException in this stub, while
    // anko's builder, which also offers setters only, throws its own AnkoException.
    override var title: CharSequence
        get() = throw UnsupportedOperationException()
        set(value) { builder.setTitle(value) }
    override var titleResource: Int
        get() = throw UnsupportedOperationException()
        set(value) { builder.setTitle(value) }
    override var message: CharSequence
        get() = throw UnsupportedOperationException()
        set(value) { builder.setMessage(value) }
    override var messageResource: Int
        get() = throw UnsupportedOperationException()
        set(value) { builder.setMessage(value) }
    override var customView: View
        get() = throw UnsupportedOperationException()
        set(value) { builder.setView(value) }

    override fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun onCancelled(handler: (dialog: DialogInterface) -> Unit) {
        builder.setOnCancelListener { dialog -> handler(dialog) }
    }

    override fun build(): AlertDialog = builder.create()

    override fun show(): AlertDialog = builder.show()
}
