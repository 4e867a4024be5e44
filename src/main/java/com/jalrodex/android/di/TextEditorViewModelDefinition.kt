/*
 * Creates a TextEditorViewModel for Koin by resolving the common five dependencies plus
 * PermissionRepository and TextEditorUIMapper from the given scope. It has the same shape as the
 * object list definition, with a different mapper.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.texteditor.TextEditorUIMapper
import com.jalrodex.android.ui.texteditor.TextEditorViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The object is the factory itself, and registering it passes this instance as the definition
 * function.
 */
internal object TextEditorViewModelDefinition : Function2<Scope, DefinitionParameters, TextEditorViewModel> {
    /**
     * Named arguments bind each lookup to its parameter whatever its position. Because parameters
     * is unused, callers cannot override any dependency.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): TextEditorViewModel = TextEditorViewModel(
        appDispatchers = scope.get<AppDispatchers>(),
        datastore = scope.get<Datastore>(),
        objectsRepository = scope.get<ObjectsRepositoryContract>(),
        metaUIMapper = scope.get<MetaUIMapper>(),
        workManager = scope.get<WorkManager>(),
        permissionRepository = scope.get<PermissionRepository>(),
        uiMapper = scope.get<TextEditorUIMapper>(),
    )
}
