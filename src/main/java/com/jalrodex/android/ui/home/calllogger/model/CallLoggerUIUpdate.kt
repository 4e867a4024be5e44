/*
 * Single UI update variant holding validation error texts for subject, direction and details
 * together.
 */
package com.jalrodex.android.ui.home.calllogger.model

import com.jalrodex.android.ui.base.model.TextUIModel

sealed class CallLoggerUIUpdate {
    class ValidationError(val subjectError: TextUIModel, val directionError: TextUIModel, val detailsError: TextUIModel) : CallLoggerUIUpdate()
}
