/*
 * Declares no behaviour of its own and hands the datastore and work manager straight to
 * BaseViewModel.
 */
package com.jalrodex.android.ui.landing

import androidx.work.WorkManager

import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.data.Datastore

class LandingViewModel(
	datastore: Datastore,
	workManager: WorkManager
) : BaseViewModel(datastore, workManager)
