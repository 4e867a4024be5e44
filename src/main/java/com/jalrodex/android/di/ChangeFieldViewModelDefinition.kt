/*
 * Builds a ChangeFieldViewModel for Koin by resolving eight dependencies from the current scope,
 * each by the type given to get, and passing them by parameter name.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsMapper
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.fields.FieldsUIMapper
import com.jalrodex.android.ui.home.changefield.ChangeFieldUIMapper
import com.jalrodex.android.ui.home.changefield.ChangeFieldViewModel
import org.koin.core.definition.Definition

/**
 * Besides the dispatchers, datastore, objects repository and WorkManager, it takes three mappers:
 * ChangeFieldUIMapper, FieldsUIMapper and ObjectsMapper. A missing binding for any of them makes
 * get throw before construction.
 */
internal val ChangeFieldViewModelDefinition: Definition<ChangeFieldViewModel> = {
    ChangeFieldViewModel(
        appDispatchers = get<AppDispatchers>(),
        datastore = get<Datastore>(),
        objectsRepository = get<ObjectsRepositoryContract>(),
        metaUIMapper = get<MetaUIMapper>(),
        workManager = get<WorkManager>(),
        uiMapper = get<ChangeFieldUIMapper>(),
        fieldsUIMapper = get<FieldsUIMapper>(),
        objectsMapper = get<ObjectsMapper>()
    )
}
