/*
 * Provides an infix DSL for building Criteria trees. criteria(field) returns a builder whose
 * operator methods each return a one-element CriteriaSet holding a Term. The top-level and/or
 * extensions combine those results with Logic tokens, either nesting each side as a group or
 * splicing top-level children into a single set. Nothing is serialized here; build is called on
 * the finished tree.
 */
package com.jalrodex.android.data.remote.api.base

import com.jalrodex.android.data.remote.api.base.Criteria.CriteriaElement
import com.jalrodex.android.data.remote.api.base.Criteria.CriteriaElement.Logic
import com.jalrodex.android.data.remote.api.base.Criteria.CriteriaSet

/**
 * Holds only the field name, and each operator call creates a new Term, so one builder can produce
 * several criteria.
 */
class CriteriaBuilder internal constructor(private val field: String) {
    /**
     * The list is spread into the vararg, so an empty list gives an Array term with no values.
     */
    infix fun `in`(values: List<Any>) = list("IN", *values.toTypedArray())
    fun `in`(vararg values: Any) = list("IN", *values)
    /**
     * A null becomes the string "NULL" passed raw as a Naked term, whereas eq and neq wrap "NULL"
     * in CriteriaValue.Value like any other value.
     */
    infix fun `is`(value: Any?) = naked("IS", value ?: "NULL")
    infix fun eq(value: Any?) = value("=", value ?: "NULL")
    infix fun neq(value: Any?) = value("!=", value ?: "NULL")
    infix fun gt(value: Any) = value(">", value)
    infix fun lt(value: Any) = value("<", value)
    infix fun gtlt(value: Any) = value("<>", value)
    infix fun gte(value: Any) = value(">=", value)
    infix fun lte(value: Any) = value("<=", value)
    /**
     * Each result is a one-element CriteriaSet, so chained and/or calls resolve to the Criteria
     * overloads rather than the CriteriaElement ones, and calling build on it directly yields
     * [json] because the term sits at depth 1.
     */
    private fun list(operation: String, vararg values: Any) =
        Criteria.CriteriaSet(Criteria.CriteriaElement.Term.Array(field, operation, *values))

    private fun value(operation: String, value: Any) =
        Criteria.CriteriaSet(Criteria.CriteriaElement.Term.Value(field, operation, value))

    private fun naked(operation: String, value: Any) =
        Criteria.CriteriaSet(Criteria.CriteriaElement.Term.Naked(field, operation, value))
}


private const val OP_EQ = "="
private const val OP_NEQ = "!="

private const val OP_GT = ">"
private const val OP_IN = "IN"
private const val OP_LT = "<"

private const val OP_GTE = ">="
private const val OP_IS = "IS"
private const val OP_LTE = "<="

private const val OP_GT_LT = "<>"
private const val OP_AND = "AND"
private const val OP_OR = "OR"

/**
 * Public entry point, since the CriteriaBuilder constructor is internal.
 */
fun criteria(field: String) = CriteriaBuilder(field)

// "or"/"and" nest each side as its own group; "flatOr"/"flatAnd" splice all elements into a single set.
infix fun CriteriaElement.or(other: CriteriaElement): CriteriaSet = CriteriaSet(this, Logic.or(), other)
infix fun CriteriaElement.or(other: Criteria): CriteriaSet = CriteriaSet(this, Logic.or(), other)
/**
 * Splices only the direct children of other; any set nested deeper inside other stays a group.
 */
fun CriteriaElement.flatOr(other: Criteria): CriteriaSet = CriteriaSet(mutableListOf<Criteria>(this, Logic.or()).apply { addAll(other.elements()) })
infix fun CriteriaElement.or(other: List<CriteriaElement>): CriteriaSet = CriteriaSet(this, Logic.or(), CriteriaSet(other))
fun CriteriaElement.flatOr(other: List<CriteriaElement>): CriteriaSet = CriteriaSet(mutableListOf<CriteriaElement>(this, Logic.or()).apply { addAll(other) })

/**
 * The single right-hand element is wrapped in its own one-element set, which builds like the bare
 * element one level deeper.
 */
infix fun List<CriteriaElement>.or(other: CriteriaElement): CriteriaSet = CriteriaSet(CriteriaSet(this), Logic.or(), CriteriaSet(other))
fun List<CriteriaElement>.flatOr(other: CriteriaElement): CriteriaSet = CriteriaSet(toMutableList().apply { add(Logic.or()); add(other) })
infix fun List<CriteriaElement>.or(other: Criteria): CriteriaSet = CriteriaSet(CriteriaSet(this), Logic.or(), other)
fun List<CriteriaElement>.flatOr(other: Criteria): CriteriaSet = CriteriaSet(toMutableList<Criteria>().apply { add(Logic.or()); addAll(other.elements()) })
infix fun List<CriteriaElement>.or(other: List<CriteriaElement>): CriteriaSet = CriteriaSet(CriteriaSet(this), Logic.or(), CriteriaSet(other))
fun List<CriteriaElement>.flatOr(other: List<CriteriaElement>): CriteriaSet = CriteriaSet(toMutableList().apply { add(Logic.or()); addAll(other) })

