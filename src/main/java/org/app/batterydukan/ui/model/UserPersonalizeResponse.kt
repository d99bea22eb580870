package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * What the home screen shows for the user: entries of which those with product types fill the
 * segments row.
 */
@Keep
data class UserPersonalizeResponse(
    var status: Int? = null,
    var message: String? = null,
    var personalizedResponseDto: List<PersonalizedResponseDto>? = null
)

/**
 * One home entry; when productTypes is non-null, its types fill the segments row.
 */
@Keep
data class PersonalizedResponseDto(var productTypes: List<ProductType>? = null)
