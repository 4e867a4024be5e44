/*
 * Adds nothing to BaseViewModel; it only passes the datastore and work manager through.
 */
package com.jalrodex.android.ui.quickview

import androidx.work.WorkManager
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.data.Datastore

class QuickViewViewModel(datastore: Datastore, workManager: WorkManager) : BaseViewModel(datastore, workManager)
