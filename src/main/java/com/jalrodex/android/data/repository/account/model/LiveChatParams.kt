/*
 * Pairs a nullable visitor name with a string map copied from initialValues.
 */
package com.jalrodex.android.data.repository.account.model

class LiveChatParams(
    val visitorName: String?,
    initialValues: Map<String, String>
) : HashMap<String, String>(initialValues)
