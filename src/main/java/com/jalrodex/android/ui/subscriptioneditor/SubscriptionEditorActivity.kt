/*
 * Hosts a subscription editor built on a navigation graph and started for a result from a
 * fragment. launchActivity packs the ids into an Intent. onCreate reads them back, throws if
 * either required string id is absent, and passes them, with the optional object ids and group id,
 * as start arguments to the graph. Back presses, including the toolbar home button, go first to
 * the current navigation fragment handle, and the activity only goes back itself if that handle
 * declines.
 */
package com.jalrodex.android.ui.subscriptioneditor

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelActivity

class SubscriptionEditorActivity
    : BaseViewModelActivity<SubscriptionEditorViewModel>(SubscriptionEditorViewModel::class) {

    // Lazy so the lookup runs only after setContentView has inflated the nav host; its first use
    // is setGraph at the end of onCreate.
    private val navController by lazy { findNavController(R.id.subscription_nav_host) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.view_slide_left_in, R.anim.activity_fade_out_delayed)
        setContentView(R.layout.activity_subscription_editor)

        // A missing extra, or no extras at all, ends in a NullPointerException whose message names
        // the key.
        val subscriptionId = intent.extras
                ?.takeIf { intent.hasExtra(EXTRA_SUBSCRIPTION_ID) }
                ?.getString(EXTRA_SUBSCRIPTION_ID)
                ?: throw NullPointerException("Jalrodex:SUBSCRIPTION_ID missing from Intent")

        val parentCollectionId = intent.extras
                ?.takeIf { intent.hasExtra(EXTRA_PARENT_COLLECTION_ID) }
                ?.getString(EXTRA_PARENT_COLLECTION_ID)
                ?: throw NullPointerException("Jalrodex:PARENT_COLLECTION_ID missing from Intent")

        val startArgs = bundleOf(
                EXTRA_SUBSCRIPTION_ID to subscriptionId,
                EXTRA_PARENT_COLLECTION_ID to parentCollectionId,
                EXTRA_OBJECT_IDS to intent.getStringArrayListExtra(EXTRA_OBJECT_IDS))

        // The group id is optional. Bundle.getInt returns 0 for a missing key, so hasExtra, not
        // the value, decides whether it is passed on.
        if (intent.hasExtra(EXTRA_GROUP_ID)) {
            intent.extras
                    ?.takeIf { intent.hasExtra(EXTRA_GROUP_ID) }
                    ?.getInt(EXTRA_GROUP_ID)
                    ?.let { startArgs.putInt(EXTRA_GROUP_ID, it) }
                    ?: throw NullPointerException("Jalrodex:GROUP_ID missing from Intent")
        }

        // Passing startArgs here makes them the arguments of the graph's start destination.
        navController.setGraph(R.navigation.subscription_editor_nav_graph, startArgs)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // A null handle counts as not handled, so the default back behaviour runs.
        val handled = getNavFragmentHandle()?.onBackPressed() ?: false
        if (!handled) {
            super.onBackPressed()
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_fade_in_instant, R.anim.view_slide_right_out)
    }

    companion object {
        /**
         * Public key under which callers read the editor's result data.
         */
        const val KEY_RESULT = "Jalrodex:SUBSCRIPTION_RESULT"

        private const val EXTRA_SUBSCRIPTION_ID = "Jalrodex:SUBSCRIPTION_ID"
        private const val EXTRA_PARENT_COLLECTION_ID = "Jalrodex:PARENT_COLLECTION_ID"
        private const val EXTRA_OBJECT_IDS = "Jalrodex:OBJECT_IDS"
        private const val EXTRA_GROUP_ID = "Jalrodex:GROUP_ID"

        fun launchActivity(
                parent: Fragment,
                requestCode: Int,
                subscriptionId: String,
                parentCollectionId: String,
                objectIds: ArrayList<String>,
                groupId: Int?) {

            val intent = Intent(parent.context, SubscriptionEditorActivity::class.java)
                    .putExtra(EXTRA_SUBSCRIPTION_ID, subscriptionId)
                    .putExtra(EXTRA_PARENT_COLLECTION_ID, parentCollectionId)
                    .putExtra(EXTRA_OBJECT_IDS, objectIds)

            // A null groupId leaves the extra out, so onCreate skips the group branch.
            groupId?.run { intent.putExtra(EXTRA_GROUP_ID, this) }
            parent.startActivityForResult(intent, requestCode)
        }
    }
}
