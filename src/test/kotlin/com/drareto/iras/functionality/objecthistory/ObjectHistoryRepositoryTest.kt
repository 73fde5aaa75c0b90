/*
 * Tests the repository through the real Koin wiring and HTTP data source against the stub server,
 * checking events, caching, paging, diary signals and exports. Under JUnit's per-method lifecycle
 * each test gets a fresh server, Koin app and seeded history. Because of that, diary ids start at
 * 1 and caches start empty. stop releases both after each test.
 */
package com.drareto.iras.functionality.objecthistory

import com.drareto.iras.functionality.core.irasobjectlocal.entities.IrasObjectId
import com.drareto.iras.functionality.core.utils.loading.LoadingEvent
import com.drareto.iras.functionality.core.utils.loading.LoadingEvent.Loading
import com.drareto.iras.functionality.core.utils.loading.LoadingEvent.Success
import com.drareto.iras.functionality.objecthistory.abstractions.ObjectHistoryRepository
import com.drareto.iras.functionality.objecthistory.data.api.*
import com.drareto.iras.functionality.objecthistory.data.implementations.*
import com.drareto.iras.functionality.objecthistory.data.implementations.di.ObjectHistoryDataModule
import com.drareto.iras.functionality.objecthistory.entities.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import org.koin.dsl.koinApplication
import org.koin.ksp.generated.module
import stubs.ObjectHistoryStubServer
import kotlin.test.*

class ObjectHistoryRepositoryTest {

    private val server = ObjectHistoryStubServer()
    private val koin = koinApplication {
        properties(mapOf(ObjectHistoryDataSourceImpl.API_URL_PROPERTY to server.start()))
        modules(ObjectHistoryDataModule.module)
    }.koin
    private val repository = koin.get<ObjectHistoryRepository>()
    private val id = IrasObjectId("pump-7")
    // Four entries, three of them of type state; the indexes used below refer to this list.
    private val history = listOf(
        ObjectHistoryEntry(1, "state", "Pump started"), ObjectHistoryEntry(2, "alarm", "Pump pressure high"),
        ObjectHistoryEntry(3, "state", "Valve opened"), ObjectHistoryEntry(4, "state", "Pump stopped"),
    )

    init {
        server.history[id] = history
    }

    @AfterTest
    fun stop() {
        server.stop()
        koin.close()
    }

    @Test
    fun `the module gives one shared repository whose stores others read`() = runBlocking {
        assertIs<ObjectHistoryRepositoryImpl>(repository)
        assertSame(repository, koin.get<ObjectHistoryRepository>())
        server.translations[id] = mapOf("state" to "State")
        repository.fetchTranslations(id).data()
        // The Koin-held translations store holds what the repository loaded.
        assertEquals(mapOf("state" to "State"), koin.get<InMemoryObjectHistoryTranslations>().translations.value[id]?.texts)
    }

    @Test
    fun `translations are cached on success only, so a failed load is retried`() = runBlocking {
        // No translations are seeded yet, so the stub answers 404 and the load fails.
        assertIs<LoadingEvent.Failure>(repository.fetchTranslations(id).toList().last())
        server.translations[id] = mapOf("alarm" to "Alarm")
        val loaded = Success(ObjectHistoryTranslations(id, mapOf("alarm" to "Alarm")))
        assertEquals(listOf(Loading, loaded), repository.fetchTranslations(id).toList())
        server.translations[id] = mapOf("alarm" to "Alert")
        // The server now says Alert, yet only the cached value is emitted, without Loading.
        assertEquals(listOf(loaded), repository.fetchTranslations(id).toList())
    }

    @Test
    fun `filter options are computed by the server and then served from the cache`() = runBlocking {
        // The types are distinct and in first-seen order: entries 1 and 2 give state, then alarm.
        val loaded = Success(ObjectHistoryFilterOptions(id, listOf("state", "alarm")))
        assertEquals(listOf(Loading, loaded), repository.fetchHistoryFilterOptions(id).toList())
        server.history[id] = emptyList()
        // An emptied history would yield no types, so the unchanged result must come from the
        // cache.
        assertEquals(listOf(loaded), repository.fetchHistoryFilterOptions(id).toList())
        assertEquals(loaded.data, koin.get<InMemoryObjectHistoryFilterOptions>().filterOptions.value[id])
    }

