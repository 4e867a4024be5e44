/*
 * Launches a dropdown selection screen for a result and passes the caller's options into a
 * navigation graph. The companion launcher packs collection ids, an optional condition and related
 * widget request, the preselected ids and the selection flags into Intent extras. onCreate reads
 * them back under the same keys, throws on any required one that is missing, and hands them to the
 * graph's start destination as fragment arguments. finish adds a custom exit animation.
 */
package com.jalrodex.android.ui.dropdownlist

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.jalrodex.android.R
import com.jalrodex.android.data.repository.base.RelatedWidgetRequest
import com.jalrodex.android.ui.base.BaseViewModelActivity

/**
 * Activity hosting the dropdown list screens within its own Navigation Graph
 */
class DropdownListActivity : BaseViewModelActivity<DropdownListViewModel>(
        clazz = DropdownListViewModel::class
) {

    companion object {
        const val KEY_SELECTION_RESULT = "Jalrodex:KEY_SELECTION_RESULT"

        /**
         * Starting from the Fragment sends the result to that fragment's onActivityResult under
         * requestCode, and every extra key here must match the key onCreate reads.
         */
        fun launchActivityForResult(
                parent: Fragment,
                requestCode: Int,
                collectionId: String,
                parentCollectionId: String,
                condition: String? = null,
                relatedWidgetRequest: RelatedWidgetRequest? = null,
                showCreate: Boolean = false,
                selectedIds: Set<String>,
                allowMultiSelect: Boolean,
                allowNoSelect: Boolean,
                withPaging: Boolean
        ) {
            Intent(parent.requireActivity(), DropdownListActivity::class.java).also { intent ->
                intent.putExtra("Jalrodex:EXTRA_COLLECTION_ID", collectionId)
                intent.putExtra("Jalrodex:EXTRA_PARENT_COLLECTION_ID", parentCollectionId)
                intent.putExtra("Jalrodex:EXTRA_CONDITION", condition)
                intent.putExtra("Jalrodex:EXTRA_RELATED_WIDGET_MODEL", relatedWidgetRequest)
                intent.putExtra("Jalrodex:SHOW_CREATE", showCreate)
                // The Set becomes an Array<String> so it can travel as a serializable extra, which
                // onCreate reads back with getSerializable and a cast to Array<String>.
                intent.putExtra("Jalrodex:EXTRA_SELECTED_IDS", selectedIds.toTypedArray())
                intent.putExtra("Jalrodex:EXTRA_ALLOW_MULTI_SELECT", allowMultiSelect)
                intent.putExtra("Jalrodex:EXTRA_ALLOW_NO_SELECT", allowNoSelect)
                intent.putExtra("Jalrodex:EXTRA_WITH_PAGING", withPaging)
                parent.startActivityForResult(intent, requestCode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigationBarColor(R.color.color_bottom_navigation_background)
        // The layout must be set before navController is first used, because the lazy lookup needs
        // the inflated nav host view.
        setContentView(R.layout.activity_dropdown_list)

        // Required extras throw when absent; condition and related widget model are optional
        val collectionId = intent.extras
                ?.takeIf { intent.hasExtra("Jalrodex:EXTRA_COLLECTION_ID") }
                ?.getString("Jalrodex:EXTRA_COLLECTION_ID")
                ?: throw NullPointerException("Jalrodex:EXTRA_COLLECTION_ID missing from Intent")
        val parentCollectionId = intent.extras
                ?.takeIf { intent.hasExtra("Jalrodex:EXTRA_PARENT_COLLECTION_ID") }
                ?.getString("Jalrodex:EXTRA_PARENT_COLLECTION_ID")
                ?: throw NullPointerException("Jalrodex:EXTRA_PARENT_COLLECTION_ID missing from Intent")
        val condition = intent.getStringExtra("Jalrodex:EXTRA_CONDITION")
        val relatedWidgetRequest =
                intent.getParcelableExtra<RelatedWidgetRequest>("Jalrodex:EXTRA_RELATED_WIDGET_MODEL")
        // The hasExtra check matters most for booleans: getBoolean returns false for an absent
        // key, so without it a missing flag would quietly become false instead of throwing.
        val showCreate = intent.extras
                ?.takeIf { intent.hasExtra("Jalrodex:SHOW_CREATE") }
                ?.getBoolean("Jalrodex:SHOW_CREATE")
                ?: throw NullPointerException("Jalrodex:SHOW_CREATE missing from Intent")
        // The nullable cast covers the whole chain, so missing extras give null and reach the
        // throw instead of failing in the cast.
        @Suppress("UNCHECKED_CAST")
        val selectedIds = intent.extras
                ?.takeIf { intent.hasExtra("Jalrodex:EXTRA_SELECTED_IDS") }
                ?.getSerializable("Jalrodex:EXTRA_SELECTED_IDS") as Array<String>?
                ?: throw NullPointerException("Jalrodex:EXTRA_SELECTED_IDS missing from Intent")
        val allowMultiSelect = intent.extras
                ?.takeIf { intent.hasExtra("Jalrodex:EXTRA_ALLOW_MULTI_SELECT") }
                ?.getBoolean("Jalrodex:EXTRA_ALLOW_MULTI_SELECT")
                ?: throw NullPointerException("Jalrodex:EXTRA_ALLOW_MULTI_SELECT missing from Intent")
        val allowNoSelect = intent.extras
                ?.takeIf { intent.hasExtra("Jalrodex:EXTRA_ALLOW_NO_SELECT") }
                ?.getBoolean("Jalrodex:EXTRA_ALLOW_NO_SELECT")
                ?: throw NullPointerException("Jalrodex:EXTRA_ALLOW_NO_SELECT missing from Intent")
        val withPaging = intent.extras
                ?.takeIf { intent.hasExtra("Jalrodex:EXTRA_WITH_PAGING") }
                ?.getBoolean("Jalrodex:EXTRA_WITH_PAGING")
                ?: throw NullPointerException("Jalrodex:EXTRA_WITH_PAGING missing from Intent")

        // The collection id is passed as the subscriptionId argument, and toBundle turns the
        // arguments into the Bundle the start destination receives.
        val navHostFragmentArguments = DropdownListFragmentArgs(
                subscriptionId = collectionId,
                parentCollectionId = parentCollectionId,
                condition = condition,
                relatedWidgetModel = relatedWidgetRequest,
                showCreate = showCreate,
                selectedIds = selectedIds,
                allowMultiSelect = allowMultiSelect,
                allowNoSelect = allowNoSelect,
                withPaging = withPaging
        ).toBundle()
        // Setting the graph with these arguments delivers them to the start destination, and this
        // runs on every onCreate, including recreation.
        navController.setGraph(R.navigation.dropdown_list_nav_graph, navHostFragmentArguments)
    }

    override fun finish() {
        super.finish()
        // Calling this after super.finish applies the fade and slide exit on every path that ends
        // the activity through finish.
        overridePendingTransition(R.anim.activity_fade_in_instant, R.anim.view_slide_right_out)
    }

    /**
     * The lazy lookup runs on first access, which is setGraph in onCreate after the layout is set.
     */
    private val navController: NavController by lazy { findNavController(R.id.dropdown_list_nav_host) }
}
