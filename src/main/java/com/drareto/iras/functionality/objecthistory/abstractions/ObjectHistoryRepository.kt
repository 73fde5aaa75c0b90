package com.drareto.iras.functionality.objecthistory.abstractions

import com.drareto.iras.functionality.core.irasobjectlocal.entities.IrasObjectId
import com.drareto.iras.functionality.core.utils.loading.LoadingEvent
import com.drareto.iras.functionality.objecthistory.entities.*
import kotlinx.coroutines.flow.Flow

/**
 * An object's history, its diary and their translations, filter options and export. Each call
 * returns a cold flow of [LoadingEvent]s; pages count from 0, and a null query or filter narrows
 * nothing.
 */
interface ObjectHistoryRepository {

    /**
     * Signals each diary entry or batch created through this repository.
     */
    fun observeDiaryChanges(): Flow<Unit>

    /**
     * Tests expect a repeat call after a success to emit only the cached Success, and a failed
     * load to be tried again.
     */
    fun fetchTranslations(objectId: IrasObjectId): Flow<LoadingEvent<ObjectHistoryTranslations>>

    fun fetchHistory(objectId: IrasObjectId, query: String?, filter: ObjectHistoryFilter?, page: Int, limit: Int): Flow<LoadingEvent<ObjectHistoryPage>>

    fun fetchDiary(objectId: IrasObjectId, query: String?, filter: DiaryFilter?, page: Int, limit: Int): Flow<LoadingEvent<DiaryPage>>

    fun createDiaryEntry(objectId: IrasObjectId, request: DiaryEntryRequest): Flow<LoadingEvent<Unit>>

    /**
     * Tests expect one diary-change signal per batch, however many entries it holds.
     */
    fun createDiaryBatch(objectId: IrasObjectId, request: DiaryBatchRequest): Flow<LoadingEvent<Unit>>

    /**
     * Tests expect no diary-change signal here, and a Failure for an unknown entryId.
     */
    fun updateDiaryEntryState(objectId: IrasObjectId, entryId: Int, deleted: Boolean): Flow<LoadingEvent<Unit>>

    fun fetchHistoryFilterOptions(objectId: IrasObjectId): Flow<LoadingEvent<ObjectHistoryFilterOptions>>

    fun exportHistory(objectId: IrasObjectId, request: ObjectHistoryExportRequest): Flow<LoadingEvent<Unit>>
}
