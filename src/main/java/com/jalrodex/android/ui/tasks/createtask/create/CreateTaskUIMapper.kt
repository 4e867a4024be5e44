/*
 * Turns dates into display text in the user's chosen date format, building on the template mapping
 * inherited from its parent.
 */
package com.jalrodex.android.ui.tasks.createtask.create

import com.jalrodex.android.app.JalrodexApp
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.prefs.model.DateFormat
import com.jalrodex.android.data.repository.base.ApiMappingException
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.tasks.base.TaskTemplateUIMapper
import com.jalrodex.android.utils.formatServerDate
import com.jalrodex.android.utils.toUIModel

import java.time.ZonedDateTime

class CreateTaskUIMapper(
    private val datastore: Datastore
) : TaskTemplateUIMapper() {

    /**
     * Converts to epoch seconds as a string so picked dates go through the same formatting as
     * server timestamps.
     */
    fun mapZonedDateTime(value: ZonedDateTime): TextUIModel = mapDate(value.toEpochSecond().toString())

    private fun mapDate(value: String): TextUIModel = try {
        formatServerDate(value, getUserDatePattern()).toUIModel()
    } catch (e: NumberFormatException) {
        JalrodexApp.logThrowable(ApiMappingException("Invalid timestamp $value for task"))
        TextUIModel.Empty
    }

    /**
     * Europe gives day first, China gives year first, and any other setting gives month first.
     */
    private fun getUserDatePattern(): String =
        when (datastore.userDateFormat) {
            DateFormat.Europe -> "d/M/yyyy"
            DateFormat.China -> "yyyy/M/d"
            else -> "M/d/yyyy"
        }
}
