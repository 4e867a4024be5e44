/*
 * Maps one SharedPreferences instance to typed app settings: login credentials, user profile,
 * currency and date formats, task filters, theme and per-collection group selection. Every
 * property reads prefs on each access. Each setter writes through a private set overload that
 * opens its own edit block, so setters that touch several keys write them one at a time. Enums are
 * stored by name and parsed back with enumValueOf.
 */
package com.jalrodex.android.data

import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import com.jalrodex.android.data.prefs.model.AuthParams
import com.jalrodex.android.data.prefs.model.CurrencyNumberFormat
import com.jalrodex.android.data.prefs.model.CurrencySymbolFormat
import com.jalrodex.android.data.prefs.model.DateFormat
import com.jalrodex.android.data.prefs.model.TimeFormat
import com.jalrodex.android.data.repository.groups.model.Group
import com.jalrodex.android.data.repository.tasks.models.TaskDueFilter
import com.jalrodex.android.data.repository.tasks.models.TaskOwnerFilter
import com.jalrodex.android.data.repository.user.UserFormats
import com.jalrodex.android.utils.joinOrNull

class Datastore(private val prefs: SharedPreferences) {

    val isLoggedIn get() = authParams != null

    /**
     * Built only when both keys exist, so a missing API key or app id on its own makes this null
     * and isLoggedIn false.
     */
    val authParams: AuthParams?
        get() = getOptionalString(KEY_API_KEY)?.let { key -> getOptionalString(KEY_APP_ID)?.let { appId -> AuthParams(appId, key) } }

    /**
     * The two keys are written in separate edits, and clearSession removes both because neither is
     * in its keep list.
     */
    fun setAuthParams(params: AuthParams) {
        set(KEY_API_KEY, params.apiKey)
        set(KEY_APP_ID, params.appId)
    }

    var userId: String? by StringPrefDelegate(prefs, KEY_USER_ID)

    var userEmail: String? by StringPrefDelegate(prefs, KEY_USER_EMAIL)

    val pendoVisitorID
        get() = "$accountId.$userId"

    var accountId: String? by StringPrefDelegate(prefs, KEY_ACCOUNT_ID)

    var firstName: String? by StringPrefDelegate(prefs, KEY_FIRSTNAME)

    var lastName: String? by StringPrefDelegate(prefs, KEY_LASTNAME)

    val userName
        get() = joinOrNull(" ", firstName, lastName)

    val hasOnboarded: Boolean
        get() = getBoolean(KEY_HAS_ONBOARDED, false)

    fun setUserOnboarding(hasOnboarded: Boolean) = set(KEY_HAS_ONBOARDED, hasOnboarded)

    // Removes every stored preference except task filters, onboarding state and theme
    fun clearSession() {
        // Each key is removed in its own edit, which also wipes the selected-group keys,
        // taskEditorTab and the call-logging flag.
        prefs.all.forEach { (key, _) ->
            when (key) {
                KEY_TASK_DUE_FILTER, KEY_TASK_OWNER_FILTER, KEY_HAS_ONBOARDED, KEY_THEME -> Unit
                else -> prefs.edit { remove(key) }
            }
        }
    }

    var theme: Int
        get() = getInt(KEY_THEME, -1)
        set(nightMode) {
            set(KEY_THEME, nightMode)
            // The setter applies the mode app-wide at once, while reading the getter never calls
            // setDefaultNightMode.
            AppCompatDelegate.setDefaultNightMode(nightMode)
        }

