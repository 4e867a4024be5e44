/*
 * Registers the networking graph with Koin: one OkHttpClient built from the Datastore, one
 * Retrofit on top of it using a Gson instance taken from the graph, one generated implementation
 * per service interface, and one Api wrapper per area built from those. Every entry is a single,
 * so each object is created on first request and then shared app-wide. Resolution runs bottom up:
 * asking for an Api builds its service, which builds Retrofit, which builds the client, so the
 * Datastore and Gson must be registered in a module loaded alongside this one.
 */
package com.jalrodex.android.di

import com.google.gson.Gson
import com.jalrodex.android.BuildConfig
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.remote.ApiEndpoint
import com.jalrodex.android.data.remote.api.account.AccountApi
import com.jalrodex.android.data.remote.api.account.AccountService
import com.jalrodex.android.data.remote.api.authentication.AuthenticationApi
import com.jalrodex.android.data.remote.api.authentication.AuthenticationService
import com.jalrodex.android.data.remote.api.collection.CollectionApi
import com.jalrodex.android.data.remote.api.collection.CollectionService
import com.jalrodex.android.data.remote.api.collections.CollectionsApi
import com.jalrodex.android.data.remote.api.collections.CollectionsService
import com.jalrodex.android.data.remote.api.forms.FormsApi
import com.jalrodex.android.data.remote.api.forms.FormsService
import com.jalrodex.android.data.remote.api.groups.GroupService
import com.jalrodex.android.data.remote.api.groups.GroupsApi
import com.jalrodex.android.data.remote.api.notes.NotesApi
import com.jalrodex.android.data.remote.api.notes.NotesService
import com.jalrodex.android.data.remote.api.objects.ObjectsApi
import com.jalrodex.android.data.remote.api.objects.ObjectsService
import com.jalrodex.android.data.remote.api.tasks.TasksApi
import com.jalrodex.android.data.remote.api.tasks.TasksService
import com.jalrodex.android.data.remote.api.today.TodayApi
import com.jalrodex.android.data.remote.api.today.TodayService
import com.jalrodex.android.data.remote.api.zendesk.ZendeskApi
import com.jalrodex.android.data.remote.api.zendesk.ZendeskService
import com.jalrodex.android.data.remote.interceptor.RequestHeadersInterceptor
import okhttp3.OkHttpClient
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

val apiModule = module {

    // Built once, so every service below shares this client's connection pool, timeouts and header
    // interceptor.
    single { provideHttpClient(get()) }

    single { provideRetrofitInstance(get(), get()) }

    // Retrofit's create returns a proxy for the annotated interface; Koin keys each single by its
    // type, so each interface should be registered only once here.
    single { get<Retrofit>().create(AuthenticationService::class.java) }

    single { get<Retrofit>().create(CollectionsService::class.java) }

    single { get<Retrofit>().create(TasksService::class.java) }

    single { get<Retrofit>().create(ObjectsService::class.java) }

    single { get<Retrofit>().create(GroupService::class.java) }

    single { get<Retrofit>().create(NotesService::class.java) }

    single { get<Retrofit>().create(FormsService::class.java) }

    single { get<Retrofit>().create(CollectionService::class.java) }

    single { get<Retrofit>().create(TodayService::class.java) }

    single { get<Retrofit>().create(ZendeskService::class.java) }

    single { get<Retrofit>().create(AccountService::class.java) }

    // Each Api's constructor argument is resolved by type and picks up the matching service single
    // above; an unregistered type fails when that Api is first resolved, not when the module
    // loads.
    single { AuthenticationApi(get()) }

    single { CollectionsApi(get()) }

    single { TasksApi(get()) }

    single { ObjectsApi(get()) }

    // GroupsApi resolves two dependencies by type, and both must be present in the loaded graph.
    single { GroupsApi(get(), get()) }

    single { NotesApi(get()) }

    single { FormsApi(get()) }

    single { CollectionApi(get()) }

    single { TodayApi(get()) }

    single { ZendeskApi(get()) }

    single { AccountApi(get()) }
}

/**
 * The reified type parameter lets a caller write provideRetrofitService<X>(retrofit) instead of
 * passing X::class.java.
 */
private inline fun <reified T> provideRetrofitService(retrofit: Retrofit): T =
    retrofit.create(T::class.java)

/**
 * Connect and read each get 30 seconds instead of OkHttp's 10-second defaults. The read limit
 * applies to each gap between bytes, not to the whole response, so a slow but steady download can
 * run longer than 30 seconds. addInterceptor installs the header interceptor at application level,
 * so it runs once per call, before redirects and retries.
 */
private fun provideHttpClient(datastore: Datastore): OkHttpClient =
    OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(RequestHeadersInterceptor(datastore))
        .build()

/**
 * Retrofit rejects a base URL with a path that does not end in "/", so API_DOMAIN (or the
 * domain ApiEndpoint is pointed at) must keep that trailing slash.
 */
private fun provideRetrofitInstance(gson: Gson, client: OkHttpClient): Retrofit =
    Retrofit.Builder()
        .baseUrl(ApiEndpoint.domain)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(client)
        .build()
