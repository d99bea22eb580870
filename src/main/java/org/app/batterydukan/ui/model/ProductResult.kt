/*
 * Describes one product with names, an image, two status flags defaulting to false and eight
 * nullable lists of related records; every list defaults to null rather than empty, so readers
 * must null-check.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep

@Keep
data class ProductResult(
    var primaryName : String?=null,
    var secondaryName : String?=null,
    var productImg : String?=null,
    var active : Boolean = false,
    var deleted : Boolean = false,
    var productBrands : List<ProductBrand>?=null,
    var productPricings: List<ProductPriceToBeShow>?=null,
    var productWarranty: List<ProductWarranty>?=null,
    var productCategories: List<ProductCategories>?=null,
    var productSegments: List<Segment>?=null,
    var productModels: List<ProductModels>?=null,
    var productMedia: List<ProductMedia>?=null,
    var productProperties: List<ProductProperties>?=null
)
