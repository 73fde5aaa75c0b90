package com.drareto.iras.functionality.objecthistory.entities

import com.drareto.iras.functionality.core.irasobjectlocal.entities.IrasObjectId
import kotlinx.serialization.Serializable

/**
 * The entry types that an object's history holds, to choose an [ObjectHistoryFilter] from.
 */
@Serializable
data class ObjectHistoryFilterOptions(val objectId: IrasObjectId, val types: List<String>)
