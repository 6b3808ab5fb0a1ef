// Stand-in for Anko's alert dialog DSL (org.jetbrains.anko, not served by any registry here):
// Context.alert { ... } collects what BaseActivity sets and show() builds and shows an androidx
// AlertDialog from it.
package org.jetbrains.anko

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

fun Context.alert(init: AlertBuilder.() -> Unit): AlertBuilder = AlertBuilder(this).apply(init)

class AlertBuilder(val ctx: Context) {

    private val builder = AlertDialog.Builder(ctx)

    var title: CharSequence = ""
        set(value) {
            field = value
            builder.setTitle(value)
        }

    var message: CharSequence = ""
        set(value) {
            field = value
            builder.setMessage(value)
        }

    var isCancelable: Boolean = true
        set(value) {
            field = value
            builder.setCancelable(value)
        }

    fun positiveButton(@StringRes buttonText: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    /**
     * Builds the dialog and shows it; call it on the main thread.
     */
    fun show(): AlertDialog = builder.show()
}
