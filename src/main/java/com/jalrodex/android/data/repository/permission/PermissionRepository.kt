/*
 * Declares the permission store. Its suspend functions replace, clear or load the stored key set,
 * and its synchronous checks each answer one question. Checks that take a collectionId apply to
 * that collection, and the others take no collection. The checks don't suspend, so they read
 * whatever state the suspend calls left behind; callers load or set permissions before relying on
 * a check's answer.
 */
package com.jalrodex.android.data.repository.permission

interface PermissionRepository {

    suspend fun loadPermissions()

    suspend fun setPermissions(keys: List<String>)

    suspend fun clearPermissions()

    fun canViewNotesWidget(collectionId: String): Boolean

    fun canEditDeleteNotes(collectionId: String): Boolean
    fun canCreateNotes(collectionId: String): Boolean

    fun canViewDashboard(): Boolean

    fun canViewTasks(): Boolean

    fun canViewCollection(collectionId: String): Boolean

    fun canEditCollection(collectionId: String): Boolean

    fun canDelete(collectionId: String): Boolean

    fun canEmail(collectionId: String): Boolean

    fun canManageSequence(collectionId: String): Boolean

    fun canManageTags(collectionId: String): Boolean

    fun canManageCampaigns(collectionId: String): Boolean

    fun canSendSms(): Boolean

    fun canSetTasks(collectionId: String): Boolean

    fun canCancelTasks(): Boolean

    fun canReassignTasks(): Boolean

    fun canRescheduleTasks(): Boolean

    fun canCompleteTasks(): Boolean

    fun canManageSequences(): Boolean

    fun canManageCompanies(): Boolean

    fun canManageDeals(): Boolean

    fun canCreateTags(collectionId: String): Boolean

    fun canViewOwner(collectionId: String): Boolean
}
