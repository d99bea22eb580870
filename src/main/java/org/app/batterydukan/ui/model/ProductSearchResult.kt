/*
 * Holds one product search hit as nullable text fields and nullable mutable lists of related
 * records, every property defaulting to null.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Serializing fails at runtime if a non-null list holds elements whose type isn't Serializable.
 */
@Keep
data class ProductSearchResult(
        var productId: String? = null,
        var primaryName: String? = null,
        var secondaryName: String? = null,
        var productImg: String? = null,
        var productBrandId: String? = null,
        var productPricings: MutableList<ProductPriceToBeShow>? = null,
        var productCategories: MutableList<ProductCategories>? = null,
        var productSegments: MutableList<SearchSegment>? = null,
        var productBrands: MutableList<ProductSearchBrand>? = null,
        var productProperties: MutableList<ProductProperties>? = null
) : Serializable
