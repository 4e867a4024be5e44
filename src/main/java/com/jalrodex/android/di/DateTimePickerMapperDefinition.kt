/*
 * Supplies Koin with a fresh DateTimePickerMapper; the mapper needs no dependencies, so the scope
 * and passed parameters go unused.
 */
package com.jalrodex.android.di

import com.jalrodex.android.ui.datetime.DateTimePickerMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DateTimePickerMapperDefinition : Function2<Scope, DefinitionParameters, DateTimePickerMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DateTimePickerMapper =
        DateTimePickerMapper()
}
