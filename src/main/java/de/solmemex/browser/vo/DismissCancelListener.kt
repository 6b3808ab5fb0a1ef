/*
 * Dialog button listener that dismisses the dialog and resumes the suspended caller with false,
 * meaning the request was declined.
 */
package de.solmemex.browser.vo

import android.content.DialogInterface

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

internal class DismissCancelListener(private val cancellable: CancellableContinuation<Boolean>) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        cancellable.resume(false)
    }
}
