/*
 * Gathers record field keys as string constants in one place. Plain keys name a field on one
 * record, and EXTERN keys put two plain keys around // to read a field on a linked record. The
 * joined keys are built by template from the plain ones, so editing a plain key also changes every
 * joined key that reads it.
 */
package com.jalrodex.android.data.remote.api.base

/**
 * Holds no state. Each key is a const in the companion, so callers write Fields.FIELD_X and the
 * compiler inlines the string at each use, which means a changed value only reaches code that is
 * recompiled.
 */
class Fields {
    companion object {
        const val FIELD_ID = "id"
        const val FIELD_TITLE = "title"
        const val FIELD_NAME = "name"
        const val FIELD_STATUS = "status"
        const val FIELD_LABEL = "label"
        const val FIELD_TYPE = "type"
        const val FIELD_OBJECT_TYPE_ID = "object_type_id"
        const val FIELD_DATA = "data"

        const val FIELD_CONTACT_ID = "contact_id"
        const val FIELD_DATE_ASSIGNED = "date_assigned"

        /**
         * The key is the bare word value, and only the constant name carries the deal prefix.
         */
        const val FIELD_DEAL_VALUE = "value"
        const val FIELD_WEIGHTED_VALUE = "weighted_value"
        const val FIELD_EXPECTED_CLOSE_DATE = "expected_close_date"
        const val FIELD_EXPECTED_WIN_PERC = "expected_win_percent"

        /**
         * The joined keys below write // literally instead of reading this constant, so a new
         * separator must be edited into each of them as well.
         */
        const val EXTERN_SEPARATOR = "//"

        const val FIELD_ITEM_ID = "item_id"
        const val FIELD_TASK_ID = "task_id"
        const val FIELD_RESOURCE = "resource"
        const val FIELD_RULES = "rules"
        const val FIELD_SUBJECT = "subject"
        const val FIELD_DATE_DUE = "date_due"
        const val FIELD_DETAILS = "details"
        const val FIELD_AUTHOR = "author"

        const val FIELD_OWNER = "owner"

        const val FIELD_EMAIL = "email"
        const val FIELD_FN = "fn"
        const val FIELD_FIRSTNAME = "firstname"
        const val FIELD_LASTNAME = "lastname"

        /**
         * These three keys are far shorter than their constant names, so search for the key string
         * rather than the name when tracing where a key is used.
         */
        const val FIELD_DATE_ADDED = "date"
        const val FIELD_DATE_LAST_ACTIVITY = "dla"
        const val FIELD_LAST_MODIFIED = "dlm"

        /**
         * These keys, like highlightColor and mrcUnpaid, use camelCase while most keys here use
         * snake_case; string matching is case-sensitive, so keep each casing exactly as written.
         */
        const val FIELD_OBJECT_ID = "objectID"
        const val FIELD_EMAIL_HASH = "emailHash"

        const val FIELD_EXTERNAL_LABEL = "external_label"

        const val FIELD_ACTUAL_CLOSE_DATE = "actual_close_date"
        const val FIELD_HIGHLIGHT_COLOR = "highlightColor"
        const val FIELD_SALES_STAGE = "sales_stage"

        const val FIELD_TAG_NAME = "tag_name"
        const val FIELD_DESCRIPTION = "description"

        const val FIELD_EMPLOYEE_COUNT = "employee_count"
        const val FIELD_ANNUAL_REVENUE = "annual_revenue"
        const val FIELD_INDUSTRY = "industry"

        const val FIELD_SMS_NUMBER = "sms_number"
        const val FIELD_INSTAGRAM_NAME = "instagram_name"

        const val FIELD_PAUSE = "pause"
        const val FIELD_BULK_SMS = "bulk_sms"
        const val FIELD_BULK_MAIL = "bulk_mail"
        const val FIELD_UNPAID = "mrcUnpaid"

        const val FIELD_COMPANY = "company"
        /**
         * Resolves to company//name, and it is the one joined key declared outside the group at
         * the end of the companion.
         */
        const val EXTERN_COMPANY_NAME = "$FIELD_COMPANY//$FIELD_NAME"
        /**
         * The keys zipcode and zip are two distinct keys, so swapping one for the other reads a
         * different field.
         */
        const val FIELD_ZIP_CODE = "zipcode"
        const val FIELD_PRIMARY_CONTACT = "primary_contact"

        const val FIELD_PHONE = "phone"
        const val FIELD_PHONE_HOME = "home_phone"
        const val FIELD_PHONE_OFFICE = "office_phone"
        const val FIELD_FAX = "fax"
        const val FIELD_ADDRESS = "address"
        const val FIELD_ADDRESS_2 = "address2"
        const val FIELD_CITY = "city"
        const val FIELD_STATE = "state"
        const val FIELD_ZIP = "zip"
        const val FIELD_COUNTRY = "country"
        const val FIELD_TIMEZONE = "timezone"

        const val FIELD_NOTE = "note"
        const val FIELD_FACEBOOK_PAGE = "facebook_page"
        const val FIELD_PROFILE_IMAGE = "profile_image"

        const val FIELD_LAST_SMS_SENT = "date_last_sms_sent"
        const val FIELD_LAST_SMS_RECEIVED = "date_last_sms_received"
        const val FIELD_LAST_EMAIL_SENT = "date_last_email_sent"
        const val FIELD_LAST_EMAIL_RECEIVED = "date_last_email_received"
        const val FIELD_LAST_CALL_LOGGED = "date_last_call_logged"

        /**
         * The l_ keys and the n_ keys below share the same five suffixes in the same order, so
         * keep the two groups paired when adding a key to either.
         */
        const val FIELD_LAST_CAMPAIGN = "l_campaign"
        const val FIELD_LAST_TERM = "l_term"
        const val FIELD_LAST_MEDIUM = "l_medium"
        const val FIELD_LAST_LEAD_SOURCE = "l_lead_source"
        const val FIELD_LAST_CONTENT = "l_content"

        const val FIELD_FIRST_CAMPAIGN = "n_campaign"
        const val FIELD_FIRST_TERM = "n_term"
        const val FIELD_FIRST_MEDIUM = "n_medium"
        const val FIELD_FIRST_LEAD_SOURCE = "n_lead_source"
        const val FIELD_FIRST_CONTENT = "n_content"

        const val FIELD_SPENT = "spent"
        const val FIELD_RECENT_ACTIVITY = "recent_activity"

        /**
         * Each EXTERN key joins a field on this record to a field on the linked record with "//",
         * e.g. "contact_id//firstname". They stand after the names they read, which a constant
         * needs.
         */
        const val EXTERN_COLLECTION_NAME = "$FIELD_OBJECT_TYPE_ID//$FIELD_NAME"
        /**
         * Both task keys join through item_id rather than task_id, giving for example
         * item_id//rules.
         */
        const val EXTERN_TASK_RESOURCE = "$FIELD_ITEM_ID//$FIELD_RESOURCE"
        const val EXTERN_TASK_RULES = "$FIELD_ITEM_ID//$FIELD_RULES"
        const val EXTERN_CONTACT_FIRSTNAME = "$FIELD_CONTACT_ID//$FIELD_FIRSTNAME"
        const val EXTERN_CONTACT_LASTNAME = "$FIELD_CONTACT_ID//$FIELD_LASTNAME"
        const val EXTERN_CONTACT_FN = "$FIELD_CONTACT_ID//$FIELD_FN"
        /**
         * Owner joins go through owner with no _id suffix, so EXTERN_OWNER_FN resolves to
         * owner//fn.
         */
        const val EXTERN_OWNER_FIRSTNAME = "$FIELD_OWNER//$FIELD_FIRSTNAME"
        const val EXTERN_OWNER_LASTNAME = "$FIELD_OWNER//$FIELD_LASTNAME"
        const val EXTERN_OWNER_FN = "$FIELD_OWNER//$FIELD_FN"
    }
}
