package com.jalrodex.android

import com.jalrodex.stub.RestStandIn
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin

/**
 * Starts the REST stand-in of stubs/server on a free port for one test, points the app at it
 * through the jalrodex.api.domain setting, and stops both the server and Koin afterwards. The
 * account starts unpaid, as the stand-in keeps it; only [paid] changes that.
 */
class StandInRule(private val paid: Boolean = false) : ExternalResource() {
    lateinit var server: RestStandIn

    override fun before() {
        server = RestStandIn.start(0)
        server.setPaid(paid)
        System.setProperty("jalrodex.api.domain", server.baseUrl())
    }

    override fun after() {
        stopKoin()
        server.stop()
        System.clearProperty("jalrodex.api.domain")
    }

    companion object {
        const val EMAIL = "mara.quill@example.test"
        const val PASSWORD = "quill-pass-1"
    }
}
