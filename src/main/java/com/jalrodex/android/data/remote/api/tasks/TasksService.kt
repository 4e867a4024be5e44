/*
 * Declares the Retrofit endpoints for tasks: paged listing and totals, template and outcome
 * lookups, and bulk cancel, reschedule, complete, reopen and assign. Every method is a suspend
 * call returning the raw Response around a ResponseApiModel envelope, so callers can check both
 * the HTTP status and the envelope's payload. Reads pass their filters as query parameters, and
 * writes post the request models from the model package as JSON bodies.
 */
package com.jalrodex.android.data.remote.api.tasks

import com.google.gson.JsonObject
import com.jalrodex.android.data.remote.api.ApiSortDir
import com.jalrodex.android.data.remote.api.base.ResponseApiModel
import com.jalrodex.android.data.remote.api.objects.models.ObjectInfoApiModel
import com.jalrodex.android.data.remote.api.tasks.model.AssignTaskApiModel
import com.jalrodex.android.data.remote.api.tasks.model.ReopenTasksApiModel
import com.jalrodex.android.data.remote.api.tasks.model.TaskApiModel
import com.jalrodex.android.data.remote.api.tasks.model.TaskTemplateApiModel
import com.jalrodex.android.data.remote.api.tasks.model.UpdateTaskApiModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface TasksService {

    /**
     * Returns one page of tasks starting at startIndex. Retrofit leaves out any query parameter
     * whose value is null. ids, groupId and externs have no defaults, so every caller must pass
     * them, even as null.
     */
    @GET("Tasks")
    suspend fun getTasks(
        @Query("ids") ids: String?,
        @Query("start") startIndex: Int,
        @Query("sort") sortField: String? = null,
        @Query("sortDir") @ApiSortDir sortDir: String? = null,
        @Query("group_id") groupId: Int?,
        @Query("condition") condition: String? = null,
        @Query("externs") externs: String?
    ): Response<ResponseApiModel<List<TaskApiModel>>>

    /**
     * Takes the same group and condition filters as getTasks plus a search text, and returns
     * summary info rather than rows.
     */
    @GET("Tasks/getInfo")
    suspend fun getTasksInfo(
        @Query("group_id") groupId: Int?,
        @Query("condition") condition: String?,
        @Query("search") searchQuery: String?,
    ): Response<ResponseApiModel<ObjectInfoApiModel>>

    /**
     * A task template is read from the Message endpoint by its id.
     */
    @GET("Message")
    suspend fun getTaskTemplate(@Query("id") id: String?): Response<ResponseApiModel<TaskTemplateApiModel>>

    /**
     * Shares its path with getTemplateOutcomes; only the query key differs, id here and message_id
     * there. Both return outcomes as a string-to-string map.
     */
    @GET("task/getOutcomes")
    suspend fun getTaskOutcomes(@Query("id") taskId: String?): Response<ResponseApiModel<Map<String, String>>>

    @GET("task/getOutcomes")
    suspend fun getTemplateOutcomes(@Query("message_id") templateId: String?): Response<ResponseApiModel<Map<String, String>>>

    @POST("task/cancel")
    suspend fun cancelTasks(@Body body: UpdateTaskApiModel): Response<ResponseApiModel<Unit>>

    /**
     * Unlike cancel and complete, which return Unit, reschedule declares an Int result.
     */
    @POST("task/reschedule")
    suspend fun rescheduleTasks(@Body body: UpdateTaskApiModel): Response<ResponseApiModel<Int>>

    @POST("task/complete")
    suspend fun completeTasks(@Body body: UpdateTaskApiModel): Response<ResponseApiModel<Unit>>

    @POST("task/reopen")
    suspend fun reopenTasks(@Body body: ReopenTasksApiModel): Response<ResponseApiModel<JsonObject>>

    /**
     * Both assign methods post the same body to the same path and differ only in the declared
     * result type, String here and Any below.
     */
    @POST("task/assign")
    suspend fun assignMultipleTasks(@Body body: AssignTaskApiModel): Response<ResponseApiModel<String>>

    @POST("task/assign")
    suspend fun assignTask(@Body body: AssignTaskApiModel): Response<ResponseApiModel<Any>>
}
