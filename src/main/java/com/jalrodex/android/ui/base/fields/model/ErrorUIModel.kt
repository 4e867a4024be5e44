/*
 * Pairs an error message with a list of strings exempted from it.
 */
package com.jalrodex.android.ui.base.fields.model

import com.jalrodex.android.ui.base.model.TextUIModel

class ErrorUIModel(
    val message: TextUIModel,
    val exemptedStrings: List<String>
)
