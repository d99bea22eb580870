/*
 * A product segment: id and name; Serializable like the other product parts.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SearchSegment(var id: String? = null, var segmentName: String? = null) : Serializable
