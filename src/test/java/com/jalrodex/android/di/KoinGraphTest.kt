package com.jalrodex.android.di

import com.jalrodex.android.StandInRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.definition.BeanDefinition
import org.robolectric.RobolectricTestRunner
import kotlin.reflect.KClass

/**
 * Every view model and UI mapper that viewModelModule declares can be built from the app's
 * started Koin: a type that a definition asks for and no module provides fails here.
 */
@RunWith(RobolectricTestRunner::class)
class KoinGraphTest {

    @get:Rule
    val standIn = StandInRule(paid = true)

    @Test
    fun `every definition of viewModelModule resolves`() {
        val koin = GlobalContext.get()
        // Module.definitions is internal to Koin; its JVM getter is public.
        val definitions = viewModelModule.javaClass.getMethod("getDefinitions").invoke(viewModelModule) as Set<*>
        val types = definitions.map { (it as BeanDefinition<*>).primaryType }
        assertEquals(65, types.size)
        @Suppress("UNCHECKED_CAST")
        types.forEach { type -> koin.get(type as KClass<Any>, null, null) }
    }
}