    /**
     * Each field goes under its own key, and enum fields are saved by name so the matching getters
     * can parse them back.
     */
    fun setUserFormats(userFormats: UserFormats) {
        set(KEY_CURRENCY_CODE, userFormats.currency.code)
        set(KEY_CURRENCY_DESCRIPTION, userFormats.currency.description)
        set(KEY_CURRENCY_SYMBOL, userFormats.currency.symbol)
        set(KEY_CURRENCY_DECIMALS, userFormats.currency.decimals)
        set(KEY_CURRENCY_SYMBOL_FORMAT, userFormats.currency.symbolFormat.name)
        set(KEY_CURRENCY_NUMBER_FORMAT, userFormats.currency.numberFormat.name)
        set(KEY_USER_DATE_FORMAT, userFormats.date.name)
        set(KEY_USER_TIME_FORMAT, userFormats.time.name)
        set(KEY_SHOW_TODAY_STATS, userFormats.showTodayStats)
    }

    val currencyCode get() = getOptionalString(KEY_CURRENCY_CODE)

    val currencyDescription get() = getOptionalString(KEY_CURRENCY_DESCRIPTION)

    val currencySymbol get() = getOptionalString(KEY_CURRENCY_SYMBOL)

    /**
     * Resolves to the nullable getInt overload with default 0, so a missing key gives 0 rather
     * than null.
     */
    val currencyDecimals get() = getInt(KEY_CURRENCY_DECIMALS)

    /**
     * An absent key gives null, and a stored name that matches no constant makes enumValueOf throw
     * IllegalArgumentException.
     */
    val currencySymbolFormat get() = getOptionalString(KEY_CURRENCY_SYMBOL_FORMAT)?.let { enumValueOf<CurrencySymbolFormat>(it) }

    val currencyNumberFormat get() = getOptionalString(KEY_CURRENCY_NUMBER_FORMAT)?.let { enumValueOf<CurrencyNumberFormat>(it) }

    val userDateFormat get() = getOptionalString(KEY_USER_DATE_FORMAT)?.let { enumValueOf<DateFormat>(it) }

    val userTimeFormat get() = getOptionalString(KEY_USER_TIME_FORMAT)?.let { enumValueOf<TimeFormat>(it) }

    val showTodayStats get() = getBoolean(KEY_SHOW_TODAY_STATS, false)

    /**
     * Stored as one comma-joined string, so ["a","b"] becomes "a,b". An empty list is saved as "",
     * and takeIf maps it back to empty, because splitting "" would give [""].
     */
    var userTeamIds: List<String>
        get() = getOptionalString(KEY_USER_TEAM_IDS)?.takeIf { it.isNotEmpty() }?.split(",") ?: emptyList()
        set(ids) = set(KEY_USER_TEAM_IDS, ids.joinToString(","))

    /**
     * Uses the nullable getBoolean overload, so this is null, not false, until
     * setCallLoggingEnabled has stored a value.
     */
    fun getIsCallLoggingEnabled() = getBoolean(KEY_CALL_LOGGING_ENABLED)

    fun setCallLoggingEnabled(isEnabled: Boolean) = set(KEY_CALL_LOGGING_ENABLED, isEnabled)

    /**
     * Falls back to ME when nothing is stored, and toEnum throws if the stored name is not a
     * constant. This key survives clearSession.
     */
    var taskOwnerFilter: TaskOwnerFilter
        get() = toEnum(getString(KEY_TASK_OWNER_FILTER, TaskOwnerFilter.ME.name))
        set(filter) = set(KEY_TASK_OWNER_FILTER, filter.name)

    var taskDueFilter: TaskDueFilter
        get() = toEnum(getString(KEY_TASK_DUE_FILTER, TaskDueFilter.ALL.name))
        set(filter) = set(KEY_TASK_DUE_FILTER, filter.name)

    var taskEditorTab: Int
        get() = getInt(KEY_TASK_EDITOR_TAB, 0)
        set(value) = set(KEY_TASK_EDITOR_TAB, value)

    /**
     * Keys are per collection: collectionId "c1" gives "Jalrodex:SELECTED_GROUP_ID_c1" and
     * "Jalrodex:SELECTED_GROUP_NAME_c1".
     */
    fun setSelectedGroup(collectionId: String, group: Group.System) {
        set(getGroupPreferenceKey(KEY_SELECTED_GROUP_ID_BASE, collectionId), group.id)
        set(getGroupPreferenceKey(KEY_SELECTED_GROUP_NAME_BASE, collectionId), group.name)
    }

