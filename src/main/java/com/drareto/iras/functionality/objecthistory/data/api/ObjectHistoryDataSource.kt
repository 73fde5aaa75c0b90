/*
 * Declares one call per server endpoint, each scoped to an object's id;
 * ObjectHistoryDataSourceImpl implements it over HTTP and the generated Koin module binds that
 * class to this type.
 */
package com.drareto.iras.functionality.objecthistory.data.api

import com.drareto.iras.functionality.core.irasobjectlocal.entities.IrasObjectId
import com.drareto.iras.functionality.core.utils.loading.LoadingEvent
import com.drareto.iras.functionality.objecthistory.entities.*
import kotlinx.coroutines.flow.Flow

/**
 * The object-history server's API. Each call emits [LoadingEvent.Loading], then
 * [LoadingEvent.Success] or [LoadingEvent.Failure].
 */
interface ObjectHistoryDataSource {

    fun getTranslations(objectId: IrasObjectId): Flow<LoadingEvent<ObjectHistoryTranslations>>

    /**
     * page and limit are passed through unchanged, and the implementation sends them as query
     * parameters, leaving query out when it is null.
     */
    fun fetchHistory(objectId: IrasObjectId, query: String?, filter: ObjectHistoryFilter?, page: Int, limit: Int): Flow<LoadingEvent<ObjectHistoryPage>>

    fun fetchDiary(objectId: IrasObjectId, query: String?, filter: DiaryFilter?, page: Int, limit: Int): Flow<LoadingEvent<DiaryPage>>

    fun createDiaryEntry(objectId: IrasObjectId, request: DiaryEntryRequest): Flow<LoadingEvent<Unit>>

    fun createDiaryBatch(objectId: IrasObjectId, request: DiaryBatchRequest): Flow<LoadingEvent<Unit>>

    /**
     * The same call deletes an entry (true) and restores it (false).
     */
    fun updateDiaryEntryState(objectId: IrasObjectId, entryId: Int, deleted: Boolean): Flow<LoadingEvent<Unit>>

    fun getHistoryFilterOptions(objectId: IrasObjectId): Flow<LoadingEvent<ObjectHistoryFilterOptions>>

    fun exportHistory(objectId: IrasObjectId, request: ObjectHistoryExportRequest): Flow<LoadingEvent<Unit>>
}
