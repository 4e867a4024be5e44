/*
 * Chains and merges RepositoryResult values: an existing error is passed through unchanged, and an
 * exception thrown by a mapper becomes a RepositoryError with a generic help message.
 */
@file:JvmName("RepositoryResultKt")

package com.jalrodex.android.data.repository.base

import kotlin.coroutines.cancellation.CancellationException

fun <T, R> RepositoryResult<T>.flatMap(mapper: (T) -> R): RepositoryResult<R> {
    val (sourceResult, sourceError) = this

    // A null result counts as failure, so the stored error is forwarded under the new type.
    if (sourceResult == null) {
        return RepositoryResult.error(sourceError!!)
    }

    return try {
        RepositoryResult.success(mapper(sourceResult))
    } catch (t: Throwable) {
        RepositoryResult.error(
            RepositoryError.fromException(
                t,
                "Something went wrong. Please try again. If the error persists, please check the Help center section of this app.",
            ),
        )
    }
}

/**
 * Returns the error of the first element without a result; otherwise it returns every value in
 * order, and an empty list yields an empty success.
 */
fun <T> List<RepositoryResult<T>>.flatten(): RepositoryResult<List<T>> {
    return this.find { it.result == null }?.let {
        RepositoryResult.error(it.error!!)
    } ?: RepositoryResult.success(this.map { it.result!! })
}

suspend fun <T, R> RepositoryResult<T>.flatMapSuspend(mapper: suspend (T) -> RepositoryResult<R>): RepositoryResult<R> {
    val (sourceResult, sourceError) = this

    if (sourceResult == null) {
        return RepositoryResult.error(sourceError!!)
    }

    return try {
        mapper(sourceResult)
    } catch (t: Throwable) {
        // Cancellation is rethrown so the coroutine still stops, rather than being turned into an
        // error result.
        if (t is CancellationException) throw t
        RepositoryResult.error(
            RepositoryError.fromException(
                t,
                "Something went wrong. Please try again. If the error persists, please check the Help center section of this app.",
            ),
        )
    }
}
