/*
 * Converts the call logger's navigation arguments between a Bundle and typed fields. fromBundle
 * requires both string ids to be present and non-null and throws IllegalArgumentException
 * otherwise, while callDirection falls back to -1. toBundle writes all three values back under the
 * same keys.
 */
package com.jalrodex.android.ui.home.calllogger

import android.os.Bundle

import androidx.navigation.NavArgs

data class CallLoggerFragmentArgs(
    val collectionId: String,
    val objectId: String,
    val callDirection: Int = -1
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CallLoggerFragmentArgs {
            // Set before any read, so the bundle unpacks its values with this class's loader.
            bundle.classLoader = CallLoggerFragmentArgs::class.java.classLoader
            val __collectionId : String?
            if (bundle.containsKey("collectionId")) {
                __collectionId = bundle.getString("collectionId")
                // A key that is present with a null value is rejected separately from a missing
                // key, so the message states which of the two happened.
                if (__collectionId == null) {
                    throw IllegalArgumentException("Argument \"collectionId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"collectionId\" is missing and does not have an android:defaultValue")
            }
            val __objectId : String?
            if (bundle.containsKey("objectId")) {
                __objectId = bundle.getString("objectId")
                if (__objectId == null) {
                    throw IllegalArgumentException("Argument \"objectId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"objectId\" is missing and does not have an android:defaultValue")
            }
            val __callDirection : Int
            if (bundle.containsKey("callDirection")) {
                // getInt is called only when the key exists, because on a missing key it would
                // return 0 instead of the -1 default.
                __callDirection = bundle.getInt("callDirection")
            } else {
                __callDirection = -1
            }
            return CallLoggerFragmentArgs(__collectionId, __objectId, __callDirection)
        }
    }

    fun toBundle(): Bundle {
        return Bundle().apply {
            putString("collectionId", this@CallLoggerFragmentArgs.collectionId)
            putString("objectId", this@CallLoggerFragmentArgs.objectId)
            // callDirection is always written, even when it is -1, so a round trip through
            // fromBundle gives back equal args.
            putInt("callDirection", this@CallLoggerFragmentArgs.callDirection)
        }
    }
        override fun toString(): String {
            return "CallLoggerFragmentArgs(collectionId=$collectionId, objectId=$objectId, callDirection=$callDirection)"
        }
}
