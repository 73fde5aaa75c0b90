/*
 * Setup order matters. The server starts first because its URL is the Koin property that the data
 * source reads on first get. History must be seeded before any call, since the stub answers 404
 * for objects it does not know.
 */
package com.drareto.iras.functionality.objecthistory

import com.drareto.iras.functionality.core.irasobjectlocal.entities.IrasObjectId
import com.drareto.iras.functionality.objecthistory.abstractions.ObjectHistoryRepository
import com.drareto.iras.functionality.objecthistory.data.api.ObjectHistoryDataSourceImpl
import com.drareto.iras.functionality.objecthistory.data.implementations.di.ObjectHistoryDataModule
import com.drareto.iras.functionality.objecthistory.entities.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.toList
import org.koin.dsl.koinApplication
import org.koin.ksp.generated.module
import stubs.ObjectHistoryStubServer

/**
 * Runs every repository operation against the stub server and prints each result.
 */
fun main() = runBlocking {
    val server = ObjectHistoryStubServer()
    val koin = koinApplication {
        properties(mapOf(ObjectHistoryDataSourceImpl.API_URL_PROPERTY to server.start()))
        modules(ObjectHistoryDataModule.module)
    }.koin
    val repository = koin.get<ObjectHistoryRepository>()
    println("repository: " + repository::class.simpleName)
    val pump = IrasObjectId("pump-7")
    server.history[pump] = listOf(ObjectHistoryEntry(1, "state", "Pump started"), ObjectHistoryEntry(2, "alarm", "Pump pressure high"))
    server.translations[pump] = mapOf("state" to "State change", "alarm" to "Alarm")
    // Started undispatched so the collector is subscribed before the first diary change; each
    // signal prints a line.
    val changes = launch(start = CoroutineStart.UNDISPATCHED) { repository.observeDiaryChanges().collect { println("  diary changed") } }

    println("translations: " + repository.fetchTranslations(pump).toList())
    // The second fetch is served from the repository's cache, so it shows no Loading event.
    println("translations again, cached: " + repository.fetchTranslations(pump).toList())
    println("filter options: " + repository.fetchHistoryFilterOptions(pump).toList())
    println("history 'pump', alarms: " + repository.fetchHistory(pump, "pump", ObjectHistoryFilter(listOf("alarm")), 0, 10).toList())
    println("create entry: " + repository.createDiaryEntry(pump, DiaryEntryRequest("Checked seals")).toList())
    val batch = DiaryBatchRequest(listOf(DiaryEntryRequest("Replaced filter"), DiaryEntryRequest("Checked pressure")))
    println("create batch: " + repository.createDiaryBatch(pump, batch).toList())
    println("delete entry 1: " + repository.updateDiaryEntryState(pump, 1, true).toList())
    // The stub answers 404 for an unknown entry, so this call ends in Failure.
    println("delete entry 99, which doesn't exist: " + repository.updateDiaryEntryState(pump, 99, true).toList())
    // After entry 1, Checked seals, is deleted, only entry 3, Checked pressure, matches the query
    // and the filter.
    println("diary 'checked', not deleted: " + repository.fetchDiary(pump, "checked", DiaryFilter(false), 0, 10).toList())
    // Both seeded entries contain pump when case is ignored, so both are recorded as exported.
    println("export 'pump': " + repository.exportHistory(pump, ObjectHistoryExportRequest("pump")).toList())
    println("server recorded: " + server.exports)
    // runBlocking waits for its children, so the collector must be cancelled before the end.
    changes.cancel()
    server.stop()
    koin.close()
}
