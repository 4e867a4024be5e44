/*
 * Collects the constants that the remote API layer shares: query parameter keys and values,
 * endpoint names, object type ids, default field lists, widget labels, and JSON fallbacks for date
 * and currency formats. Nothing here runs logic, and callers read the values directly, so changing
 * a string changes what is sent or matched.
 */
package com.jalrodex.android.data.remote.api

//region query string parameter keys

/**
 * Key of the criteria condition parameter.
 */
const val QUERY_CONDITION = "condition"

/**
 * Key of the parameter listing the fields to include in the response.
 */
const val QUERY_LIST_FIELDS = "listFields"
const val QUERY_ID = "id"
const val QUERY_SEARCH = "search"
/**
 * Its value is objectID, which differs from QUERY_ALT_COLLECTION_ID (object_type_id) and
 * QUERY_ALT_OBJECT_ID (object_id); choose by the exact string the request needs.
 */
const val QUERY_COLLECTION_ID = "objectID"
const val QUERY_RANGE = "range"
const val QUERY_START_INDEX = "start"
const val QUERY_SORT_FIELD = "sort"
const val QUERY_SORT_DIR = "sortDir"
const val QUERY_ADD_LIST = "add_list"
const val QUERY_REMOVE_LIST = "remove_list"
const val QUERY_ALT_COLLECTION_ID = "object_type_id"
const val QUERY_ALT_OBJECT_ID = "object_id"
const val QUERY_CONTACT_ID = "contact_id"
const val QUERY_MESSAGE_ID = "message_id"
const val QUERY_GROUP_ID = "group_id"
const val QUERY_OBJECT_IDS = "ids"
/**
 * A format string with two %s slots: String.format(QUERY_WIDGET_RELATIONSHIP, "a", "b") yields
 * not_subscribed[a][b][], which is a bracketed, array-style key.
 */
const val QUERY_WIDGET_RELATIONSHIP = "not_subscribed[%s][%s][]"
const val QUERY_EXTERNS = "externs"
const val QUERY_SUB_TYPE = "sub_type"
//endregion

//region query string parameter values
const val SORT_ASC = "asc"
const val SORT_DESC = "desc"
//endregion

//region endpoints
const val ENDPOINT_AUTH = "authenticate"
const val ENDPOINT_SET_PASSWORD = "set_password"
const val ENDPOINT_RESET_PASSWORD = "reset_password"
const val ENDPOINT_AUTHORIZE_IP = "authorizeIP"
//endregion

//region ip authorize errors
const val IP_UNAUTHORIZED_MESSAGE = "IP Unauthorized"
//endregion

//region relationship types
const val SUBSCRIPTION_INACTIVE = "2"
//endregion

//region custom objects
const val OBJECT_OWNER = "0"
const val TASK_OWNER = "task_owner"
const val TASK_OWNER_MANAGER = "task_owner_manager"
/**
 * Task status codes are Ints 0, 1 and 2, unlike the String ids elsewhere in this file.
 */
const val TASK_STATUS_OPEN = 0
const val TASK_STATUS_COMPLETED = 1
const val TASK_STATUS_CANCELLED = 2
/**
 * The cast holds because mapOf with several pairs returns a LinkedHashMap, so iteration follows
 * the listed order from "0" through "-5". The keys are strings, so the negative codes stay as
 * text.
 */
val BULK_MAP = mapOf(
    "0" to "Opted-out",
    "1" to "Opted-in",
    "2" to "Double opt-in",
    "-2" to "Hard bounce",
    "-5" to "Under review",
) as LinkedHashMap<String, String>
/**
 * String forms of booleans, for values passed as text rather than as the Int FALSE and TRUE below.
 */
const val STRING_TRUE = "true"
const val STRING_FALSE = "false"
const val GROUP_ID_ALL = 0
//endregion

//region query values
const val SPECIFIC_EMAIL = "specific_email_address"
const val CONTACT_OWNER = "contact_owner"
const val CONTACT_OWNER_MANAGER = "contact_owner_manager"
//endregion

//region task fields
const val FIELD_TYPE = "type"
const val TEMPLATE_TASK = 0
const val FULFILLMENT_TASK = -1
const val QUICK_TASK = 2
const val FIELD_OWNER = "owner"
const val FIELD_PUBLIC_VIEW = "public_view"
const val TASK_OUTCOME = "outcome"
//endregion

//region special characters
const val NOTES_WIDGET_LABEL = """<op:merge field='data'>Note</op:merge>"""
val NOTES_WIDGET_LIST_FIELDS = listOf("author", "dlm")
const val TASKS_WIDGET_LABEL = """<op:merge field='subject'>Subject</op:merge>"""
val TASKS_WIDGET_LIST_FIELDS = listOf("date_due", "owner")
const val OBJ_TYPE_TASK = "Task"
val TASK_LIST_REQUIRED_FIELDS = listOf("date_due", "owner//fn", "external_label")
//endregion

