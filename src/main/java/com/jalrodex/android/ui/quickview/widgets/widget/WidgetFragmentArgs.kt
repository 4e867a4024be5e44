/*
 * Converts five required string arguments for a navigation destination between a Bundle and a
 * typed value object. toBundle writes each property under a key spelled exactly like the property
 * name, and fromBundle reads those same keys back, so the key strings in both methods must stay
 * identical for a round trip to work. fromBundle never substitutes a default: any absent or null
 * entry ends in an IllegalArgumentException.
 */
package com.jalrodex.android.ui.quickview.widgets.widget

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * As a data class it gets equals, hashCode and copy over all five fields, and implementing NavArgs
 * lets the navigation library handle it as destination arguments.
 */
data class WidgetFragmentArgs(
    val modelRequestCollectionId: String,
    val parentCollectionId: String,
    val parentObjectId: String,
    val widgetKey: String,
    val parentObjectLabel: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        // A fresh Bundle is built on each call, so a caller changing the returned bundle does not
        // touch this object or earlier results.
        val __result = Bundle()
        __result.putString("modelRequestCollectionId", this.modelRequestCollectionId)
        __result.putString("parentCollectionId", this.parentCollectionId)
        __result.putString("parentObjectId", this.parentObjectId)
        __result.putString("widgetKey", this.widgetKey)
        __result.putString("parentObjectLabel", this.parentObjectLabel)
        return __result
    }

    companion object {
        @JvmStatic
        @Suppress("CAST_NEVER_SUCCEEDS")
        fun fromBundle(bundle: Bundle): WidgetFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read back.
            bundle.classLoader = WidgetFragmentArgs::class.java.classLoader
            val __modelRequestCollectionId : String?
            if (bundle.containsKey("modelRequestCollectionId")) {
                __modelRequestCollectionId = bundle.getString("modelRequestCollectionId")
                if (__modelRequestCollectionId == null) {
                    throw IllegalArgumentException("Argument \"modelRequestCollectionId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"modelRequestCollectionId\" is missing and does not have an android:defaultValue")
            }
            val __parentCollectionId : String?
            if (bundle.containsKey("parentCollectionId")) {
                __parentCollectionId = bundle.getString("parentCollectionId")
                if (__parentCollectionId == null) {
                    throw IllegalArgumentException("Argument \"parentCollectionId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"parentCollectionId\" is missing and does not have an android:defaultValue")
            }
            val __parentObjectId : String?
            if (bundle.containsKey("parentObjectId")) {
                __parentObjectId = bundle.getString("parentObjectId")
                if (__parentObjectId == null) {
                    throw IllegalArgumentException("Argument \"parentObjectId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"parentObjectId\" is missing and does not have an android:defaultValue")
            }
            val __widgetKey : String?
            if (bundle.containsKey("widgetKey")) {
                __widgetKey = bundle.getString("widgetKey")
                if (__widgetKey == null) {
                    throw IllegalArgumentException("Argument \"widgetKey\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"widgetKey\" is missing and does not have an android:defaultValue")
            }
            val __parentObjectLabel : String?
            if (bundle.containsKey("parentObjectLabel")) {
                __parentObjectLabel = bundle.getString("parentObjectLabel")
                if (__parentObjectLabel == null) {
                    throw IllegalArgumentException("Argument \"parentObjectLabel\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"parentObjectLabel\" is missing and does not have an android:defaultValue")
            }
            // Each local is known to be non-null at this point because every null or missing path
            // above has already thrown, so the values are passed to the constructor in declaration
            // order.
            return WidgetFragmentArgs(__modelRequestCollectionId, __parentCollectionId, __parentObjectId,
                __widgetKey, __parentObjectLabel)
        }
    }
}
