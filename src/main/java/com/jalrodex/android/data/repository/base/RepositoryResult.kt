/*
 * Holds either a value or a RepositoryError and can only be built through success or error,
 * because the constructor is private; destructuring gives both sides, with the unused one null.
 */
package com.jalrodex.android.data.repository.base

class RepositoryResult<T> private constructor() {
    operator fun component1(): T? {
        return this@RepositoryResult.result
    }

    operator fun component2(): RepositoryError? {
        return this@RepositoryResult.error
    }

    var result: T? = null
        private set

    var error: RepositoryError? = null
        private set

    companion object {
        fun <T> success(result: T):
            RepositoryResult<T> =
            RepositoryResult<T>().apply { this.result = result }

        fun <T> error(error: RepositoryError): RepositoryResult<T> =
            RepositoryResult<T>().apply { this.error = error }
    }
}