/**
 * Neither side is wrapped here; only list operands are turned into sets.
 */
infix fun Criteria.or(other: CriteriaElement): CriteriaSet = CriteriaSet(this, Logic.or(), other)
fun Criteria.flatOr(other: CriteriaElement): CriteriaSet = CriteriaSet(elements().toMutableList().apply { add(Logic.or()); add(other) })
infix fun Criteria.or(other: Criteria): CriteriaSet = CriteriaSet(this, Logic.or(), other)
fun Criteria.flatOr(other: Criteria): CriteriaSet = CriteriaSet(elements().toMutableList().apply { add(Logic.or()); addAll(other.elements()) })
infix fun Criteria.or(other: List<CriteriaElement>): CriteriaSet = CriteriaSet(this, Logic.or(), CriteriaSet(other))
fun Criteria.flatOr(other: List<CriteriaElement>): CriteriaSet = CriteriaSet(elements().toMutableList().apply { add(Logic.or()); addAll(other) })

/**
 * Same overload set as or above, with Logic.and() as the joining token.
 */
infix fun CriteriaElement.and(other: CriteriaElement): CriteriaSet = CriteriaSet(this, Logic.and(), other)
infix fun CriteriaElement.and(other: Criteria): CriteriaSet = CriteriaSet(this, Logic.and(), other)
fun CriteriaElement.flatAnd(other: Criteria): CriteriaSet = CriteriaSet(mutableListOf<Criteria>(this, Logic.and()).apply { addAll(other.elements().toList()) })
infix fun CriteriaElement.and(other: List<CriteriaElement>): CriteriaSet = CriteriaSet(this, Logic.and(), CriteriaSet(other))
fun CriteriaElement.flatAnd(other: List<CriteriaElement>): CriteriaSet = CriteriaSet(mutableListOf<CriteriaElement>(this, Logic.and()).apply { addAll(other) })

infix fun List<CriteriaElement>.and(other: CriteriaElement): CriteriaSet = CriteriaSet(CriteriaSet(this), Logic.and(), CriteriaSet(other))
fun List<CriteriaElement>.flatAnd(other: CriteriaElement): CriteriaSet = CriteriaSet(toMutableList().apply { add(Logic.and()); add(other) })
infix fun List<CriteriaElement>.and(other: Criteria): CriteriaSet = CriteriaSet(CriteriaSet(this), Logic.and(), other)
fun List<CriteriaElement>.flatAnd(other: Criteria): CriteriaSet = CriteriaSet(toMutableList<Criteria>().apply { add(Logic.and()); addAll(other.elements()) })
infix fun List<CriteriaElement>.and(other: List<CriteriaElement>): CriteriaSet = CriteriaSet(CriteriaSet(this), Logic.and(), CriteriaSet(other))
fun List<CriteriaElement>.flatAnd(other: List<CriteriaElement>): CriteriaSet = CriteriaSet(toMutableList().apply { add(Logic.and()); addAll(other) })

infix fun Criteria.and(other: CriteriaElement): CriteriaSet = CriteriaSet(this, Logic.and(), other)
fun Criteria.flatAnd(other: CriteriaElement): CriteriaSet = CriteriaSet(elements().toMutableList().apply { add(Logic.and()); add(other) })
infix fun Criteria.and(other: Criteria): CriteriaSet = CriteriaSet(this, Logic.and(), other)
/**
 * With a = criteria("a") eq 1 and b = criteria("b") eq 2, a.flatAnd(b) gives CriteriaSet(termA,
 * AND, termB), which builds [[{a}],"AND",[{b}]]. By contrast, a and b builds [{a},"AND",{b}],
 * because each term sits at depth 2 inside its one-element set.
 */
fun Criteria.flatAnd(other: Criteria): CriteriaSet = CriteriaSet(elements().toMutableList().apply { add(Logic.and()); addAll(other.elements()) })
infix fun Criteria.and(other: List<CriteriaElement>): CriteriaSet = CriteriaSet(this, Logic.and(), CriteriaSet(other))
fun Criteria.flatAnd(other: List<CriteriaElement>): CriteriaSet = CriteriaSet(elements().toMutableList().apply { add(Logic.and()); addAll(other) })

/**
 * Prefix forms of the nested and/or: and(a, b) is a and b, or(a, b) is a or b.
 */
@JvmName("andOf")
fun and(left: Criteria, right: Criteria): CriteriaSet = CriteriaSet(left, Logic.and(), right)
/**
 * The JvmName annotations are needed because the extensions Criteria.and(Criteria) and
 * Criteria.or(Criteria) compile to the same JVM signatures as these prefix functions in this
 * file's class.
 */
@JvmName("orOf")
fun or(left: Criteria, right: Criteria): CriteriaSet = CriteriaSet(left, Logic.or(), right)
