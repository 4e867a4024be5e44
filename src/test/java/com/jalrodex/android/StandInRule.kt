package com.jalrodex.android

import android.content.Context
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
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
        ArchTaskExecutor.getInstance().setDelegate(null)
        // What androidx.startup does on a device (the manifest's InitializationProvider), which
        // Robolectric doesn't run: a WorkManager of this test's application, running work at once.
        val context: Context = RuntimeEnvironment.getApplication()
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        // Material's SnackbarManager is static and outlives a test here: a snackbar left current by
        // an earlier test, its timeout dropped with that test's looper, would hold back the next
        // one, which is then lost when collected (the manager keeps it weakly).
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        server = RestStandIn.start(0)
        server.setPaid(paid)
        System.setProperty("jalrodex.api.domain", server.baseUrl())
    }

    override fun after() {
        stopKoin()
        server.stop()
        System.clearProperty("jalrodex.api.domain")
        // Work of this test's screens still under way (a call to the stopped stand-in failing)
        // would post to the next test's main looper before its application exists: LiveData posts
        // are dropped until the next test starts (disk work, Room's, still runs).
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            private val disk = DefaultTaskExecutor()
            override fun executeOnDiskIO(runnable: Runnable) = disk.executeOnDiskIO(runnable)
            override fun postToMainThread(runnable: Runnable) = Unit
            override fun isMainThread() = android.os.Looper.getMainLooper().isCurrentThread
        })
    }

    companion object {
        const val EMAIL = "mara.quill@example.test"
        const val PASSWORD = "quill-pass-1"
    }
}

/**
 * Runs the main looper until [done] holds, while the app's IO work talks to the stand-in; fails
 * after [timeoutMs].
 */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
        Thread.sleep(20)
    }
}

/**
 * Runs the main looper until [done] holds, its clock keeping pace with the wall clock: delayed
 * posts (a snackbar's time on screen, an undo delay) last as long as on a device, while the app's
 * background work (list diffs, calls to the stand-in) takes its real time, however loaded the
 * machine.
 */
fun settle(timeoutMs: Long = 20_000, done: () -> Boolean) {
    var last = System.currentTimeMillis()
    waitUntil(timeoutMs) {
        val now = System.currentTimeMillis()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last))
        last = now
        done()
    }
}
