/*
 * Holds the minimal mode flag and page size for a collection fragment and converts them to and
 * from a Bundle under matching keys.
 */
package com.jalrodex.android.ui.base.model

import android.os.Bundle
import androidx.navigation.NavArgs

data class BaseCollectionFragmentArgs(
    val minimalMode: Boolean = false,
    val pageSize: Int = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("minimal_mode", this.minimalMode)
        result.putInt("page_size", this.pageSize)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BaseCollectionFragmentArgs {
            bundle.classLoader = BaseCollectionFragmentArgs::class.java.classLoader
            // Missing keys fall back to the constructor defaults, so an empty Bundle gives default
            // args.
            return BaseCollectionFragmentArgs(
                bundle.getBoolean("minimal_mode", false),
                bundle.getInt("page_size", 0)
            )
        }
    }
}
