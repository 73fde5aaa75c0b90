/*
 * Display texts for one object, keyed for example by history entry types such as state.
 */
package com.drareto.iras.functionality.objecthistory.entities

import com.drareto.iras.functionality.core.irasobjectlocal.entities.IrasObjectId
import kotlinx.serialization.Serializable

@Serializable
data class ObjectHistoryTranslations(val objectId: IrasObjectId, val texts: Map<String, String>)