    /**
     * This getInt call takes the overload with default 0, so the id step never yields null. A
     * group comes back whenever the name key exists, with id 0 if the id key is absent.
     */
    fun getSelectedGroup(collectionId: String): Group.System? = getInt(getGroupPreferenceKey(KEY_SELECTED_GROUP_ID_BASE, collectionId))
        ?.let { groupId -> getOptionalString(getGroupPreferenceKey(KEY_SELECTED_GROUP_NAME_BASE, collectionId))?.let { groupName -> Group.System(groupId, groupName) } }

    fun removeSelectedGroup(collectionId: String) {
        remove(getGroupPreferenceKey(KEY_SELECTED_GROUP_ID_BASE, collectionId))
        remove(getGroupPreferenceKey(KEY_SELECTED_GROUP_NAME_BASE, collectionId))
    }

    private fun getGroupPreferenceKey(base: String, collectionId: String) = base + collectionId

    /**
     * Each getter type has two overloads: a non-null default passed straight to prefs, and a
     * nullable default returned only when the key is absent. A non-null argument of the exact type
     * selects the first, and a one-argument call selects the second.
     */
    private fun getBoolean(key: String, default: Boolean) = prefs.getBoolean(key, default)

    private fun getBoolean(key: String, default: Boolean? = null) = when {
        prefs.contains(key) -> prefs.getBoolean(key, false)
        else -> default
    }

    private fun getFloat(key: String, default: Float) = prefs.getFloat(key, default)

    private fun getFloat(key: String, default: Float? = null) = when {
        prefs.contains(key) -> prefs.getFloat(key, 0F)
        else -> default
    }

    private fun getLong(key: String, default: Long) = prefs.getLong(key, default)

    private fun getLong(key: String, default: Long? = null) = when {
        prefs.contains(key) -> prefs.getLong(key, 0L)
        else -> default
    }

    private fun getInt(key: String, default: Int) = prefs.getInt(key, default)

    /**
     * Unlike the Boolean, Float and Long versions, the default here is 0, so a one-argument call
     * returns 0 for a missing key.
     */
    private fun getInt(key: String, default: Int? = 0) = when {
        prefs.contains(key) -> prefs.getInt(key, 0)
        else -> default
    }

    /**
     * The !! depends on the non-null default, which getString returns for an absent key.
     */
    private fun getString(key: String, default: String) = prefs.getString(key, default)!!

    private fun getOptionalString(key: String, default: String? = null) = prefs.getString(key, default)

    /**
     * The androidx edit block defaults to apply, so the in-memory value changes immediately and
     * the disk write happens in the background.
     */
    private fun set(key: String, value: Boolean) {
        prefs.edit {
            putBoolean(key, value)
        }
    }

    private fun set(key: String, value: Float) {
        prefs.edit {
            putFloat(key, value)
        }
    }

    private fun set(key: String, value: Long) {
        prefs.edit {
            putLong(key, value)
        }
    }

    private fun set(key: String, value: Int) {
        prefs.edit {
            putInt(key, value)
        }
    }

    private fun set(key: String, value: String) {
        prefs.edit {
            putString(key, value)
        }
    }

    /**
     * Inside the edit block, remove resolves to the Editor's own member because the lambda
     * receiver takes precedence, so the call does not recurse.
     */
    private fun remove(key: String) {
        prefs.edit {
            remove(key)
        }
    }
}

/**
 * Every key shares the "Jalrodex:" prefix. Only the task filters, the onboarding flag and the
 * theme survive clearSession.
 */
