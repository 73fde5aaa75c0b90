/*
 * Sent as the deleted query parameter to choose deleted or kept entries.
 */
package com.drareto.iras.functionality.objecthistory.entities

import kotlinx.serialization.Serializable

@Serializable
data class DiaryFilter(val deleted: Boolean)
