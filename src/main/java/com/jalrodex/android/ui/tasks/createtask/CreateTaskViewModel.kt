/*
 * Passes the datastore and work manager to the base view model and adds nothing of its own.
 */
package com.jalrodex.android.ui.tasks.createtask

import androidx.work.WorkManager

import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.data.Datastore

class CreateTaskViewModel(
    datastore: Datastore,
    workManager: WorkManager
) : BaseViewModel(datastore, workManager)
