/*
 * Builds a ListViewModel from the Koin scope with the common five dependencies plus the list
 * mapper, each resolved by type when invoke runs.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.list.ListUIMapper
import com.jalrodex.android.ui.list.ListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ListViewModelDefinition : Function2<Scope, DefinitionParameters, ListViewModel> {
    /**
     * If any of the six types has no definition, get throws, so every one must be registered in
     * the scope's modules.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ListViewModel(
            scope.get<AppDispatchers>(),
            scope.get<Datastore>(),
            scope.get<ObjectsRepositoryContract>(),
            scope.get<MetaUIMapper>(),
            scope.get<WorkManager>(),
            scope.get<ListUIMapper>()
        )
}
