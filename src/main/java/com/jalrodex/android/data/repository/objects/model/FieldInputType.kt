package com.jalrodex.android.data.repository.objects.model

/**
 * How a field's value is entered; NONE for fields that cannot be edited.
 */
enum class FieldInputType {
    ADDRESS,
    CHECK,
    CURRENCY,
    DATE_ONLY,
    DATE_TIME,
    EMAIL,
    IMAGE,
    LONG_TEXT,
    MULTI_SELECT,
    NONE,
    NUMBER,
    PARENT,
    PHONE,
    SINGLE_SELECT,
    SMS,
    SUBSCRIPTION,
    TEXT,
    TIMEZONE,
    WEB_URL,
}
