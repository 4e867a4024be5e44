/*
 * Builds the about screen's data once, at construction, from the Datastore. It publishes that data
 * through a read-only LiveData that the fragment observes.
 */
package com.jalrodex.android.ui.about

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.WorkManager

import com.jalrodex.android.R
import com.jalrodex.android.base.BaseViewModel
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.ui.about.model.AboutUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.utils.joinOrNull
import com.jalrodex.android.utils.toUIModel

class AboutViewModel(
    datastore: Datastore,
    workManager: WorkManager
) : BaseViewModel(datastore, workManager) {

  val uiModel: LiveData<AboutUIModel>
    get() = _uiModel
  /**
   * Only this backing field is mutable, and it is set a single time in init, so later Datastore
   * changes are not shown.
   */
  private val _uiModel = MutableLiveData<AboutUIModel>()

  /**
   * The app version is a fixed literal converted with toUIModel, not read at runtime.
   */
  init {
    val name = joinOrNull(" ", datastore.firstName, datastore.lastName)
    // Missing name or account id falls back to the "unknown" text
    _uiModel.value = AboutUIModel(
        name = name?.let { TextUIModel.Text(it) } ?: TextUIModel.Resource(R.string.about_content_unknown),
        appVersion = "1.0.13.1777".toUIModel(),
        accountId = datastore.accountId?.let { TextUIModel.Text(it) } ?: TextUIModel.Resource(R.string.about_content_unknown)
    )
  }
}
