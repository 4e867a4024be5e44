/*
 * Typed asset keys, each pairing a file name with its element type.
 */
package com.jalrodex.android.utils.assets

internal sealed class Asset<T>(val filename: String) {
    object TIMEZONES: Asset<TimezoneAsset>("timezones.json")
}
