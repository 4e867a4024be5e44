/*
 * Sort directions, each pairing a numeric id, a display arrow and the value sent to the API.
 */
package com.jalrodex.android.data.repository.objects.model

import com.jalrodex.android.data.remote.api.ApiSortDir

enum class SortDirection(
    val id: Int,
    val strValue: String,
    @ApiSortDir val apiValue: String
) {
    ASCENDING(id = 0, strValue = "↑", apiValue = "asc"),
    DESCENDING(id = 1, strValue = "↓", apiValue = "desc");
}
