/*
 * Registers with Koin one shared instance each of a paging helper, the data repositories and their
 * mappers, so that other code can obtain them by type. Each repository is bound under its contract
 * or interface type, while the helper and the mappers are bound under their own classes.
 * Definitions are created lazily on first request, and every get() inside one is resolved from the
 * container at that moment. So the order of entries here does not matter, as long as every needed
 * type is registered in some loaded module.
 */
package com.jalrodex.android.di

import com.jalrodex.android.data.repository.account.AccountMapper
import com.jalrodex.android.data.repository.account.AccountRepository
import com.jalrodex.android.data.repository.account.AccountRepositoryImpl
import com.jalrodex.android.data.repository.base.PagingRepositoryHelper
import com.jalrodex.android.data.repository.collection.CollectionMapper
import com.jalrodex.android.data.repository.collection.CollectionRepository
import com.jalrodex.android.data.repository.collection.CollectionRepositoryContract
import com.jalrodex.android.data.repository.collections.CollectionsMapper
import com.jalrodex.android.data.repository.collections.CollectionsRepository
import com.jalrodex.android.data.repository.collections.CollectionsRepositoryContract
import com.jalrodex.android.data.repository.comments.CommentsMapper
import com.jalrodex.android.data.repository.comments.CommentsRepository
import com.jalrodex.android.data.repository.comments.CommentsRepositoryContract
import com.jalrodex.android.data.repository.groups.GroupsMapper
import com.jalrodex.android.data.repository.groups.GroupsRepository
import com.jalrodex.android.data.repository.groups.GroupsRepositoryContract
import com.jalrodex.android.data.repository.notes.NotesMapper
import com.jalrodex.android.data.repository.notes.NotesRepository
import com.jalrodex.android.data.repository.notes.NotesRepositoryContract
import com.jalrodex.android.data.repository.objects.ObjectsMapper
import com.jalrodex.android.data.repository.objects.ObjectsRepository
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.permission.PermissionMapper
import com.jalrodex.android.data.repository.permission.PermissionRepository
import com.jalrodex.android.data.repository.permission.PermissionRepositoryImpl
import com.jalrodex.android.data.repository.roles.RolesMapper
import com.jalrodex.android.data.repository.roles.RolesRepository
import com.jalrodex.android.data.repository.roles.RolesRepositoryContract
import com.jalrodex.android.data.repository.tasks.TasksMapper
import com.jalrodex.android.data.repository.tasks.TasksRepository
import com.jalrodex.android.data.repository.tasks.TasksRepositoryContract
import com.jalrodex.android.data.repository.timezone.TimezoneRepository
import com.jalrodex.android.data.repository.timezone.TimezoneRepositoryImpl
import com.jalrodex.android.data.repository.today.TodayMapper
import com.jalrodex.android.data.repository.today.TodayRepository
import com.jalrodex.android.data.repository.today.TodayRepositoryContract
import com.jalrodex.android.data.repository.user.UserMapper
import com.jalrodex.android.data.repository.user.UserRepository
import com.jalrodex.android.data.repository.user.UserRepositoryContract
import com.jalrodex.android.data.repository.users.UsersMapper
import com.jalrodex.android.data.repository.users.UsersRepository
import com.jalrodex.android.data.repository.users.UsersRepositoryContract
import org.koin.dsl.module

/**
 * Holds only definitions; nothing is built until this module is loaded into Koin and a type is
 * first requested, after which the same instance is returned to every caller.
 */
val repositoryModule = module {

    // Paging helper
    single { PagingRepositoryHelper() }

    // Repositories
    single<CollectionsRepositoryContract> {
        // Each get() is resolved by the type of the matching constructor parameter. A change to a
        // constructor's parameter list needs the same change in the number of get() calls here,
        // and a type with no definition fails only when this singleton is first requested.
        CollectionsRepository(get(), get(), get(), get(), get())
    }
    single<TasksRepositoryContract> {
        TasksRepository(get(), get(), get(), get(), get(), get(), get(), get())
    }

    single<UserRepositoryContract> {
        UserRepository(get(), get(), get(), get(), get(), get(), get(), get(), get())
    }

    single<ObjectsRepositoryContract> {
        ObjectsRepository(get(), get(), get(), get(), get(), get(), get())
    }

    single<GroupsRepositoryContract> {
        GroupsRepository(get(), get())
    }

    // Only the interface type is registered, so asking the container for PermissionRepositoryImpl
    // itself would find no definition; the same holds for every repository bound under a contract
    // in this block.
    single<PermissionRepository> {
        PermissionRepositoryImpl(get(), get())
    }

    single<NotesRepositoryContract> {
        NotesRepository(get(), get())
    }

    single<CommentsRepositoryContract> {
        CommentsRepository(get(), get(), get())
    }

    single<UsersRepositoryContract> {
        UsersRepository(get(), get())
    }

    single<RolesRepositoryContract> {
        RolesRepository(get(), get())
    }

    single<CollectionRepositoryContract> {
        CollectionRepository(get(), get(), get(), get())
    }

    single<TodayRepositoryContract> {
        TodayRepository(get(), get())
    }

    single<AccountRepository> {
        AccountRepositoryImpl(get(), get())
    }

    // Takes a single injected dependency, resolved like the others when the timezone repository is
    // first requested.
    single<TimezoneRepository> {
        TimezoneRepositoryImpl(get())
    }

    // Mappers
    single { CollectionsMapper() }
    // Declared after the repositories yet still resolvable by them, because nothing is built until
    // first use; this mapper's three arguments are likewise looked up only when it is first
    // created.
    single { TasksMapper(get(), get(), get()) }
    single { UserMapper(get()) }
    single { ObjectsMapper(get(), get()) }
    // Mappers without arguments make no container lookups, so their creation cannot fail on a
    // missing definition.
    single { GroupsMapper() }
    single { PermissionMapper() }
    single { NotesMapper() }
    single { CommentsMapper(get()) }
    single { UsersMapper() }
    single { RolesMapper() }
    single { CollectionMapper() }
    single { TodayMapper() }
    // Being a single, this mapper instance is shared by every definition that resolves
    // AccountMapper.
    single { AccountMapper(get()) }
}
