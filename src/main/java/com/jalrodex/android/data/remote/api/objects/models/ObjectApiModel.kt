/*
 * Object returned as a mutable map of string keys to string values.
 */
package com.jalrodex.android.data.remote.api.objects.models

class ObjectApiModel : HashMap<String, String>()
