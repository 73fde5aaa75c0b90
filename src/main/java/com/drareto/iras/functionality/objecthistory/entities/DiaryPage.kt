/*
 * One page of diary entries; total counts all matches, not just this page.
 */
package com.drareto.iras.functionality.objecthistory.entities

import kotlinx.serialization.Serializable

@Serializable
data class DiaryPage(val entries: List<DiaryEntry>, val total: Int)
