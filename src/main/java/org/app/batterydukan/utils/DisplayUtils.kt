package org.app.batterydukan.utils

import android.content.Context
import com.google.gson.Gson
import kotlin.math.roundToInt

/**
 * Screen-size conversions and the JSON form of an object, as stored in preferences.
 */
object DisplayUtils {

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, giving 26 px.
     */
    fun dpToPx(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density).roundToInt()

    fun toJson(any: Any): String = Gson().toJson(any)
}
