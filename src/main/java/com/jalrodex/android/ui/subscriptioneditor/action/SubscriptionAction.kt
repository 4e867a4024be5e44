/*
 * Marks Int values as one of two editor actions, adding or removing, checked by lint.
 */
package com.jalrodex.android.ui.subscriptioneditor.action

import androidx.annotation.IntDef

@IntDef(SubscriptionAction.ADD, SubscriptionAction.REMOVE)
annotation class SubscriptionAction() {
  companion object {
    const val ADD = 0
    const val REMOVE = 1
  }
}
