/*
 * One history record; its type is what filters and filter options refer to.
 */
package com.drareto.iras.functionality.objecthistory.entities

import kotlinx.serialization.Serializable

@Serializable
data class ObjectHistoryEntry(val id: Int, val type: String, val text: String)
