package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.YearMonth

/**
 * The stub server's handlers for the inventory calls of ApiService: the product search of the
 * purchase and sales screens (the seed's products, by name, with offset and limit), the purchases
 * (SELL_IN) and sales (SELL_OUT) the app stores per user by serial number, the search of a serial
 * in the user's stock, and the stock and sales reports by model and by brand, computed from the
 * stored items over the range the app sends. The app writes dates as "yyyy-MM-d" (a range end may
 * be a whole month, "yyyy-MM"). Every report carries all its sections, as the app's models need
 * each of them.
 */
class InventoryHandlers(private val server: StubServer) {

    /** Each user's items by serial number, as InventoryModel carries them. */
    val inventory = HashMap<String, LinkedHashMap<String, JsonObject>>()

    init {
        server.route("GET", "products") { call ->
            val offset = call.query("offset")?.toIntOrNull() ?: 0
            val limit = call.query("limit")?.toIntOrNull() ?: 10
            if (offset < 0 || limit <= 0) throw HttpError(400, "Invalid offset or limit")
            val needle = call.query("query").orEmpty().trim().lowercase()
            val products = server.data.seed("products")
                .filter { it.str("primaryName").orEmpty().lowercase().contains(needle) }
                .drop(offset).take(limit)
                .map { productJson(it) }
            ok("OK", "data" to products)
        }
        server.route("POST", "inventory") { call ->
            val products = call.json().getAsJsonArray("products") ?: JsonArray()
            val stored = products.mapNotNull { store(call.user(), it.asJsonObject) }
            ok("OK", "products" to stored)
        }
        server.route("POST", "inventory/search") { call ->
            val serials = call.json().getAsJsonArray("serialNos")?.map { it.asString.trim() }.orEmpty()
            val items = itemsOf(call.user()).filter { it.str("criteriaType") == SELL_IN && it.str("serialNo") in serials }
            ok("OK", "products" to items)
        }
        server.route("GET", "reports/model") { call -> report(call, byModel = true) }
        server.route("GET", "reports/brand") { call -> report(call, byModel = false) }
    }

    /** The user's stored items, in the order they were first stored. */
    fun itemsOf(userId: String): List<JsonObject> = inventory[userId]?.values?.toList().orEmpty()

    /**
     * Stores one product of an updateInventory request; returns the stored item, or null when it
     * is not stored: no serial, a purchase without a valid purchase date, a sale without a valid
     * sell-out date, a serial already sold, or another criteria type.
     */
    private fun store(userId: String, product: JsonObject): JsonObject? {
        val serial = product.str("serialNo")?.trim()
        if (serial.isNullOrEmpty()) return null
        val items = inventory.getOrPut(userId) { LinkedHashMap() }
        val item = when (product.str("criteriaType")) {
            SELL_IN -> {
                if (day(product.str("sellinDate")) == null) return null
                product.deepCopy()
            }
            SELL_OUT -> {
                if (day(product.str("selloutDate")) == null) return null
                val held = items[serial]
                if (held?.str("criteriaType") == SELL_OUT) return null
                // A sale of an item in stock keeps what was stored of it and takes what the sale
                // sheet changed; an item never entered as bought is stored as bought and sold.
                (held?.deepCopy() ?: JsonObject()).also { sold -> product.entrySet().forEach { (k, v) -> sold.add(k, v) } }
            }
            else -> return null
        }
        item.addProperty("serialNo", serial)
        item.addProperty("userId", userId)
        item.remove("amount")
        item.remove("isEdit")
        item.add("serialNos", JsonArray())
        items[serial] = item
        return item
    }

