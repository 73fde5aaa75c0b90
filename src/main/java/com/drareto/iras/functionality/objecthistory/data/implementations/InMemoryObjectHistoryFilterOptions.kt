package com.drareto.iras.functionality.objecthistory.data.implementations

import com.drareto.iras.functionality.core.irasobjectlocal.entities.IrasObjectId
import com.drareto.iras.functionality.objecthistory.entities.ObjectHistoryFilterOptions
import jakarta.inject.Inject
import jakarta.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * In-process storage for history filter options. One entry per IrasObject: storing options
 * for the same object again replaces the previous ones.
 */
@Singleton
class InMemoryObjectHistoryFilterOptions @Inject constructor() {

    /**
     * Holds an immutable map, so each store publishes a new map and collectors never see a partial
     * change.
     */
    private val _filterOptions = MutableStateFlow<Map<IrasObjectId, ObjectHistoryFilterOptions>>(emptyMap())

    val filterOptions: StateFlow<Map<IrasObjectId, ObjectHistoryFilterOptions>> = _filterOptions.asStateFlow()

    internal fun store(filterOptions: ObjectHistoryFilterOptions) {
        // update retries the lambda until its compare-and-set succeeds, so concurrent stores for
        // different objects both survive; a plain read-then-assign could drop one.
        _filterOptions.update { current ->
            current + (filterOptions.objectId to filterOptions)
        }
    }
}
