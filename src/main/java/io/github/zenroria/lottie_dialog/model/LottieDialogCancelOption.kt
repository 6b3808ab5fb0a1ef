/*
 * Applies back-press and touch-outside cancel flags to a Dialog, both defaulting to allowing
 * cancellation.
 */
package io.github.zenroria.lottie_dialog.model

import android.app.Dialog

data class LottieDialogCancelOption(
    var onBackPressed: Boolean = true,
    var onTouchOutside: Boolean = true,
)
{
    operator fun invoke(dialog: Dialog) {
        dialog.setCancelable(onBackPressed)
        dialog.setCanceledOnTouchOutside(onTouchOutside)
    }
}
