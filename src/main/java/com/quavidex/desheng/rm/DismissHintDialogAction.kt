/*
 * Runs an optional listener, then dismisses the dialog; without a listener it only dismisses.
 */
package com.quavidex.desheng.rm

import com.quavidex.desheng.main.dialog.ConfirmDialog

private data class DismissHintDialogAction(
    private val enterListener: (() -> Unit)?,
    private val dialog: ConfirmDialog
) : () -> Unit {
    override fun invoke() {
        // The listener runs while the dialog is still showing.
        enterListener?.invoke()
        dialog.dismiss()
    }
}
