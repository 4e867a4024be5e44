/*
 * Koin module that wires app-wide dependencies: dispatchers, a Datastore over the default
 * SharedPreferences, a Gson with custom deserializers, Room DAOs, WorkManager, network monitoring,
 * chat, support and asset loading. Each single is built once per Koin container and shared, while
 * each factory builds a fresh object on every injection. Dependencies passed with get() are
 * resolved by type from the same container, so the single Datastore links Support and LiveChat.
 */
package com.jalrodex.android.di

import android.content.Context

import androidx.preference.PreferenceManager

import androidx.work.WorkManager

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.base.Support
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.local.JalrodexDatabase
import com.jalrodex.android.data.remote.api.collection.model.ListFieldSettingsApiModel
import com.jalrodex.android.data.remote.api.objects.models.ModelRequestApiModel
import com.jalrodex.android.data.remote.api.objects.models.WidgetFieldsApiModel
import com.jalrodex.android.data.remote.deserializer.ListFieldSettingsDeserializer
import com.jalrodex.android.data.remote.deserializer.ModelRequestDeserializer
import com.jalrodex.android.data.remote.deserializer.WidgetFieldsDeserializer
import com.jalrodex.android.ui.base.NetworkLiveData
import com.jalrodex.android.ui.base.PlatformHelper
import com.jalrodex.android.ui.base.livechat.LiveChat
import com.jalrodex.android.utils.assets.AssetLoader

import android.net.ConnectivityManager

import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val appModule = module {

    // Being a factory, each get() makes a new AppDispatchers, so LiveChat and AssetLoader each
    // receive their own instance.
    factory { AppDispatchers() }

    single { provideDataStore(this.androidApplication()) }

    single { provideGson() }

    single { PlatformHelper() }

    // Both DAOs come from the same JalrodexDatabase.getInstance call, so they share one database.
    single { JalrodexDatabase.getInstance(this.androidApplication()).permissionDao() }

    single { JalrodexDatabase.getInstance(this.androidApplication()).collectionSortOrderDao() }

    single { WorkManager.getInstance(this.androidApplication()) }

    single<NetworkLiveData> {
        NetworkLiveData(this.androidApplication().getSystemService(ConnectivityManager::class.java))
    }

    // Each injection yields a new LiveChat, though its datastore is the shared single.
    factory { LiveChat(datastore = get(), accountRepository = get(), appDispatchers = get()) }
    single { Support(datastore = get()) }

    single { AssetLoader(appDispatchers = get(), appContext = androidApplication()) }
}

/**
 * Wraps the app's default SharedPreferences file, the same store that PreferenceManager-based
 * settings use.
 */
internal fun provideDataStore(appContext: Context): Datastore {
    val sharePref = PreferenceManager.getDefaultSharedPreferences(appContext)
    return Datastore(sharePref)
}

/**
 * Each adapter applies only to its exact registered class; all other types use Gson's default
 * reflective parsing.
 */
internal fun provideGson(): Gson {
    return GsonBuilder()
        .registerTypeAdapter(ModelRequestApiModel::class.java, ModelRequestDeserializer())
        .registerTypeAdapter(WidgetFieldsApiModel::class.java, WidgetFieldsDeserializer())
        .registerTypeAdapter(
            ListFieldSettingsApiModel::class.java,
            ListFieldSettingsDeserializer()
        )
        .create()
}
