package com.jalrodex.android.di

import org.koin.dsl.ModuleDeclaration

/**
 * The view model and UI mapper definitions that viewModelModule registers, each built by its
 * *Definition object.
 */
val viewModelModuleDeclaration: ModuleDeclaration = {
}
