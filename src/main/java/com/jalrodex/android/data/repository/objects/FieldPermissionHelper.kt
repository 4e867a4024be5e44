package com.jalrodex.android.data.repository.objects

import com.jalrodex.android.data.repository.permission.PermissionRepository

class FieldPermissionHelper(collectionId: String, permissionRepository: PermissionRepository) {

    /**
     * Read once when the helper is built, so later permission changes are not seen by this
     * instance.
     */
    private val canViewOwner = permissionRepository.canViewOwner(collectionId)

    // Only the owner field is permission-restricted; every other field is visible.
    fun canViewField(fieldId: String) =
        if (fieldId == "owner") canViewOwner
        else true
}
