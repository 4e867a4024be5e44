package com.jalrodex.android.data.remote.api.base

/**
 * Each operator yields a one-term CriteriaSet, which builds as [{...}] at the root.
 */
class CriteriaBuilder internal constructor(private val field: String) {
    /**
     * Infix functions cannot take vararg, so the infix form takes a List.
     */
    infix fun `in`(values: List<Any>) = list("IN", *values.toTypedArray())
    fun `in`(vararg values: Any) = list("IN", *values)
    /**
     * Null becomes the string "NULL", sent unwrapped because IS uses a Naked term.
     */
    infix fun `is`(value: Any?) = naked("IS", value ?: "NULL")
    infix fun eq(value: Any?) = value("=", value ?: "NULL")
    infix fun neq(value: Any?) = value("!=", value ?: "NULL")
    infix fun gt(value: Any) = value(">", value)
    infix fun lt(value: Any) = value("<", value)
    infix fun gtlt(value: Any) = value("<>", value)
    infix fun gte(value: Any) = value(">=", value)
    infix fun lte(value: Any) = value("<=", value)
    private fun list(operation: String, vararg values: Any) =
        Criteria.CriteriaSet(Criteria.CriteriaElement.Term.Array(field, operation, *values))

    private fun value(operation: String, value: Any) =
        Criteria.CriteriaSet(Criteria.CriteriaElement.Term.Value(field, operation, value))

    private fun naked(operation: String, value: Any) =
        Criteria.CriteriaSet(Criteria.CriteriaElement.Term.Naked(field, operation, value))
}
