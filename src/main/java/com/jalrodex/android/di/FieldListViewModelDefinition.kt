/*
 * Builds a FieldListViewModel from eight Koin-resolved dependencies, adding the field-list, fields
 * and objects mappers to the common set.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsMapper
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.fields.FieldsUIMapper
import com.jalrodex.android.ui.quickview.fieldlist.FieldListUIMapper
import com.jalrodex.android.ui.quickview.fieldlist.FieldListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FieldListViewModelDefinition :
    Function2<Scope, DefinitionParameters, FieldListViewModel> {
    /**
     * Here Datastore comes first and AppDispatchers fifth, unlike the other definitions in this
     * package. Because the arguments are positional, this order follows this constructor and
     * should not be copied from the others.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        FieldListViewModel(
            scope.get<Datastore>(),
            scope.get<ObjectsRepositoryContract>(),
            scope.get<MetaUIMapper>(),
            scope.get<WorkManager>(),
            scope.get<AppDispatchers>(),
            scope.get<FieldListUIMapper>(),
            scope.get<FieldsUIMapper>(),
            scope.get<ObjectsMapper>()
        )
}
