package com.drareto.iras.functionality.objecthistory.entities

import kotlinx.serialization.Serializable

/**
 * Exports the history entries that match [query] and [filter].
 */
@Serializable
data class ObjectHistoryExportRequest(val query: String? = null, val filter: ObjectHistoryFilter? = null)
