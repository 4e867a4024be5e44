/*
 * Declares NO_UNIQUE_ID, which Java sees as a static field of BaseObjectKt.
 */
@file:JvmName("BaseObjectKt")

package com.jalrodex.android.data.remote.api.base

const val NO_UNIQUE_ID = ""
