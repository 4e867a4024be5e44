package com.jalrodex.android.data.repository.tasks

/**
 * Orders map entries by their string value.
 */
internal class EntryValueComparator<T> : Comparator<T> {

    /**
     * Throws ClassCastException when either argument is not a Map.Entry.
     */
    override fun compare(
        o1: T,
        o2: T,
    ): Int = compareValues(
        a = (o1 as Map.Entry<*, String>).value,
        b = (o2 as Map.Entry<*, String>).value,
    )
}
