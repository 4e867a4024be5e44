package com.jalrodex.android.data.repository.objects.model

import com.jalrodex.android.utils.Observable

/**
 * The value of one field of an object, with the meta it was mapped by. displayValue is the text
 * shown; dirty marks a value changed by the user.
 */
sealed class Field {
    abstract val meta: FieldMeta
    abstract val displayValue: String?

    /**
     * A plain value; rawValue is the attribute as the API holds it.
     */
    data class Value(
        override val meta: FieldMeta,
        val rawValue: String?,
        val dirty: Boolean = false,
        override val displayValue: String?,
    ) : Field()

    /**
     * A choice among options, keyed by option id, of which selectedIds are chosen.
     */
    data class Select(
        override val meta: FieldMeta,
        val options: LinkedHashMap<String, String>,
        val selectedIds: List<String>,
        val dirty: Boolean = false,
        override val displayValue: String?,
    ) : Field()

    /**
     * A related field resolved later: setting resolvedField notifies resolvedObservable.
     */
    class Lazy(
        override val meta: FieldMeta.SingleAttribute.Related,
        val rawValue: String?,
        override val displayValue: String?,
    ) : Field() {
        val resolvedObservable = Observable<Field?>()
        var resolvedField: Field? by resolvedObservable.delegate(null)
    }
}
