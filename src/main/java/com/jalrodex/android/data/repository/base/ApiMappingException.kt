/*
 * Signals a call that succeeded but carried no payload; mapPayload throws it.
 */
package com.jalrodex.android.data.repository.base

class ApiMappingException(override val message: String) : Throwable(message)
