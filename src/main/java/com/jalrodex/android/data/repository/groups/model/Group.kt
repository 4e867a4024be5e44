/*
 * Parcelable sealed group type, which is either All, with a default id of 0, or a named System
 * group.
 */
package com.jalrodex.android.data.repository.groups.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class Group(open val id: Int) : Parcelable {

  /**
   * All carries no name, so it yields null.
   */
  fun nameOrNull(): String? = when (this) {
    is All -> null
    is System -> name
  }

  @Parcelize data class All(override val id: Int = 0) : Group(id)

  @Parcelize data class System(override val id: Int, val name: String) : Group(id) {

    // Systems are compared by id only
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // The class check means a System never equals an All, even with the same id.
      if (javaClass != other?.javaClass) return false
      other as System
      return id == other.id
    }

    /**
     * Hashing by id alone matches the id-only equals, so System(3, "a") and System(3, "b") are
     * equal and hash alike.
     */
    override fun hashCode(): Int = id

    override fun toString(): String = "Group.System(id=$id, name='$name')"
  }
}
