/*
 * Robolectric tests of the local permission and collection sort-order storage, reached through the
 * repositories that the app's Koin graph provides once the application starts. The permission test
 * stores key sets, then builds a second repository on the same DAO to see what the database kept.
 * The sort-order test checks the default first entry and that a cached list comes back unchanged.
 * Koin is stopped after each test so the next application can start it again.
 */
package com.jalrodex.android.data.local

import com.jalrodex.android.data.repository.collections.CollectionsRepositoryContract
import com.jalrodex.android.data.repository.collections.model.CollectionSortOrderEntry
import com.jalrodex.android.data.local.dao.PermissionDao
import com.jalrodex.android.data.repository.permission.PermissionMapper
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.data.repository.permission.PermissionRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The permission and sort-order tables, through the repositories as the app's Koin builds them.
 */
@RunWith(RobolectricTestRunner::class)
class LocalStoreTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `stored permission keys deny, and a new set replaces the old one`() = runBlocking {
        val permissions = GlobalContext.get().get<PermissionRepository>()
        // Before any key set is stored, nothing denies, so viewing tasks is allowed.
        assertTrue("nothing loaded yet allows", permissions.canViewTasks())
        permissions.setPermissions(listOf("c3", "3_89"))
        assertFalse(permissions.canViewTasks())
        // The second set replaces the first, so "c3" must be gone from the database, not merged
        // with the new set.
        permissions.setPermissions(listOf("3_89"))
        // As after a restart: a new repository loads what the database holds.
        val restarted = PermissionRepositoryImpl(PermissionMapper(), GlobalContext.get().get<PermissionDao>())
        // A new repository holds nothing until loadPermissions reads the DAO, so this must run
        // before the checks.
        restarted.loadPermissions()
        assertTrue("an old key must not come back from the database", restarted.canViewTasks())
        // The remaining key "3_89" is what makes canDelete("3") false here.
        assertFalse(restarted.canDelete("3"))
    }

    @Test
    fun `the sort order is stored in place of the default`() = runBlocking {
        val collections = GlobalContext.get().get<CollectionsRepositoryContract>()
        // With no order cached, the first entry is the default with object id "0".
        assertEquals("0", collections.getCollectionSortOrder().first().objectId)
        val order = listOf(CollectionSortOrderEntry("150", true), CollectionSortOrderEntry("0", false))
        collections.cacheCollectionSortOrder(order)
        assertEquals(order, collections.getCollectionSortOrder())
    }
}
