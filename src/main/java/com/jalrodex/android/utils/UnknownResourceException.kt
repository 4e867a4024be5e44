/*
 * An Exception subclass that carries only a message and no cause.
 */
package com.jalrodex.android.utils

class UnknownResourceException(message: String): Exception(message)
