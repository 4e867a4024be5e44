/*
 * Forces an https scheme onto addresses that start with "www" or "http:" and returns anything else
 * unchanged.
 */
package com.jalrodex.android.utils

fun String.cleanUrl(): String {
    val builder = StringBuilder()
    when {
        this.startsWith("www") -> {
            builder.append("https://")
            builder.append(this)
        }
        this.startsWith("http:") -> {
            builder.append("https://")
            builder.append(this.substring("http://".length))
        }
        this.startsWith("https://") -> builder.append(this)
        else -> builder.append(this)
    }

    return builder.toString()
}
