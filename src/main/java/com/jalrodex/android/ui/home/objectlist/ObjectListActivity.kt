/*
 * Opens the object list navigation graph for one collection. launchActivity puts the collection
 * id, an optional condition and a group flag into the Intent, and onCreate reads them back into
 * public fields and passes the id as the graph's arguments. Back presses go first to the current
 * nav fragment.
 */
package com.jalrodex.android.ui.home.objectlist

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelActivity

private const val EXTRA_COLLECTION = "Jalrodex:COLLECTION"
private const val EXTRA_CONDITION = "Jalrodex:CONDITION"
private const val EXTRA_SHOW_GROUPS = "Jalrodex:SHOW_GROUPS"

class ObjectListActivity : BaseViewModelActivity<ObjectListViewModel>(ObjectListViewModel::class) {

    private val navController by lazy { findNavController(R.id.object_list_nav_host) }

    var condition: String? = null
    var showGroups: Boolean = true

    companion object {
        /**
         * When a caller leaves out showGroups, the extra is sent as false; onCreate uses its true
         * default only when the extra is absent from the Intent.
         */
        fun launchActivity(
            parent: Fragment,
            collectionId: String,
            condition: String? = null,
            showGroups: Boolean = false
        ) {
            val intent = Intent(parent.requireContext(), ObjectListActivity::class.java)
            intent.putExtra(EXTRA_COLLECTION, collectionId)
            intent.putExtra(EXTRA_CONDITION, condition)
            intent.putExtra(EXTRA_SHOW_GROUPS, showGroups)
            parent.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_object_list)
        overridePendingTransition(R.anim.view_slide_left_in, R.anim.activity_fade_out_delayed)
        condition = intent.getStringExtra(EXTRA_CONDITION)
        showGroups = intent.getBooleanExtra(EXTRA_SHOW_GROUPS, true)
        // Throws NullPointerException if the extras bundle, the collection extra or its value is
        // missing, so the graph never starts without a collection id.
        navController.setGraph(R.navigation.object_list_nav_graph, ObjectListFragmentArgs(
            intent.extras?.let {
                if (intent.hasExtra(EXTRA_COLLECTION)) {
                    it.getString(EXTRA_COLLECTION)
                } else null
            } ?: throw NullPointerException("$EXTRA_COLLECTION missing from Intent")
        ).toBundle())
    }

    override fun onBackPressed() {
        // Default back handling runs only when the nav fragment handle is null or returns false.
        if (getNavFragmentHandle()?.onBackPressed() != true) super.onBackPressed()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_fade_in_instant, R.anim.view_slide_right_out)
    }
}
