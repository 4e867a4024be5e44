/*
 * Wraps a single field name, marked with @Expose for Gson serialization.
 */
package com.jalrodex.android.data.remote.api.base

import com.google.gson.annotations.Expose

data class CriteriaField(@Expose val field: String)
