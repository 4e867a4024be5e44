/*
 * Declares an internal class with no members, so it holds no data from any response.
 */
package com.jalrodex.android.data.remote.api.tasks.model

internal class CreateTaskApiResponse
