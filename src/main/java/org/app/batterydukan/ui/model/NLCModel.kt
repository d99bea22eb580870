/*
 * Pairs an nlcFilter string and a visibility flag, false by default, with an optional
 * LowHighNlcValue list.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep

@Keep
data class NLCModel(
    var nlcFilter: String? = null,
    var visible : Boolean = false,
    var nlc : List<LowHighNlcValue>? = null)
