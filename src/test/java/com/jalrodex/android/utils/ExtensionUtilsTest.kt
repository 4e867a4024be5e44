/*
 * Checks that toPrimitiveOrNull parses numeric text into the requested type, and gives null for
 * text that is not a number.
 */
package com.jalrodex.android.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class ExtensionUtilsTest {

    @Test
    fun `text converts to the asked number, or to null when it is none`() {
        assertEquals(42, "42".toPrimitiveOrNull<Int>())
        assertEquals(null, "4x".toPrimitiveOrNull<Int>())
        // Empty text gives null, not zero.
        assertEquals(null, "".toPrimitiveOrNull<Long>())
        assertEquals(null, "n/a".toPrimitiveOrNull<Double>())
    }
}
