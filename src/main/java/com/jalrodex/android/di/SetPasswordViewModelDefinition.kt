/*
 * Builds a SetPasswordViewModel for Koin from four bindings looked up by type: AppDispatchers,
 * Datastore, WorkManager and the UserRepositoryContract implementation.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.user.UserRepositoryContract
import com.jalrodex.android.ui.landing.setpassword.SetPasswordViewModel
import org.koin.core.definition.Definition

/**
 * Its arguments match those of ResetPasswordViewModelDefinition one for one.
 */
internal val SetPasswordViewModelDefinition: Definition<SetPasswordViewModel> = {
    SetPasswordViewModel(
        appDispatchers = get<AppDispatchers>(),
        datastore = get<Datastore>(),
        workManager = get<WorkManager>(),
        userRepository = get<UserRepositoryContract>()
    )
}
