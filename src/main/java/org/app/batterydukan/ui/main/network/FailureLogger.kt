/*
 * Prints the stack trace of a failed Play services task's exception.
 */
package org.app.batterydukan.ui.main.network

import com.google.android.gms.tasks.OnFailureListener

internal object FailureLogger : OnFailureListener {
    override fun onFailure(e: Exception) {
        e.printStackTrace()
    }
}
