package com.jalrodex.android.ui.editfields

/**
 * Upper limit of ten fields, private so only this file sees it.
 */
private const val MAX_PERMITTED_FIELDS = 10