    /** A stock and sales report of the signed-in user over [fromDate, toDate], by model or by brand. */
    private fun report(call: Call, byModel: Boolean): Map<String, Any?> {
        val fromText = call.query("fromDate")?.trim()
        val toText = call.query("toDate")?.trim()
        val from = fromText?.let { rangeStart(it) } ?: LocalDate.MIN
        val to = toText?.let { rangeEnd(it) } ?: LocalDate.MAX
        if (from.isAfter(to)) throw HttpError(400, "fromDate is after toDate")
        val items = itemsOf(call.user()).map { Item(it) }
        val today = LocalDate.now()
        val month = YearMonth.from(today)

        val soldToday = items.filter { it.sold && it.soldOn == today }
        val soldThisMonth = items.filter { it.sold && it.soldOn != null && YearMonth.from(it.soldOn) == month }
        val aggregatedSales = mapOf(
            "todaySalesCount" to soldToday.size,
            "todaySalesValue" to soldToday.sumOf { it.sellPrice },
            "currentMonthSalesCount" to soldThisMonth.size,
            "currentMonthSalesValue" to soldThisMonth.sumOf { it.sellPrice }
        )
        val aggregatedStocks = mapOf("todayStocksCount" to items.count { it.boughtOn == today })
        val brandStocks = items.filter { !it.sold }.groupBy { it.brandId }.values
            .map { stock ->
                mapOf(
                    "brandId" to stock[0].brandId,
                    "brandName" to stock[0].brandName,
                    "stocksValue" to amount(stock.sumOf { it.purchasePrice }),
                    "stocksCount" to stock.size
                )
            }
            .sortedByDescending { it["stocksCount"] as Int }

        fun period(group: List<Item>): Map<String, Any?> {
            val bought = group.filter { it.boughtOn != null && !it.boughtOn.isBefore(from) && !it.boughtOn.isAfter(to) }
            val sold = group.filter { it.sold && it.soldOn != null && !it.soldOn.isBefore(from) && !it.soldOn.isAfter(to) }
            return mapOf(
                "month" to toText?.take(7),
                "periodFrom" to fromText,
                "periodTo" to toText,
                "purchaseValue" to Math.round(bought.sumOf { it.purchasePrice }).toInt(),
                "purchaseCount" to bought.size,
                "salesValue" to sold.sumOf { it.sellPrice },
                "salesCount" to sold.size
            )
        }

        val rows = items.groupBy { if (byModel) it.productId else it.brandId }.values
            .sortedWith(compareBy({ it[0].brandName.orEmpty() }, { it[0].name.orEmpty() }))
            .map { group ->
                val first = group[0]
                if (byModel) mapOf(
                    "brandId" to first.brandId, "brandName" to first.brandName, "productId" to first.productId,
                    "primaryName" to first.name, "modelReports" to listOf(period(group))
                ) else mapOf(
                    "brandId" to first.brandId, "brandName" to first.brandName, "brandReports" to listOf(period(group))
                )
            }
        return ok(
            "OK",
            (if (byModel) "modelReports" else "brandReports") to rows,
            "brandStocks" to brandStocks,
            "aggregatedSales" to aggregatedSales,
            "aggregatedStocks" to aggregatedStocks
        )
    }

    /** A stored item as the reports read it. */
    private class Item(item: JsonObject) {
        val sold = item.str("criteriaType") == SELL_OUT
        val boughtOn = day(item.str("sellinDate"))
        val soldOn = day(item.str("selloutDate"))
        val purchasePrice = item.str("purchasePrice")?.trim()?.toDoubleOrNull() ?: 0.0
        val sellPrice = item.str("sellPrice")?.trim()?.toDoubleOrNull() ?: 0.0
        val productId = item.str("productId")
        val name = item.str("primaryName")
        val brandId = item.str("productBrandId") ?: item.str("productBrand")
        val brandName = item.str("productBrand")
    }

    /**
     * A seed product in the app's ProductSearchResult and ProductResult shapes (each reads its own
     * keys); its type stands for category and segment.
     */
    fun productJson(product: JsonObject): Map<String, Any?> {
        val prices = product.getAsJsonObject("prices")
        fun price(name: String) = mapOf("value" to prices?.get(name)?.asString, "currency" to "INR")
        val capacity = product.getAsJsonObject("capacity")
        val brandId = product.get("brandId").asString
        val typeId = product.str("typeId")
        val typeName = server.data.typeName(typeId)
        return mapOf(
            "productId" to product.get("productId").asString,
            "primaryName" to product.get("primaryName").asString,
            "secondaryName" to typeName,
            "productImg" to null,
            "active" to true,
            "deleted" to false,
            "productBrandId" to brandId,
            "productPricings" to listOf(mapOf("dp" to price("dp"), "mop" to price("mop"), "mrp" to price("mrp"))),
            "productCategories" to listOf(mapOf("id" to typeId, "categoryName" to typeName)),
            "productSegments" to listOf(mapOf("id" to typeId, "segmentName" to typeName)),
            "productBrands" to listOf(mapOf("id" to brandId, "brandName" to server.data.brandName(brandId), "active" to true)),
            "productProperties" to listOf(
                mapOf(
                    "id" to product.get("productId").asString,
                    "currentCapacity" to mapOf("unit" to capacity?.get("unit")?.asString, "value" to capacity?.get("value")?.asString)
                )
            )
        )
    }

    private companion object {
        const val SELL_IN = "SELL_IN"
        const val SELL_OUT = "SELL_OUT"

        /** An app date "yyyy-MM-d" (day and month unpadded or padded; a day past the month's end rolls over), or null. */
        fun day(text: String?): LocalDate? {
            val parts = text?.trim()?.split('-')?.map { it.toIntOrNull() ?: return null } ?: return null
            if (parts.size != 3 || parts[1] !in 1..12) return null
            return LocalDate.of(parts[0], parts[1], 1).plusDays(parts[2] - 1L)
        }

        fun rangeStart(text: String): LocalDate = day(text) ?: month(text)?.atDay(1)
            ?: throw HttpError(400, "Invalid fromDate $text")

        fun rangeEnd(text: String): LocalDate = day(text) ?: month(text)?.atEndOfMonth()
            ?: throw HttpError(400, "Invalid toDate $text")

        /** An app month "yyyy-MM", or null. */
        fun month(text: String): YearMonth? {
            val parts = text.split('-').map { it.toIntOrNull() ?: return null }
            return if (parts.size == 2 && parts[1] in 1..12) YearMonth.of(parts[0], parts[1]) else null
        }

        fun amount(value: Double): String = if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()
    }
}
