/*
 * Checks the JSON text the criteria builder emits. Nested and/or groups become arrays with
 * "AND"/"OR" between their terms, and "in" becomes a list of values. A null value goes out as
 * "NULL".
 */
package com.jalrodex.android.data.remote.api.base

import org.junit.Assert.assertEquals
import org.junit.Test

class CriteriaBuilderTest {

    @Test
    fun `nested and-or builds the condition the API reads`() {
        val condition = and(
            or(criteria("owner").eq("7"), criteria("public_view").`in`("0", "2")),
            criteria("type").eq(null)
        )
        assertEquals(
            """[[{"field":{"field":"owner"},"op":"=","value":{"value":"7"}},"OR",""" +
                """{"field":{"field":"public_view"},"op":"IN","value":{"list":[{"value":"0"},{"value":"2"}]}}],"AND",""" +
                """{"field":{"field":"type"},"op":"=","value":{"value":"NULL"}}]""",
            condition.build()
        )
    }

    @Test
    fun `a single term is wrapped in its own array and IS goes out unwrapped`() {
        // IS puts "NULL" directly in value, where eq wraps it as {"value":"NULL"}. A single term
        // is still enclosed in an array.
        assertEquals("""[{"field":{"field":"date_due"},"op":"IS","value":"NULL"}]""", (criteria("date_due") `is` null).build())
    }
}
