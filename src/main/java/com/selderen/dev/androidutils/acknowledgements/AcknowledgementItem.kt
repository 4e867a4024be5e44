/*
 * Holds an acknowledgement's name, licence and URL, all nullable and defaulting to null.
 */
package com.selderen.dev.androidutils.acknowledgements

data class AcknowledgementItem(
    val name: String? = null,
    val licence: String? = null,
    val url: String? = null
)
