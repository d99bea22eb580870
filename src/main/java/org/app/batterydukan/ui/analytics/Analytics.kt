package org.app.batterydukan.ui.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs a screen or action event with the item it concerns (Firebase's item_id and item_name
 * parameters).
 */
object Analytics {

    fun logEvent(firebaseAnalytics: FirebaseAnalytics, event: String, itemId: String, itemName: String) {
        val params = Bundle()
        // These keys equal FirebaseAnalytics.Param.ITEM_ID and ITEM_NAME, so the values land in
        // Firebase's standard item parameters.
        params.putString("item_id", itemId)
        params.putString("item_name", itemName)
        firebaseAnalytics.logEvent(event, params)
    }
}
