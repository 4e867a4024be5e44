package com.jalrodex.android.data.repository

import com.jalrodex.android.StandInRule
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.api.base.AuthException
import com.jalrodex.android.data.remote.api.base.criteria
import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.base.RepositoryError
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.user.UserRepositoryContract
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The data layer as repositoryModule builds it, against the REST stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class StandInDataTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * These are getters rather than fields, so each use looks up the Koin that is current for this
     * test; the rule stops Koin after every test.
     */
    private val users get() = GlobalContext.get().get<UserRepositoryContract>()
    private val objects get() = GlobalContext.get().get<ObjectsRepositoryContract>()
    private val datastore get() = GlobalContext.get().get<Datastore>()

    @Test
    fun `log-in stores the session, and a wrong password gives an auth error`() = runBlocking {
        val wrong = users.loginEmailPassword(StandInRule.EMAIL, "not-the-password")
        // A failed log-in stores nothing, so isLoggedIn stays false.
        assertTrue(wrong.error is RepositoryError.Auth)
        assertFalse(datastore.isLoggedIn)

        assertEquals(Unit, users.loginEmailPassword(StandInRule.EMAIL, StandInRule.PASSWORD).result)
        assertTrue(datastore.isLoggedIn)
        assertEquals("1", datastore.userId)
        assertEquals(StandInRule.EMAIL, datastore.userEmail)
    }

    @Test
    fun `a data call on the unpaid account gives the lockout code`() = runBlocking {
        users.loginEmailPassword(StandInRule.EMAIL, StandInRule.PASSWORD)
        // On the unpaid account the first data call fails with an Auth error, whose cause carries
        // lockout code 98.
        val error = objects.init().error
        assertTrue(error is RepositoryError.Auth)
        assertEquals(AuthException.LockoutException(98), error!!.cause)
    }

    @Test
    fun `on a paid account a page of objects comes back filtered and paged`() = runBlocking {
        standIn.server.setPaid(true)
        users.loginEmailPassword(StandInRule.EMAIL, StandInRule.PASSWORD)
        assertEquals(Unit, objects.init().result)
        val condition = criteria("city").eq("Portland").build()
        val page = objects.getCollectionPage("0", page = 2, groupId = null, condition = condition, pageSize = 1).result
        page as Page.NonEmptyPage
        assertEquals(listOf("3"), page.items.map { it.id })
        assertEquals(2, page.pageCount)
    }
}
