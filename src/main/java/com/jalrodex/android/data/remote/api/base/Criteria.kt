/*
 * Models a query filter as a tree of field terms, AND/OR tokens and ordered sets, and serializes
 * it to nested JSON arrays. build walks the tree, runs the shared Gson instance on each leaf's
 * generate() result and joins children with commas, and the nesting depth decides which parts get
 * square brackets.
 */
package com.jalrodex.android.data.remote.api.base

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose

sealed class Criteria {
    fun build(flatten: Boolean = false): String = buildRecursive(0, flatten)

    /**
     * Depth rules: a Term at depth 0 or 1 gets its own brackets and deeper ones do not; a
     * one-child set adds no brackets and passes depth+1 to its child; an empty set yields "". E.g.
     * CriteriaSet(CriteriaSet(termA), AND, termB) gives [{A},"AND",[{B}]], since termA sits at
     * depth 2 and termB at depth 1.
     */
    internal fun buildRecursive(level: Int, flatten: Boolean): String = when (this) {
        // Leaf element, simple Term or Logic
        is CriteriaElement -> {
            val json = gson.toJson(generate())
            if (level <= 1 && this is CriteriaElement.Term) "[$json]" else json
        }
        // Nested set of elements and sets of elements
        is CriteriaSet -> when (elements.size) {
            0 -> ""
            1 -> elements[0].buildRecursive(level + 1, flatten)
            else -> {
                val subSet = elements.joinToString(",") {
                    it.buildRecursive(level + 1, flatten)
                }
                // With flatten, multi-child sets below the root drop their brackets, so their
                // children merge into the parent's list; a multi-child root keeps its brackets.
                if (flatten && level > 0) subSet else "[$subSet]"
            }
        }
    }

    /**
     * Returns only direct children, one level deep, or a leaf as a one-item list; the flat
     * combinators splice this result.
     */
    fun elements(): List<Criteria> = when (this) {
        is CriteriaSet -> elements.toList()
        is CriteriaElement -> listOf(this)
    }

    class CriteriaSet(vararg val elements: Criteria) : Criteria() {
        constructor(elements: List<Criteria>) : this(*elements.toTypedArray())
    }

    sealed class CriteriaElement : Criteria() {
        abstract fun generate(): Any
        protected fun isLogic() = this is Logic

        class Logic private constructor(@Expose val op: String) : CriteriaElement() {
            override fun generate(): String = op
            override fun toString(): String = op
            companion object {
                fun and() = Logic("AND")
                fun or() = Logic("OR")
            }
        }

        sealed class Term(
            @Expose open val field: String,
            @Expose open val op: String,
        ) : CriteriaElement() {
            class Array(
                override val field: String,
                override val op: String,
                @Expose vararg val values: Any,
            ) : Term(field, op) {
                override fun toString(): String = "$field $op [${values.contentToString()}]"
            }

            data class Value(
                override val field: String,
                override val op: String,
                @Expose val value: Any
            ) : Term(field, op)

            data class Naked(
                override val field: String,
                override val op: String,
                @Expose val value: Any
            ) : Term(field, op)

            override fun generate(): CriteriaTerm = CriteriaTerm(
                CriteriaField(field),
                op,
                buildValue()
            )

            /**
             * Array wraps each value in its own CriteriaValue.Value, Value wraps once, and Naked
             * passes the raw value through.
             */
            private fun buildValue(): Any = when (this) {
                is Array -> CriteriaValue.Array(values.map { CriteriaValue.Value(it) })
                is Value -> CriteriaValue.Value(value)
                is Naked -> value
            }
        }
    }

    companion object {
        private val gson by lazy {
            GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .disableHtmlEscaping()
                .create()
        }
    }
}
