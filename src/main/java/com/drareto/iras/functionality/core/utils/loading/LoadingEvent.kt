package com.drareto.iras.functionality.core.utils.loading

/**
 * One step of a load: it starts with [Loading] and ends with [Success] or [Failure].
 */
sealed interface LoadingEvent<out T> {

    /**
     * A data object, so tests can compare emitted lists with equals.
     */
    data object Loading : LoadingEvent<Nothing>

    data class Success<out T>(val data: T) : LoadingEvent<T>

    data class Failure(val cause: Throwable) : LoadingEvent<Nothing>
}
