/*
 * Stand-in for the object-history server, for the tests and the example: a small working
 * replacement of its HTTP API on 127.0.0.1. It works on each object's history and translations
 * that its caller gives it (other objects get 404), keeps diaries and records each export.
 */
package stubs

import com.drareto.iras.functionality.core.irasobjectlocal.entities.IrasObjectId
import com.drareto.iras.functionality.objecthistory.entities.*
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.*
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking

class ObjectHistoryStubServer {

    val history = ConcurrentHashMap<IrasObjectId, List<ObjectHistoryEntry>>()
    val translations = ConcurrentHashMap<IrasObjectId, Map<String, String>>()
    val exports = CopyOnWriteArrayList<Pair<IrasObjectId, List<ObjectHistoryEntry>>>()

    private val diaries = ConcurrentHashMap<IrasObjectId, List<DiaryEntry>>()

    private val server = embeddedServer(CIO, host = "127.0.0.1", port = 0) {
        install(ContentNegotiation) { json() }
        routing {
            route("/objects/{id}") {
                get("translations") { withObject { id, _ -> call.respond(ObjectHistoryTranslations(id, translations[id] ?: return@withObject call.respond(HttpStatusCode.NotFound))) } }
                get("history") {
                    withObject { _, entries ->
                        val matches = entries.matching(call.parameters["query"], call.parameters.getAll("type"))
                        call.respond(ObjectHistoryPage(page(matches), matches.size))
                    }
                }
                get("history/filter-options") { withObject { id, entries -> call.respond(ObjectHistoryFilterOptions(id, entries.map { it.type }.distinct())) } }
                post("history/export") {
                    withObject { id, entries ->
                        val request = call.receive<ObjectHistoryExportRequest>()
                        exports += id to entries.matching(request.query, request.filter?.types)
                        call.respond(HttpStatusCode.Accepted)
                    }
                }
                get("diary") {
                    withObject { id, _ ->
                        val deleted = call.parameters["deleted"]?.toBoolean()
                        val matches = diaries[id].orEmpty().filter { it.text.has(call.parameters["query"]) && (deleted == null || it.deleted == deleted) }
                        call.respond(DiaryPage(page(matches), matches.size))
                    }
                }
                post("diary") { withObject { id, _ -> addDiaryEntries(id, listOf(call.receive<DiaryEntryRequest>())) } }
                post("diary/batch") { withObject { id, _ -> addDiaryEntries(id, call.receive<DiaryBatchRequest>().entries) } }
                patch("diary/{entryId}") {
                    withObject { id, _ ->
                        val entryId = call.parameters["entryId"]?.toIntOrNull()
                        var found = false
                        diaries.computeIfPresent(id) { _, diary ->
                            diary.map { if (it.id != entryId) it else it.copy(deleted = call.parameters["deleted"].toBoolean()).also { found = true } }
                        }
                        call.respond(if (found) HttpStatusCode.NoContent else HttpStatusCode.NotFound)
                    }
                }
            }
        }
    }

    /** Starts the server and returns its base URL. */
    fun start(): String {
        server.start()
        return "http://127.0.0.1:" + runBlocking { server.engine.resolvedConnectors().first().port }
    }

    fun stop() = server.stop(0, 0)

    private suspend fun RoutingContext.withObject(block: suspend (IrasObjectId, List<ObjectHistoryEntry>) -> Unit) {
        val id = IrasObjectId(call.parameters["id"]!!)
        block(id, history[id] ?: return call.respond(HttpStatusCode.NotFound))
    }

    private suspend fun RoutingContext.addDiaryEntries(id: IrasObjectId, requests: List<DiaryEntryRequest>) {
        diaries.compute(id) { _, diary ->
            diary.orEmpty() + requests.mapIndexed { index, it -> DiaryEntry(diary.orEmpty().size + index + 1, it.text, false) }
        }
        call.respond(HttpStatusCode.Created)
    }

    private fun String.has(query: String?) = query == null || contains(query, ignoreCase = true)

    private fun List<ObjectHistoryEntry>.matching(query: String?, types: List<String>?) =
        filter { it.text.has(query) && (types == null || it.type in types) }

    private fun <T> RoutingContext.page(items: List<T>): List<T> {
        val limit = call.parameters["limit"]!!.toInt()
        return items.drop(call.parameters["page"]!!.toInt() * limit).take(limit)
    }
}
