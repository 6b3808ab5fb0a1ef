/*
 * Holds a dialog button's text, icon, delay and click listener, and binds them onto a
 * MaterialButton for a given Dialog. Callers fill the fields or call onClick first, then invoke
 * applies the content, wires a single-click handler and makes the button visible.
 */
package io.github.zenroria.lottie_dialog.model

import android.app.Dialog
import com.google.android.material.button.MaterialButton
import io.github.zenroria.zpack.extension.view.onSingleClick
import io.github.zenroria.zpack.extension.view.visible
import io.github.zenroria.zpack.extension.view.withTextRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max

data class LottieDialogButton(
    var text: CharSequence? = null,
    var textRes: Int? = null,
    var iconRes: Int? = null,
    var iconGravity: Int? = null,
    var actionDelay: Long? = null,
    internal var onClickListener: ((dialog: Dialog) -> Unit)? = null,
) {

    internal operator fun invoke(dialog: Dialog, button: MaterialButton, coroutineScope: CoroutineScope)
    {
        // The resource text is set first, so a non-null text field overrides it when both are
        // given.
        textRes?.let(button::withTextRes)
        text?.let { button.text = it }
        iconRes?.let(button::setIconResource)
        iconGravity?.let(button::setIconGravity)

        // The dialog is dismissed at once; the listener runs after the optional delay.
        button.onSingleClick {
            onClickListener?.let {
                coroutineScope.launch {
                    // Negative delays are clamped to zero, so an actionDelay of -500 runs the
                    // listener at once.
                    delay(max(0L, actionDelay ?: 0L))
                    it(dialog)
                }
            }
            dialog.dismiss()
        }

        button.visible()
    }
}

fun LottieDialogButton.onClick(
    function: (dialog: Dialog) -> Unit,
) {
    // Replaces any earlier listener, so only the last one set is run.
    onClickListener = function
}
