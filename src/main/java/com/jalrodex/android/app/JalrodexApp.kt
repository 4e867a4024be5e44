/*
 * Serves as the Application entry point. It starts Koin with four modules, then initializes
 * Support, the Pendo SDK and createChannel, in that order. Support and Datastore come from Koin
 * lazily, so they are resolved only when first used after startKoin, never earlier. In the
 * companion, log does nothing, and logThrowable passes non-null throwables to CrashHelper as
 * non-fatal.
 */
package com.jalrodex.android.app

import android.app.Application
import com.jalrodex.android.BuildConfig
import com.jalrodex.android.base.Support
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.di.apiModule
import com.jalrodex.android.di.appModule
import com.jalrodex.android.di.repositoryModule
import com.jalrodex.android.di.viewModelModule
import com.jalrodex.android.utils.CrashHelper
import com.jalrodex.android.utils.createChannel
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import sdk.pendo.io.Pendo

class JalrodexApp : Application() {

  private val appModules = listOf(
    appModule,
    apiModule,
    repositoryModule,
    viewModelModule
  )

  private val support by lazy {
    getKoin().get<Support>()
  }

  /**
   * NONE skips synchronization, because the value is read only from initPendo during onCreate on
   * the main thread.
   */
  private val datastore by lazy(mode = LazyThreadSafetyMode.NONE) {
    getKoin().get<Datastore>()
  }

  override fun onCreate() {
    super.onCreate()

    startKoin {
      androidContext(this@JalrodexApp)
      androidLogger(Level.ERROR)
      modules(appModules)
    }

    support.init(this)

    initPendo()
    createChannel(applicationContext)
  }

  private fun initPendo() {
    // Logged-in users get their visitor and account IDs; otherwise null is passed as the init
    // params.
    val pendoInitParams = if (datastore.isLoggedIn) Pendo.PendoInitParams().apply {
      setVisitorId(datastore.pendoVisitorID)
      setAccountId(datastore.accountId)
    } else null

    Pendo.initSDK(this, BuildConfig.PENDO_API_KEY, pendoInitParams)
  }

  companion object {
    fun log(message: String) {
    }

    fun logThrowable(throwable: Throwable?, attr: String? = null) {
      throwable?.let(CrashHelper::logNonFatal)
    }
  }
}
