package com.jalrodex.android.data.repository.tasks.models

/**
 * An outcome is the label
 * that task/getOutcomes sends as a map value, the same String that TaskTemplate.outcomes and
 * TaskDetails.outcomes hold.
 */
typealias TaskOutcome = String
