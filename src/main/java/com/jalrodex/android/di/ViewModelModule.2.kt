package com.jalrodex.android.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Module for code that provides ViewModel dependencies.
 */
val viewModelModule: Module = module(
    moduleDeclaration = viewModelModuleDeclaration
)
