/*
 * Keeps the latest translations for each object in a state flow that store updates and collectors
 * observe.
 */
package com.drareto.iras.functionality.objecthistory.data.implementations

import com.drareto.iras.functionality.core.irasobjectlocal.entities.IrasObjectId
import com.drareto.iras.functionality.objecthistory.entities.ObjectHistoryTranslations
import jakarta.inject.Inject
import jakarta.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * In-process storage for object-history translations. One entry per IrasObject;
 * the latest stored value wins.
 */
@Singleton
class InMemoryObjectHistoryTranslations @Inject constructor() {

    /**
     * Holds an immutable map that each store replaces whole, so a snapshot already emitted never
     * changes.
     */
    private val _translations = MutableStateFlow<Map<IrasObjectId, ObjectHistoryTranslations>>(emptyMap())

    val translations: StateFlow<Map<IrasObjectId, ObjectHistoryTranslations>> = _translations.asStateFlow()

    internal fun store(translations: ObjectHistoryTranslations) {
        // update retries when another call changed the value meanwhile, so simultaneous stores for
        // different objects are both kept.
        _translations.update { current ->
            current + (translations.objectId to translations)
        }
    }
}
