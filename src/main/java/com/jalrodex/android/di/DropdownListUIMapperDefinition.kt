/*
 * Koin definition building a DropdownListUIMapper, whose single constructor dependency is looked
 * up from the scope by its parameter type.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.dropdownlist.DropdownListUIMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DropdownListUIMapperDefinition :
    Function2<Scope, DefinitionParameters, DropdownListUIMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DropdownListUIMapper =
        DropdownListUIMapper(scope.get())
}
