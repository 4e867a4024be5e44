/*
 * Restricts Int values that name a subscription kind to these three constants, which lint checks
 * through @IntDef.
 */
package com.jalrodex.android.ui.subscriptioneditor

import androidx.annotation.IntDef

@IntDef(value = [SubscriptionType.CAMPAIGNS, SubscriptionType.SEQUENCES, SubscriptionType.TAGS])
annotation class SubscriptionType() {
  companion object {
    const val CAMPAIGNS = 1
    const val SEQUENCES = 2
    const val TAGS = 3
  }
}