    @Test
    fun `history is narrowed by query and filter and cut into pages`() = runBlocking {
        // Trace: pump matches entries 1, 2 and 4. Type state keeps 1 and 4, so total is 2. Page 1
        // of size 1 skips one entry and returns entry 4.
        val page = repository.fetchHistory(id, "pump", ObjectHistoryFilter(listOf("state")), 1, 1).data()
        assertEquals(ObjectHistoryPage(listOf(history[3]), 2), page)
    }

    @Test
    fun `the diary is narrowed by query and filter and cut into pages`() = runBlocking {
        repository.createDiaryBatch(id, batch("Checked seals", "Replaced filter", "Checked pressure", "Checked oil")).data()
        repository.updateDiaryEntryState(id, 1, true).data()
        // Batch ids run from 1 to 4. With entry 1 deleted, checked matches entries 3 and 4, so
        // total is 2. Page 1 of size 1 gives entry 4.
        val page = repository.fetchDiary(id, "checked", DiaryFilter(false), 1, 1).data()
        assertEquals(DiaryPage(listOf(DiaryEntry(4, "Checked oil", false)), 2), page)
    }

    @Test
    fun `creating an entry signals a diary change`() = runBlocking {
        assertEquals(1, signalsDuring { repository.createDiaryEntry(id, DiaryEntryRequest("Oil changed")).data() })
        assertEquals(listOf(DiaryEntry(1, "Oil changed", false)), repository.fetchDiary(id, null, null, 0, 9).data().entries)
    }

    @Test
    fun `creating a batch signals once`() = runBlocking {
        // A batch of two entries produces one signal, not two.
        assertEquals(1, signalsDuring { repository.createDiaryBatch(id, batch("Seals", "Filter")).data() })
        assertEquals(2, repository.fetchDiary(id, null, null, 0, 9).data().total)
    }

    @Test
    fun `an entry is deleted and restored without a signal, and an unknown entry fails`() = runBlocking {
        repository.createDiaryEntry(id, DiaryEntryRequest("Seals")).data()
        assertEquals(0, signalsDuring { repository.updateDiaryEntryState(id, 1, true).data() })
        assertTrue(repository.fetchDiary(id, null, null, 0, 9).data().entries.single().deleted)
        // Entry 99 does not exist, so the stub answers 404 and the update ends in Failure.
        assertIs<LoadingEvent.Failure>(repository.updateDiaryEntryState(id, 99, true).toList().last())
        repository.updateDiaryEntryState(id, 1, false).data()
        assertFalse(repository.fetchDiary(id, null, null, 0, 9).data().entries.single().deleted)
    }

    @Test
    fun `an export is recorded with the history entries it matched`() = runBlocking {
        repository.exportHistory(id, ObjectHistoryExportRequest("pump", ObjectHistoryFilter(listOf("alarm")))).data()
        // Only entry 2 both contains pump and has type alarm.
        assertEquals(listOf(id to listOf(history[1])), server.exports)
    }

    private fun batch(vararg texts: String) = DiaryBatchRequest(texts.map(::DiaryEntryRequest))

    // Collects the whole flow and returns the data of its last event; if that event is a Failure,
    // the cast throws and the test fails.
    private suspend fun <T> Flow<LoadingEvent<T>>.data(): T = (toList().last() as Success).data

    private suspend fun signalsDuring(action: suspend () -> Unit): Int = coroutineScope {
        val signals = mutableListOf<Unit>()
        // Started undispatched so the collector subscribes before action runs and no signal is
        // missed.
        val collector = launch(start = CoroutineStart.UNDISPATCHED) { repository.observeDiaryChanges().toList(signals) }
        action()
        // Gives the collector a turn to take a signal emitted at the end of action before it is
        // cancelled.
        yield()
        collector.cancel()
        signals.size
    }
}
