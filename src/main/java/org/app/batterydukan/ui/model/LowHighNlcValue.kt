package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * Part of a product record that the app passes on but never reads.
 */
@Keep
class LowHighNlcValue
