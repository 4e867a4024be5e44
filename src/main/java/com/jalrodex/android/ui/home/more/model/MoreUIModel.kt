/*
 * Wraps the list of rows for the More screen in one model.
 */
package com.jalrodex.android.ui.home.more.model

class MoreUIModel(val items: List<MoreUIItem>)
