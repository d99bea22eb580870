package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The device's push token, sent for the signed-in user.
 */
@Keep
data class FcmTokenUpdate(var fcmToken: String? = null)
