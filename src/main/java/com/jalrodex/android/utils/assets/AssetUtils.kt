/*
 * Reads a named packaged asset file into one string, closing the reader afterwards.
 */
package com.jalrodex.android.utils.assets

import android.content.Context
import java.io.InputStream

internal fun Context.getLocalizedData(asset: Asset<*>) = readAsset(asset.filename)

private fun Context.readAsset(filename: String): String = assets.open(filename).stringify()
private fun InputStream.stringify() = bufferedReader().use { it.readText() }
