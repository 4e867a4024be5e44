/*
 * Holds seventeen display kinds in alphabetical order; unlike FieldInputType it has colour kinds
 * and no NONE entry.
 */
package com.jalrodex.android.data.repository.objects.model

/**
 * How a field's value is shown.
 */
enum class FieldDisplayType {
    ADDRESS,
    CHECK,
    COLOR,
    DATE_ONLY,
    DATE_TIME,
    EMAIL,
    HIGHLIGHT_COLOR,
    IMAGE,
    LONG_TEXT,
    NUMERIC,
    PHONE,
    PRICE,
    SELECT,
    SMS,
    TEXT,
    TIMEZONE,
    URL,
}
