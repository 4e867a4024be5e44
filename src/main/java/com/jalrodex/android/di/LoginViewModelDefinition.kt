/*
 * Builds a LoginViewModel for Koin by pulling its five collaborators from the resolving scope,
 * passed in the constructor's positional order.
 */
package com.jalrodex.android.di

import androidx.work.WorkManager

import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.user.UserRepositoryContract
import com.jalrodex.android.ui.landing.login.LoginViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoginViewModelDefinition: Function2<Scope, DefinitionParameters, LoginViewModel> {
  /**
   * The definition parameters are ignored. Each dependency must already be registered and
   * reachable from this scope, or the get call fails at resolution time.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): LoginViewModel =
      LoginViewModel(
          scope.get<AppDispatchers>(),
          scope.get<Datastore>(),
          scope.get<WorkManager>(),
          scope.get<ObjectsRepositoryContract>(),
          scope.get<UserRepositoryContract>(),
      )
}
