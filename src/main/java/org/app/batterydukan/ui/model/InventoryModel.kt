/*
 * Holds one inventory record as mutable, nullable fields, with prices, dates and capacity kept as
 * strings, so any parsing falls to callers. Every parameter has a default, so an instance can be
 * built empty and filled in later, and it implements Serializable for Java serialization.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class InventoryModel(
    var activationDate: String? = null,
    var criteriaType: String? = null,
    var priceMop: String? = null,
    var priceMrp: String? = null,
    var primaryName: String? = null,
    var productBrand: String? = null,
    var productBrandId: String? = null,
    var productCapacity: String? = null,
    var productCategory: String? = null,
    var productCategoryId: String? = null,
    var productId: String? = null,
    var productImg: String? = null,
    var productSegment: String? = null,
    var productSegmentId: String? = null,
    var purchasePrice: String? = null,
    var secondaryName: String? = null,
    var sellPrice: String? = null,
    var sellinDate: String? = null,
    var selloutDate: String? = null,
    var serialNo: String? = null,
    var userId: String? = null,
    var userInventoryId: String? = null,
    var productCapacityUnit: String? = null,
    var isEdit: Boolean? = null,
    var amount: Int? = null,
    var serialNos: MutableList<String> = mutableListOf()
) : Serializable
