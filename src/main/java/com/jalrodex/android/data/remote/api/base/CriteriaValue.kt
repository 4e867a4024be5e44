/*
 * Holds a criteria operand, either one Gson-exposed value of any type or a list of such values.
 */
package com.jalrodex.android.data.remote.api.base

import com.google.gson.annotations.Expose

sealed class CriteriaValue {
    data class Value(@Expose val value: Any) : CriteriaValue()
    data class Array(@Expose val list: List<Value>) : CriteriaValue()
}
