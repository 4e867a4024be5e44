package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.user.UserRepositoryContract
import com.jalrodex.android.ui.landing.resetpassword.ResetPasswordViewModel
import org.koin.core.definition.Definition

/**
 * datastore receives the Datastore binding and userRepository the UserRepositoryContract
 * binding. The explicit types decide which bindings are looked up.
 */
internal val ResetPasswordViewModelDefinition: Definition<ResetPasswordViewModel> = {
    ResetPasswordViewModel(
        appDispatchers = get<AppDispatchers>(),
        datastore = get<Datastore>(),
        workManager = get<WorkManager>(),
        userRepository = get<UserRepositoryContract>()
    )
}
