/*
 * Holds a suspend page loader that must be set by the constructor or arm before get is read; arm
 * reports every page as success.
 */
package com.jalrodex.android.data.repository.base

class PageProvider<T> {

    lateinit var get: suspend () -> RepositoryResult<Page<T>>

    constructor()

    constructor(getter: suspend () -> RepositoryResult<Page<T>>) {
        this.get = getter
    }

    fun arm(getter: suspend () -> Page<T>) {
        this.get = { RepositoryResult.success(getter()) }
    }

}
