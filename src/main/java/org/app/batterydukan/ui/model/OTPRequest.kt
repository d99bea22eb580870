package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * Asks the server to send a one-time password to this 10-digit mobile number.
 */
@Keep
data class OTPRequest(var mobile: String)
