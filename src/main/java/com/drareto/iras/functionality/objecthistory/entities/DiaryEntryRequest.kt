/*
 * The text of one new diary entry, sent as the JSON body.
 */
package com.drareto.iras.functionality.objecthistory.entities

import kotlinx.serialization.Serializable

@Serializable
data class DiaryEntryRequest(val text: String)
