/*
 * Small view helpers: one click listener for many views, and a two-button confirm dialog.
 */
package com.movie.yqs.util

import android.app.Activity
import android.app.AlertDialog
import android.view.View

object UiUtil {
    /**
     * The same listener instance is set on every view.
     */
    fun onClick(views: Array<View>, action: (View) -> Unit) = views.forEach { it.setOnClickListener(action) }

    fun showConfirmDialog(
        activity: Activity,
        message: String,
        cancelText: String,
        confirmText: String,
        cancelable: Boolean,
        onCancel: () -> Unit,
        onConfirm: () -> Unit,
    ) = AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
        .setNegativeButton(cancelText) { _, _ -> onCancel() }
        .setPositiveButton(confirmText) { _, _ -> onConfirm() }
        .show()
}
