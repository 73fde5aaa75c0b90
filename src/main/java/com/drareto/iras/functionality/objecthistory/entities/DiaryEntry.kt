/*
 * A diary entry as received; deletion sets deleted instead of removing it.
 */
package com.drareto.iras.functionality.objecthistory.entities

import kotlinx.serialization.Serializable

@Serializable
data class DiaryEntry(val id: Int, val text: String, val deleted: Boolean)
