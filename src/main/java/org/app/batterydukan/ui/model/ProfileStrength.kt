/*
 * Pairs a profile strength label with its value, both held as nullable text.
 */
package org.app.batterydukan.ui.model

import androidx.annotation.Keep

@Keep
data class ProfileStrength(var strengthText: String? = null, var strengthValue: String? = null)
