/*
 * Hides the soft keyboard of an activity, whichever view has focus.
 */
package org.app.batterydukan.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard of an activity.
 */
object KeyboardUtils {

    fun hide(activity: Activity) {
        // With no focused view, the decor view still supplies the window token the keyboard is
        // tied to.
        val view = activity.currentFocus ?: activity.window.decorView
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
