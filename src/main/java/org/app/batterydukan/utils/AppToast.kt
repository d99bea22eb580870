/*
 * A one-line helper for short toasts, such as NextClickListener's invalid-pincode message.
 */
package org.app.batterydukan.utils

import android.content.Context
import android.widget.Toast

/**
 * Shows a short toast.
 */
object AppToast {
    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
