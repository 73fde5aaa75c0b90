/*
 * Several diary entries to add in one request, sent as JSON.
 */
package com.drareto.iras.functionality.objecthistory.entities

import kotlinx.serialization.Serializable

@Serializable
data class DiaryBatchRequest(val entries: List<DiaryEntryRequest>)
