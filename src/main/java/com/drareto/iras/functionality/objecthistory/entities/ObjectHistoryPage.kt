/*
 * One page of history entries; total counts every match across all pages.
 */
package com.drareto.iras.functionality.objecthistory.entities

import kotlinx.serialization.Serializable

@Serializable
data class ObjectHistoryPage(val entries: List<ObjectHistoryEntry>, val total: Int)
