/*
 * Converts the today-stats API model, whose numbers arrive as strings, into TodayStats domain
 * objects. The public map sends each of the five fields to a type-specific overload. Each overload
 * parses its string fields through thingify. Missing or unparseable values are logged as
 * ApiMappingException through JalrodexApp and become null, or 0F for change, instead of aborting
 * the mapping.
 */
package com.jalrodex.android.data.repository.today

import com.jalrodex.android.app.JalrodexApp
import com.jalrodex.android.data.remote.api.today.model.TodayStatApiModel
import com.jalrodex.android.data.remote.api.today.model.TodayStatsApiModel
import com.jalrodex.android.data.remote.api.today.model.TodayTaskApiModel
import com.jalrodex.android.data.repository.base.ApiMappingException
import com.jalrodex.android.data.repository.base.BaseMapper
import com.jalrodex.android.data.repository.today.model.TaskStat
import com.jalrodex.android.data.repository.today.model.TodayStat
import com.jalrodex.android.data.repository.today.model.TodayStats

class TodayMapper : BaseMapper() {
    /**
     * The name strings only label log messages, and a null sub-model leaves that TodayStats field
     * null rather than failing the whole mapping.
     */
    fun map(apiModel: TodayStatsApiModel): TodayStats =
        TodayStats(
            newContacts = map(apiModel.newContacts, "new_contacts"),
            activeContacts = map(apiModel.activeContacts, "active_contacts"),
            newCustomers = map(apiModel.newCustomers, "new_customers"),
            sales = map(apiModel.sales, "sales"),
            tasks = map(apiModel.tasks, "tasks"),
        )

    private fun map(model: TodayStatApiModel?, fieldName: String): TodayStat? {
        return if (model != null) {
            // change is scaled to a percentage, so "0.25" becomes 25.0; a missing or unparseable
            // change becomes 0F, while a bad today stays null.
            TodayStat(
                today = thingify<Long>(model.today, fieldName, "today"),
                change = thingify<Float>(model.change, fieldName, "change").let { change ->
                    if (change != null) change * 100 else 0F
                },
            )
        } else {
            // Only the stat overload logs a wholly missing object.
            JalrodexApp.logThrowable(ApiMappingException("$fieldName is missing from todayStats response"))
            null
        }
    }

    private fun map(model: TodayTaskApiModel?, fieldName: String): TaskStat? {
        return if (model != null) {
            TaskStat(
                dueToday = thingify<Int>(model.dueToday, fieldName, "due_today"),
                pastDue = thingify<Int>(model.pastDue, fieldName, "past_due"),
            )
        } else {
            // A missing tasks object returns null without any log, unlike the stat overload.
            null
        }
    }

    // Parses a string field into T, logging when the field is missing or malformed.
    private inline fun <reified T> thingify(value: String?, parentFieldName: String, fieldName: String): T? {
        if (value != null) {
            val text = value.toString()
            // Boolean parsing never yields null, so it never triggers the type log, and any type
            // not listed throws IllegalArgumentException instead of returning null.
            val converted = when (T::class) {
                Int::class -> text.toIntOrNull()
                Float::class -> text.toFloatOrNull()
                Short::class -> text.toShortOrNull()
                Byte::class -> text.toByteOrNull()
                Boolean::class -> text.toBoolean()
                Double::class -> text.toDoubleOrNull()
                Long::class -> text.toLongOrNull()
                else -> throw IllegalArgumentException("Cannot convert from String to ${T::class}")
            } as T?
            if (converted == null) {
                JalrodexApp.logThrowable(
                    ApiMappingException("$parentFieldName.$fieldName is not a(n) ${T::class}: $value")
                )
            }
            // Only a successful parse returns here; a null input and a failed parse both reach the
            // missing-field log below, so a malformed value is logged twice.
            if (converted != null) {
                return converted
            }
        }
        JalrodexApp.logThrowable(ApiMappingException("Missing $parentFieldName.$fieldName from TodayStatApiModel"))
        return null
    }
}
