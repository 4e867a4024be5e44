/*
 * Builds typed NavDirections for the move from the widget list to a single widget. The companion
 * factory wraps five strings in a private data class. Its getArguments copies them into a Bundle
 * under keys that match their names, and getActionId names the navigation action to follow.
 */
package com.jalrodex.android.ui.quickview.widgets.previews

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jalrodex.android.R

/**
 * The private constructor leaves the companion factory as the only entry point.
 */
class WidgetPreviewsFragmentDirections private constructor() {
  private data class ActionWidgetListToWidget(
    val modelRequestCollectionId: String,
    val parentCollectionId: String,
    val parentObjectId: String,
    val widgetKey: String,
    val parentObjectLabel: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_widget_list_to_widget

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("modelRequestCollectionId", this.modelRequestCollectionId)
      result.putString("parentCollectionId", this.parentCollectionId)
      result.putString("parentObjectId", this.parentObjectId)
      result.putString("widgetKey", this.widgetKey)
      result.putString("parentObjectLabel", this.parentObjectLabel)
      return result
    }
  }

  companion object {
    fun actionWidgetListToWidget(
      modelRequestCollectionId: String,
      parentCollectionId: String,
      parentObjectId: String,
      widgetKey: String,
      parentObjectLabel: String
    ): NavDirections = ActionWidgetListToWidget(
        modelRequestCollectionId, parentCollectionId, parentObjectId, widgetKey, parentObjectLabel)
  }
}
