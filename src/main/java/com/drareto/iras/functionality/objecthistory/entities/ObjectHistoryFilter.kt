/*
 * Each type is sent as its own type parameter; an empty list sends none.
 */
package com.drareto.iras.functionality.objecthistory.entities

import kotlinx.serialization.Serializable

@Serializable
data class ObjectHistoryFilter(val types: List<String>)
