package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * One page of follow suggestions: the users, the page number and size, and the total count.
 */
@Keep
data class SuggestionResponse(
    var content: List<NetworkUserResponse> = ArrayList(),
    var page: Int = 0,
    var size: Int = 0,
    var totalElements: Int = 0,
    var last: Boolean = true
)