//region internal constants
internal const val FALSE = 0
internal const val TRUE = 1
internal const val DEFAULT_PAGE_SIZE = 50
internal const val MAX_ITEM_PAGE_SIZE = 1000
internal const val USER_PREFIX = "User"
internal const val ROLE_PREFIX = "Role"
internal const val TASK_FORM_TAG = "<task_form>"
internal const val TASK_FORM_CLOSING_TAG = "</task_form>"
val ACTION_FIELDS = listOf(
    "email",
    "sms_number",
    "home_phone",
    "office_phone"
)
/**
 * The DEFAULT_LIST_FIELDS and DEFAULT_OVERVIEW_FIELDS lists below are read-only, and their order
 * is the order in which the field names are written.
 */
val CONTACT_DEFAULT_LIST_FIELDS = listOf(
    "fn",
    "email"
)
val CONTACT_DEFAULT_OVERVIEW_FIELDS = listOf(
    "sms_number",
    "office_phone",
    "fax",
    "email",
    "timezone",
    "owner",
    "dla",
    "date_last_email_received",
    "date_last_email_sent",
    "date_last_sms_received",
    "date_last_sms_sent",
    "date_last_call_logged",
    "spent",
    "mrcUnpaid"
)
val COMPANY_DEFAULT_LIST_FIELDS = listOf(
    "name",
    "phone"
)
val COMPANY_DEFAULT_OVERVIEW_FIELDS = listOf(
    "name",
    "description",
    "facebook_page",
    "instagram_name",
    "phone",
    "address",
    "city",
    "state",
    "zipcode",
    "industry",
    "annual_revenue",
    "employee_count"
)
val DEAL_DEFAULT_LIST_FIELDS = listOf(
    "value",
    "expected_close_date",
    "owner"
)
val DEAL_DEFAULT_OVERVIEW_FIELDS = listOf(
    "name",
    "sales_stage",
    "primary_contact",
    "value",
    "expected_win_percent",
    "expected_close_date",
    "actual_close_date",
    "weighted_value",
    "owner",
    "recent_activity",
    "date"
)
val CUSTOM_OBJECT_DEFAULT_OVERVIEW_FIELDS = listOf(
    "sms_number",
    "email",
    "owner",
    "date_last_email_received",
    "date_last_email_sent",
    "date_last_sms_received",
    "date_last_sms_sent"
)
val ADDRESS_FIELDS = listOf(
    "address",
    "address2",
    "zip",
    "state",
    "country"
)
/**
 * View keys and widget type strings are internal, so only this module can reference them.
 */
internal const val VIEW_KEY_OVERVIEW = "overview"
internal const val VIEW_KEY_TASKS = "tasks"
internal const val VIEW_KEY_NOTES = "notes"
internal const val VIEW_KEY_SETTINGS = "settings"
internal const val VIEW_KEY_FIELDS = "fields"
internal const val WIDGET_TYPE_OVERVIEW = "object_widget_overview"
internal const val WIDGET_TYPE_SETTINGS = "object_widget_settings"
internal const val WIDGET_TYPE_FIELDS = "object_widget_fields"
//endregion

//region object type ids for core objects
internal const val CONTACTS_ID = "0"
internal const val USERS_ID = "2"
internal const val GROUPS_ID = "3"
internal const val TASKS_ID = "1"
internal const val SEQUENCES_ID = "5"
internal const val MESSAGES_ID = "7"
internal const val TAGS_ID = "14"
internal const val COMMENTS_ID = "89"
internal const val ROLES_ID = "61"
internal const val CAMPAIGNS_ID = "140"
internal const val REGISTERED_EVENTS_ID = "168"
internal const val ATTENDED_EVENTS_ID = "169"
internal const val EVENTS_NO_SHOW_ID = "170"
internal const val VIRTUAL_EVENTS_ID = "171"
internal const val SURVEYS_ID = "172"
internal const val COMPANIES_ID = "150"
internal const val DEALS_ID = "149"
internal const val RELATED_DEALS_ID = "151"
internal const val NOTES_ID = "12"

/**
 * JSON text with time_format and date_format keys, escaped inside a regular string literal.
 */
internal const val DEFAULT_DATE_FORMAT =
    "{\"time_format\":\"12-hour\",\"date_format\":\"usa-date\"}"
/**
 * A JSON fallback holding a currency object with code, description, symbol and decimals (the
 * number 2 stored as a string), plus currency_format and number_format entries. The lone $ stays
 * literal because no identifier follows it.
 */
internal const val DEFAULT_CURRENCY_FORMAT =
    "{\"currency\":{\"currency_code\":\"USD\",\"currency_descr\":\"U.S. Dollar (USD)\",\"currency_symbol\":\"$\",\"decimals\":\"2\"},\"currency_format\":\"symbol-left\",\"number_format\":\"comma-decimal\"}"
//endregion
