/*
 * Each method builds a URL under /objects/{id}, adds query parameters or a JSON body, and hands
 * the call to load. load wraps it in a cold flow of Loading, then Success with the decoded body or
 * Failure. Nothing is cached here, so every collection sends a new request.
 */
package com.drareto.iras.functionality.objecthistory.data.api

import com.drareto.iras.functionality.core.irasobjectlocal.entities.IrasObjectId
import com.drareto.iras.functionality.core.utils.loading.LoadingEvent
import com.drareto.iras.functionality.objecthistory.entities.*
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.*
import io.ktor.client.statement.HttpResponse
import io.ktor.http.*
import io.ktor.serialization.kotlinx.json.json
import jakarta.inject.Inject
import jakarta.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.annotation.Property

/**
 * HTTP client of the object-history server at [baseUrl], the Koin property [API_URL_PROPERTY].
 * A failed request, an error status included, ends in [LoadingEvent.Failure].
 */
@Singleton
class ObjectHistoryDataSourceImpl @Inject constructor(
    @Property(API_URL_PROPERTY) private val baseUrl: String
) : ObjectHistoryDataSource {

    /**
     * One client serves the singleton's whole life; expectSuccess makes a non-2xx status throw
     * inside load, and json() makes bodies go through kotlinx.serialization.
     */
    private val client = HttpClient(CIO) {
        expectSuccess = true
        install(ContentNegotiation) { json() }
        // ContentNegotiation uses this content type to pick its JSON converter for setBody.
        defaultRequest { contentType(ContentType.Application.Json) }
    }

    override fun getTranslations(objectId: IrasObjectId): Flow<LoadingEvent<ObjectHistoryTranslations>> =
        load { client.get(url(objectId, "translations")) }

    override fun fetchHistory(objectId: IrasObjectId, query: String?, filter: ObjectHistoryFilter?, page: Int, limit: Int): Flow<LoadingEvent<ObjectHistoryPage>> = load {
        client.get(url(objectId, "history")) {
            paging(query, page, limit)
            // Types become repeated parameters, so state and alarm give ?type=state&type=alarm; an
            // empty list sends none, which is the same as no filter.
            filter?.types?.forEach { parameter("type", it) }
        }
    }

    override fun fetchDiary(objectId: IrasObjectId, query: String?, filter: DiaryFilter?, page: Int, limit: Int): Flow<LoadingEvent<DiaryPage>> = load {
        client.get(url(objectId, "diary")) {
            paging(query, page, limit)
            // Ktor's parameter drops nulls, so a null filter leaves deleted out of the request.
            parameter("deleted", filter?.deleted)
        }
    }

    override fun createDiaryEntry(objectId: IrasObjectId, request: DiaryEntryRequest): Flow<LoadingEvent<Unit>> =
        load { client.post(url(objectId, "diary")) { setBody(request) } }

    override fun createDiaryBatch(objectId: IrasObjectId, request: DiaryBatchRequest): Flow<LoadingEvent<Unit>> =
        load { client.post(url(objectId, "diary", "batch")) { setBody(request) } }

    override fun updateDiaryEntryState(objectId: IrasObjectId, entryId: Int, deleted: Boolean): Flow<LoadingEvent<Unit>> =
        load { client.patch(url(objectId, "diary", entryId.toString())) { parameter("deleted", deleted) } }

    override fun getHistoryFilterOptions(objectId: IrasObjectId): Flow<LoadingEvent<ObjectHistoryFilterOptions>> =
        load { client.get(url(objectId, "history", "filter-options")) }

    override fun exportHistory(objectId: IrasObjectId, request: ObjectHistoryExportRequest): Flow<LoadingEvent<Unit>> =
        load { client.post(url(objectId, "history", "export")) { setBody(request) } }

    /**
     * Example: id pump-7 with path history, filter-options appends
     * objects/pump-7/history/filter-options to the base URL's path.
     */
    private fun url(objectId: IrasObjectId, vararg path: String): Url =
        URLBuilder(baseUrl).appendPathSegments("objects", objectId.value, *path).build()

    private fun HttpRequestBuilder.paging(query: String?, page: Int, limit: Int) {
        parameter("query", query)
        parameter("page", page)
        parameter("limit", limit)
    }

    /**
     * Reified T lets body<T>() decode into the declared result type; the request runs only when
     * the flow is collected, once per collection.
     */
    private inline fun <reified T> load(crossinline request: suspend () -> HttpResponse): Flow<LoadingEvent<T>> = flow {
        emit(LoadingEvent.Loading)
        val event = try {
            LoadingEvent.Success(request().body<T>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LoadingEvent.Failure(e)
        }
        emit(event)
    }

    companion object {
        /**
         * The generated Koin module reads this same literal; the tests and the example set it to
         * the stub server's address.
         */
        const val API_URL_PROPERTY = "object_history_api_url"
    }
}
