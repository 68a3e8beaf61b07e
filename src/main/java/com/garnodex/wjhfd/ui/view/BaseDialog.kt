/*
 * Builds a platform AlertDialog from explicit options and returns it unshown; callers call show().
 */
package com.garnodex.wjhfd.ui.view

import android.app.AlertDialog
import android.content.Context

/** A dialog with a confirm and a cancel button; each button runs its action, if any, and closes it. */
object BaseDialog {
    fun create(
        context: Context,
        title: String,
        message: String,
        confirmText: String,
        onConfirm: (() -> Unit)?,
        cancelText: String,
        onCancel: (() -> Unit)?,
        cancelable: Boolean,
        canceledOnTouchOutside: Boolean,
        confirmOnly: Boolean
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(confirmText) { _, _ -> onConfirm?.invoke() }
        // With confirmOnly true, cancelText and onCancel are not used, and the dialog has one
        // button.
        if (!confirmOnly) builder.setNegativeButton(cancelText) { _, _ -> onCancel?.invoke() }
        return builder.create().apply { setCanceledOnTouchOutside(canceledOnTouchOutside) }
    }
}
