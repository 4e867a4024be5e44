/*
 * Hands Koin a new FieldsUIMapper; it takes no constructor arguments, so neither the scope nor the
 * parameters are read.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.base.fields.FieldsUIMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FieldsUIMapperDefinition : Function2<Scope, DefinitionParameters, FieldsUIMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FieldsUIMapper = FieldsUIMapper()
}
