/*
 * Carries the list type as a navigation argument and converts it to and from a Bundle under the
 * key type.
 */
package com.jalrodex.android.ui.assign

import android.os.Bundle
import androidx.navigation.NavArgs

data class AssignListFragmentArgs(
    val type: Int = AssignListType.ASSIGN_USERS
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("type", this.type)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AssignListFragmentArgs {
            // The class loader is set before any value is read from the Bundle.
            bundle.setClassLoader(AssignListFragmentArgs::class.java.classLoader)
            val __type : Int
            // A missing key falls back to ASSIGN_USERS, matching the constructor default. A stored
            // value is used as is, even if it is not one of the AssignListType constants.
            if (bundle.containsKey("type")) {
                __type = bundle.getInt("type")
            } else {
                __type = AssignListType.ASSIGN_USERS
            }
            return AssignListFragmentArgs(__type)
        }
    }
}
