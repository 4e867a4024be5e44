/*
 * Groups a CriteriaField, an op string and any value, each Gson-exposed.
 */
package com.jalrodex.android.data.remote.api.base

import com.google.gson.annotations.Expose

data class CriteriaTerm(@Expose val field: CriteriaField, @Expose val op: String, @Expose val value: Any)
