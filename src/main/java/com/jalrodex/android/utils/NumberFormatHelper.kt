package com.jalrodex.android.utils

import java.util.NavigableMap
import java.util.TreeMap

/**
 * Utility object for formatting numbers.
 */
@Suppress("EXPERIMENTAL_API_USAGE")
object NumberFormatHelper {

    private val suffixes: NavigableMap<Long, String> = TreeMap()

    /**
     * Static constructor for setting up the [NavigableMap] values
     */
    init {
        suffixes[1_000L] = "k"
        suffixes[1_000_000L] = "m"
        suffixes[1_000_000_000L] = "b"
        suffixes[1_000_000_000_000L] = "t"
        suffixes[1_000_000_000_000_000L] = "p"
        suffixes[1_000_000_000_000_000_000L] = "e"
    }

    /**
     * A utility method to format a [Long] into a string with a suffix that represents the magnitude
     * of the number.
     *
     * @param value the [Long]
     * @return the formatted [String]
     */
    fun format(value: Long): String {
        // Negating Long.MIN_VALUE overflows back to itself, so it is shifted by one first.
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1)
        if (value < 0) return "-" + format(-value)
        if (value < 1000) return value.toString()
        val e: Map.Entry<Long, String> = suffixes.floorEntry(value)
        val divideBy = e.key
        val suffix = e.value
        // Keeps one decimal digit: 1_234_567 gives floor key 1_000_000 with suffix "m", then
        // divides by 100_000 to get 12 and prints "1.2m". 2_000 gives 20 and prints "2k".
        val truncated = value / (divideBy / 10)
        val hasDecimal: Boolean = truncated / 10.0 != (truncated / 10).toDouble()
        return if (hasDecimal) (truncated / 10.0).toString() + suffix else (truncated / 10).toString() + suffix
    }
}
