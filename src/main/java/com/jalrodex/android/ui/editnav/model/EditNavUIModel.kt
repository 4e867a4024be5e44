/*
 * State for the nav editor screen, carrying the full list of items to show.
 */
package com.jalrodex.android.ui.editnav.model

sealed class EditNavUIModel {
    class EditNavItems(val items: List<EditNavUIItem>) : EditNavUIModel()
}