private const val KEY_APP_ID = "Jalrodex:APP_ID"
private const val KEY_API_KEY = "Jalrodex:API_KEY"
private const val KEY_USER_EMAIL = "Jalrodex:USER_EMAIL"
private const val KEY_ACCOUNT_ID = "Jalrodex:ACCOUNT_ID"
private const val KEY_FIRSTNAME = "Jalrodex:FIRSTNAME"
private const val KEY_LASTNAME = "Jalrodex:LASTNAME"
private const val KEY_CURRENCY_CODE = "Jalrodex:CURRENCY_CODE"
private const val KEY_CURRENCY_DESCRIPTION = "Jalrodex:CURRENCY_DESCRIPTION"
private const val KEY_CURRENCY_SYMBOL = "Jalrodex:CURRENCY_SYMBOL"
private const val KEY_CURRENCY_DECIMALS = "Jalrodex:CURRENCY_DECIMALS"
private const val KEY_CURRENCY_SYMBOL_FORMAT = "Jalrodex:CURRENCY_SYMBOL_FORMAT"
private const val KEY_CURRENCY_NUMBER_FORMAT = "Jalrodex:CURRENCY_NUMBER_FORMAT"
private const val KEY_USER_DATE_FORMAT = "Jalrodex:USER_DATE_FORMAT"
private const val KEY_USER_TIME_FORMAT = "Jalrodex:USER_TIME_FORMAT"
private const val KEY_TASK_EDITOR_TAB = "Jalrodex:TASK_EDITOR_TAB"
private const val KEY_SHOW_TODAY_STATS = "Jalrodex:SHOW_TODAY_STATS"
private const val KEY_CALL_LOGGING_ENABLED = "Jalrodex:CALL_LOGGING_ENABLED"
private const val KEY_THEME = "Jalrodex:THEME"
private const val KEY_USER_TEAM_IDS = "Jalrodex:USER_TEAM_IDS"
private const val KEY_HAS_ONBOARDED = "Jalrodex:HAS_ONBOARDED"
private const val KEY_USER_ID = "Jalrodex:USER_ID"
private const val KEY_TASK_OWNER_FILTER = "Jalrodex:TASK_OWNER_FILTER"
private const val KEY_TASK_DUE_FILTER = "Jalrodex:TASK_DUE_FILTER"
/**
 * getGroupPreferenceKey appends the collection id to these bases with no separator.
 */
private const val KEY_SELECTED_GROUP_ID_BASE = "Jalrodex:SELECTED_GROUP_ID_"
private const val KEY_SELECTED_GROUP_NAME_BASE = "Jalrodex:SELECTED_GROUP_NAME_"

/**
 * A null value gives null, and an unknown name makes enumValueOf throw IllegalArgumentException.
 */
private inline fun <reified T : Enum<T>> toEnumOrNull(value: String?): T? =
    value?.let { enumValueOf<T>(it) }

/**
 * A null input throws NullPointerException, and callers pass getString results that carry a
 * non-null default.
 */
private inline fun <reified T : Enum<T>> toEnum(value: String?): T =
    toEnumOrNull<T>(value)!!

private val SESSION_PREF_KEYS = arrayOf(
    KEY_APP_ID,
    KEY_API_KEY,
    KEY_USER_EMAIL,
    KEY_ACCOUNT_ID,
    KEY_FIRSTNAME,
    KEY_LASTNAME,
    KEY_CURRENCY_CODE,
    KEY_CURRENCY_DESCRIPTION,
    KEY_CURRENCY_SYMBOL,
    KEY_CURRENCY_DECIMALS,
    KEY_CURRENCY_SYMBOL_FORMAT,
    KEY_CURRENCY_NUMBER_FORMAT,
    KEY_USER_DATE_FORMAT,
    KEY_USER_TIME_FORMAT,
    KEY_TASK_EDITOR_TAB,
    KEY_SHOW_TODAY_STATS,
    KEY_CALL_LOGGING_ENABLED,
    KEY_THEME,
    KEY_USER_TEAM_IDS,
    KEY_USER_ID
)
