/*
 * Persists permission keys through PermissionDao and mirrors them in an in-memory cache, which
 * every check reads without touching the DAO. setPermissions and clearPermissions write the DAO
 * first and then update the cache, while loadPermissions fills the cache from the DAO only while
 * the cache is empty. Each check builds a key, prefixed with the collection id unless that id is
 * "0", and returns false only when that exact key is cached. Until a load or set runs, every check
 * returns true.
 */
package com.jalrodex.android.data.repository.permission

import com.jalrodex.android.data.local.dao.PermissionDao
import com.jalrodex.android.data.repository.permission.model.Permission

class PermissionRepositoryImpl(
    private val mapper: PermissionMapper,
    private val permissionDao: PermissionDao,
) : PermissionRepository {

    /**
     * Null means never loaded or just cleared; an empty list is a loaded state in which no key is
     * present.
     */
    private var cache: List<Permission>? = null

    override suspend fun setPermissions(keys: List<String>) {
        val dbModels = mapper.mapKeys(keys)
        // Delete-then-insert replaces the whole stored set rather than merging into it. An empty
        // keys list leaves the table empty and the cache an empty, non-null list, so every check
        // then returns true.
        permissionDao.removeAllPermissions()
        permissionDao.insertPermissions(dbModels)
        // The cache is built from the models just written rather than re-read from the DAO, so it
        // matches the inserted list exactly, repeated keys included.
        cache = mapper.map(dbModels)
    }

    override suspend fun clearPermissions() {
        permissionDao.removeAllPermissions()
        // Resetting to null makes every check return true and lets the next loadPermissions read
        // the DAO again.
        cache = null
    }

    override suspend fun loadPermissions() {
        // Once the cache is set, by an earlier load or by setPermissions, this skips the DAO, so
        // changes made to the table by other means are not picked up.
        if (cache == null) {
            cache = mapper.map(dbModels = permissionDao.getAllPermissions())
        }
    }

    override fun canViewDashboard(): Boolean {
        // Checks without a collection pass the bare constant, which is the same key createKey
        // builds for collectionId "0".
        return checkPermission(PermissionKeys.CAN_VIEW_DASHBOARD)
    }

    override fun canViewTasks(): Boolean {
        return checkPermission(PermissionKeys.CAN_VIEW_TASKS)
    }

    override fun canViewNotesWidget(collectionId: String): Boolean {
        val key = createKey(collectionId, PermissionKeys.VIEW_NOTES)
        return checkPermission(key)
    }

    override fun canCreateNotes(collectionId: String): Boolean {
        val key = createKey(collectionId, PermissionKeys.CREATE_NOTES)
        return checkPermission(key)
    }

    override fun canEditDeleteNotes(collectionId: String): Boolean {
        val key = createKey(collectionId, PermissionKeys.EDIT_DELETE_NOTES)
        return checkPermission(key)
    }

    override fun canViewCollection(collectionId: String): Boolean {
        val key = createKey(collectionId, PermissionKeys.CAN_VIEW)
        return checkPermission(key)
    }

    override fun canEditCollection(collectionId: String): Boolean {
        val key = createKey(collectionId, PermissionKeys.CAN_EDIT)
        return checkPermission(key)
    }

    override fun canDelete(collectionId: String): Boolean {
        val key = createKey(collectionId, PermissionKeys.CAN_DELETE)
        return checkPermission(key)
    }

    override fun canEmail(collectionId: String): Boolean {
        val key = createKey(collectionId, PermissionKeys.SEND_EMAIL)
        return checkPermission(key)
    }

    override fun canManageSequence(collectionId: String): Boolean {
        val key = createKey(collectionId, PermissionKeys.MANAGE_SEQUENCE)
        return checkPermission(key)
    }

    override fun canManageTags(collectionId: String): Boolean {
        val key = createKey(collectionId, PermissionKeys.MANAGE_TAGS)
        return checkPermission(key)
    }

    override fun canManageCampaigns(collectionId: String): Boolean {
        val key = createKey(collectionId, PermissionKeys.MANAGE_CAMPAIGNS)
        return checkPermission(key)
    }

    override fun canSendSms(): Boolean {
        return checkPermission(PermissionKeys.SEND_SMS)
    }

    override fun canSetTasks(collectionId: String): Boolean {
        val key = createKey(collectionId, PermissionKeys.SET_TASKS)
        return checkPermission(key)
    }

    override fun canCancelTasks(): Boolean {
        return checkPermission(PermissionKeys.CANCEL_TASKS)
    }

    override fun canReassignTasks(): Boolean {
        return checkPermission(PermissionKeys.REASSIGN_TASKS)
    }

    override fun canRescheduleTasks(): Boolean {
        return checkPermission(PermissionKeys.RESCHEDULE_TASKS)
    }

    override fun canCompleteTasks(): Boolean {
        return checkPermission(PermissionKeys.COMPLETE_TASKS)
    }

    override fun canManageSequences(): Boolean {
        return checkPermission(PermissionKeys.MANAGE_SEQUENCES)
    }

    override fun canManageCompanies(): Boolean {
        return checkPermission(PermissionKeys.MANAGE_COMPANIES)
    }

    override fun canManageDeals(): Boolean {
        return checkPermission(PermissionKeys.MANAGE_DEALS)
    }

    override fun canCreateTags(collectionId: String): Boolean {
        val key = createKey(collectionId, PermissionKeys.CREATE_TAGS)
        return checkPermission(key)
    }

    override fun canViewOwner(collectionId: String): Boolean {
        val key = createKey(collectionId, PermissionKeys.VIEW_OWNER)
        return checkPermission(key)
    }

    private fun createKey(
        collectionId: String,
        permKey: String,
    ): String {
        // For example, collectionId "42" with key K gives "42_K", while "0" returns K unchanged.
        return if (collectionId == "0") permKey else "${collectionId}_$permKey"
    }

    /**
     * Matching uses exact string equality over the cached list, so each call scans the whole cache
     * when the key is absent.
     */
    private fun checkPermission(key: String): Boolean {
        // Allow if the permissions haven't been loaded yet; a key present in the cache denies it
        return cache?.none { it.key == key } ?: true
    }
}
