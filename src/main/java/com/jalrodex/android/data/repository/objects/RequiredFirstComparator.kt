package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.objects.model.FieldMeta

// Sorts by the required flag in descending order, so required fields come first.
class RequiredFirstComparator : Comparator<FieldMeta> {
    /**
     * The arguments are swapped because compareValues puts false before true; swapped, required
     * fields sort first.
     */
    override fun compare(
        first: FieldMeta,
        second: FieldMeta
    ): Int = compareValues(second.required, first.required)
}
