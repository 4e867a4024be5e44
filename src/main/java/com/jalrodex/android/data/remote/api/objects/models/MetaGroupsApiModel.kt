/*
 * Maps each meta group key to its MetaGroupApiModel, keeping insertion order.
 */
package com.jalrodex.android.data.remote.api.objects.models

class MetaGroupsApiModel : LinkedHashMap<String, MetaGroupApiModel>()
