package com.jalrodex.android.ui.quickview.widgets.widget

import androidx.work.Data

// The delete-note work request carries no input data.
private fun Data.Builder.enqueueDeleteNoteWorkRequestId() {
}
