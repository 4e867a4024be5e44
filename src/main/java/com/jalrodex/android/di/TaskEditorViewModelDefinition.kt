/*
 * Builds a TaskEditorViewModel from the Koin scope, adding the comments repository and the
 * comments-tab mapper to the five dependencies shared with the other task view models.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.comments.CommentsRepositoryContract
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.tasks.taskeditor.TaskEditorViewModel
import com.jalrodex.android.ui.tasks.taskeditor.commentstab.TaskCommentsTabUIMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TaskEditorViewModelDefinition :
    Function2<Scope, DefinitionParameters, TaskEditorViewModel> {
    /**
     * Every argument comes from scope.get by type, and the positional order must stay in step with
     * the constructor's parameter list.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        TaskEditorViewModel(
            scope.get<AppDispatchers>(),
            scope.get<Datastore>(),
            scope.get<ObjectsRepositoryContract>(),
            scope.get<MetaUIMapper>(),
            scope.get<WorkManager>(),
            scope.get<CommentsRepositoryContract>(),
            scope.get<TaskCommentsTabUIMapper>()
        )
}
