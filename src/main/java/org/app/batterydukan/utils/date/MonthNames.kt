package org.app.batterydukan.utils.date

import java.text.DateFormatSymbols
import java.util.Locale

/**
 * The English names of the months, January first, indexed like Calendar.MONTH.
 */
object MonthNames {
    /**
     * DateFormatSymbols gives thirteen entries; take(12) keeps January to December.
     */
    fun all(): List<String> = DateFormatSymbols.getInstance(Locale.ENGLISH).months.take(12)
}
