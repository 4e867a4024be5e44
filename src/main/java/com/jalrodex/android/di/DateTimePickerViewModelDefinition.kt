/*
 * Creates a DateTimePickerViewModel for Koin from seven scope lookups, adding DateTimePickerMapper
 * and TimezoneRepository to the common five. The argument named uiMapper receives the
 * DateTimePickerMapper.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.timezone.TimezoneRepository
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.datetime.DateTimePickerMapper
import com.jalrodex.android.ui.datetime.DateTimePickerViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The object holds no state, so the same factory can be registered and invoked any number of
 * times.
 */
internal object DateTimePickerViewModelDefinition : Function2<Scope, DefinitionParameters, DateTimePickerViewModel> {
    /**
     * The parameters argument is never read, so values passed at injection time have no effect on
     * the result.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): DateTimePickerViewModel = DateTimePickerViewModel(
        appDispatchers = scope.get<AppDispatchers>(),
        datastore = scope.get<Datastore>(),
        objectsRepository = scope.get<ObjectsRepositoryContract>(),
        metaUIMapper = scope.get<MetaUIMapper>(),
        workManager = scope.get<WorkManager>(),
        uiMapper = scope.get<DateTimePickerMapper>(),
        timezoneRepository = scope.get<TimezoneRepository>(),
    )
}
