/*
 * Wraps ObjectHistoryDataSource for one object's history, diary, filter options, translations and
 * export, mostly by returning its LoadingEvent flows unchanged. Translations and filter options
 * use a read-through cache: the in-memory holder is checked when the flow is collected, and only
 * successful remote results are stored there. A successful diary create emits a Unit on a shared
 * flow so observers can reload the diary. This class never clears or refreshes either cache.
 */
package com.drareto.iras.functionality.objecthistory.data.implementations

import com.drareto.iras.functionality.core.irasobjectlocal.entities.IrasObjectId
import com.drareto.iras.functionality.core.utils.loading.LoadingEvent
import com.drareto.iras.functionality.objecthistory.abstractions.ObjectHistoryRepository
import com.drareto.iras.functionality.objecthistory.data.api.ObjectHistoryDataSource
import com.drareto.iras.functionality.objecthistory.entities.DiaryBatchRequest
import com.drareto.iras.functionality.objecthistory.entities.DiaryEntryRequest
import com.drareto.iras.functionality.objecthistory.entities.DiaryFilter
import com.drareto.iras.functionality.objecthistory.entities.DiaryPage
import com.drareto.iras.functionality.objecthistory.entities.ObjectHistoryExportRequest
import com.drareto.iras.functionality.objecthistory.entities.ObjectHistoryFilter
import com.drareto.iras.functionality.objecthistory.entities.ObjectHistoryFilterOptions
import com.drareto.iras.functionality.objecthistory.entities.ObjectHistoryPage
import com.drareto.iras.functionality.objecthistory.entities.ObjectHistoryTranslations

import jakarta.inject.Inject
import jakarta.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

/**
 * Scoped as a singleton so that all users share one diaryChanges flow; a second instance would
 * have its own flow, and its signals would never reach observers of the first.
 */
@Singleton
class ObjectHistoryRepositoryImpl @Inject constructor(
    private val objectHistoryDataSource: ObjectHistoryDataSource,
    private val inMemoryStore: InMemoryObjectHistoryTranslations,
    private val inMemoryFilterOptions: InMemoryObjectHistoryFilterOptions
) : ObjectHistoryRepository {

    // One slot of buffer so tryEmit succeeds without suspending.
    private val diaryChanges = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * The flow has no replay, so a collector only sees changes made after it subscribes, and a
     * signal emitted while nobody collects is lost.
     */
    override fun observeDiaryChanges(): Flow<Unit> = diaryChanges.asSharedFlow()

    override fun fetchTranslations(objectId: IrasObjectId): Flow<LoadingEvent<ObjectHistoryTranslations>> =

        flow {
            // The lookup runs each time the flow is collected, not when fetchTranslations is
            // called, so collecting the same flow again can hit the cache. On a hit the collector
            // gets a single Success with no loading event before it.
            val cached = inMemoryStore.translations.value[objectId]
            if (cached != null) {
                emit(LoadingEvent.Success(cached))
                return@flow
            }

            // Every event from the data source, loading and error ones included, is passed on.
            // Only a Success is written to the store, and onEach writes it before the collector
            // receives that event.
            objectHistoryDataSource.getTranslations(objectId)
                .onEach { result ->
                    if (result is LoadingEvent.Success) {
                        inMemoryStore.store(result.data)
                    }
                }.also { emitAll(it) }
        }

    override fun fetchHistory(
        objectId: IrasObjectId,
        query: String?,
        filter: ObjectHistoryFilter?,
        page: Int,
        limit: Int
    ): Flow<LoadingEvent<ObjectHistoryPage>> = objectHistoryDataSource.fetchHistory(objectId, query, filter, page, limit)

    override fun fetchDiary(
        objectId: IrasObjectId,
        query: String?,
        filter: DiaryFilter?,
        page: Int,
        limit: Int
    ): Flow<LoadingEvent<DiaryPage>> = objectHistoryDataSource.fetchDiary(objectId, query, filter, page, limit)

    /**
     * If a subscriber has not yet taken the previous signal and the single buffer slot is full,
     * tryEmit drops this one. That is harmless, because the pending Unit already means the diary
     * must be reloaded.
     */
    override fun createDiaryEntry(
        objectId: IrasObjectId,
        request: DiaryEntryRequest
    ): Flow<LoadingEvent<Unit>> = objectHistoryDataSource.createDiaryEntry(objectId, request).onEach { result ->
        if (result is LoadingEvent.Success) diaryChanges.tryEmit(Unit)
    }

    /**
     * Follows the same notification rule as createDiaryEntry.
     */
    override fun createDiaryBatch(
        objectId: IrasObjectId,
        request: DiaryBatchRequest
    ): Flow<LoadingEvent<Unit>> = objectHistoryDataSource.createDiaryBatch(objectId, request).onEach { result ->
        if (result is LoadingEvent.Success) diaryChanges.tryEmit(Unit)
    }

    /**
     * Returns the data source flow as is and, unlike the two create methods, emits nothing on
     * diaryChanges.
     */
    override fun updateDiaryEntryState(
        objectId: IrasObjectId,
        entryId: Int,
        deleted: Boolean
    ): Flow<LoadingEvent<Unit>> = objectHistoryDataSource.updateDiaryEntryState(objectId, entryId, deleted)

    /**
     * Uses the same read-through pattern as fetchTranslations, with the filter-options holder as
     * the cache.
     */
    override fun fetchHistoryFilterOptions(objectId: IrasObjectId): Flow<LoadingEvent<ObjectHistoryFilterOptions>> =
        flow {
            val cached = inMemoryFilterOptions.filterOptions.value[objectId]
            if (cached != null) {
                emit(LoadingEvent.Success(cached))
                return@flow
            }

            objectHistoryDataSource.getHistoryFilterOptions(objectId)
                .onEach { result ->
                    if (result is LoadingEvent.Success) {
                        inMemoryFilterOptions.store(result.data)
                    }
                }.also { emitAll(it) }
        }

    override fun exportHistory(
        objectId: IrasObjectId,
        request: ObjectHistoryExportRequest,
    ): Flow<LoadingEvent<Unit>> = objectHistoryDataSource.exportHistory(objectId, request)
}
