/*
 * Result of creating an object, read as a mutable string-to-string map.
 */
package com.jalrodex.android.data.remote.api.objects.models

class ObjectCreatedApiModel : HashMap<String, String>()
