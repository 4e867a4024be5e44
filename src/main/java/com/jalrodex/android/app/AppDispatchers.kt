/*
 * Groups the coroutine dispatchers into one object with Default, IO and Main as defaults, so
 * callers can pass other dispatchers in their place.
 */
package com.jalrodex.android.app

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

data class AppDispatchers(
  val default: CoroutineDispatcher = Dispatchers.Default,
  val io: CoroutineDispatcher = Dispatchers.IO,
  val mainThread: CoroutineDispatcher = Dispatchers.Main
)
