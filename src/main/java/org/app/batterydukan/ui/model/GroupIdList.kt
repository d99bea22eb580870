package org.app.batterydukan.ui.model

import androidx.annotation.Keep

/**
 * The ids of the user's groups, whose posts make the group feed.
 */
@Keep
data class GroupIdList(var groupIds: List<String> = emptyList())
