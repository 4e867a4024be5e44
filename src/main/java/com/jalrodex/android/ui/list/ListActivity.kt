/*
 * Opens a selection-list screen for a calling fragment and hands its setup to a navigation graph.
 * launchActivity packs the title, collection id, selected ids, flags, and the item and color maps
 * (as JSON) into Intent extras, then starts the activity for a result. onCreate reads each extra
 * back, failing with NullPointerException when a required one is absent. It builds
 * ListFragmentArgs from them for the graph. finish adds a slide-out transition when the screen
 * closes.
 */
package com.jalrodex.android.ui.list

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseActivity
import com.jalrodex.android.ui.base.model.ColorUIModel

/**
 * Activity which contains selectable lists.
 */
class ListActivity : BaseActivity() {

    /**
     * Lazy, so the lookup runs only after setContentView has inflated the layout holding
     * list_nav_host; looking it up earlier would find no nav host.
     */
    private val navController by lazy { findNavController(R.id.list_nav_host) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)

        // The TypeToken keeps the generic map type at runtime, so Gson parses the JSON into a
        // LinkedHashMap<String, String> and the item order survives.
        val listStringType =
            object : TypeToken<LinkedHashMap<String, String>>() {}.type

        // The two boolean extras are checked with hasExtra first, because getBooleanExtra alone
        // would quietly return false for a missing key instead of failing like the other required
        // extras.
        val args = ListFragmentArgs(
            title = intent.getStringExtra(EXTRA_TITLE)
                ?: throw NullPointerException("$EXTRA_TITLE missing from Intent"),
            parentCollectionId = intent.getStringExtra(EXTRA_PARENT_COLLECTION_ID)
                ?: throw NullPointerException("$EXTRA_PARENT_COLLECTION_ID missing from Intent"),
            selectedIds = intent.getStringArrayExtra(EXTRA_SELECTED_IDS)
                ?: throw NullPointerException("$EXTRA_SELECTED_IDS missing from Intent"),
            allowMultiSelect = intent.takeIf { it.hasExtra(EXTRA_MULTI_SELECT) }
                ?.getBooleanExtra(EXTRA_MULTI_SELECT, false)
                ?: throw NullPointerException("$EXTRA_MULTI_SELECT missing from Intent"),
            allowNoSelect = intent.takeIf { it.hasExtra(EXTRA_ALLOW_NO_SELECT) }
                ?.getBooleanExtra(EXTRA_ALLOW_NO_SELECT, false)
                ?: throw NullPointerException("$EXTRA_ALLOW_NO_SELECT missing from Intent"),
            list = ListItems().apply {
                putAll(gson.fromJson(
                    intent.getStringExtra(EXTRA_LIST)
                        ?: throw NullPointerException("$EXTRA_LIST missing from Intent"),
                    listStringType
                ))
            },
            colors = if (intent.hasExtra(EXTRA_COLORS)) {
                // colors is null only when the extra was never put; launchActivity's default
                // options, an empty map, still sends "{}" and gives an empty but non-null value
                // here.
                ListItems().apply {
                    putAll(gson.fromJson(
                        intent.getStringExtra(EXTRA_COLORS)
                            ?: throw NullPointerException("$EXTRA_COLORS missing from Intent"),
                        listStringType
                    ))
                }
            } else null,
            collectionColorOverride = intent.getParcelableExtra(EXTRA_PARENT_COLLECTION)
        )

        // Setting the graph with the bundle passes the parsed arguments to the graph's start
        // destination.
        navController.setGraph(R.navigation.list_nav_graph, args.toBundle())
    }

    companion object {

        private const val EXTRA_TITLE =
            "Jalrodex:TITLE"
        private const val EXTRA_PARENT_COLLECTION_ID =
            "Jalrodex:PARENT_COLLECTION_ID"
        private const val EXTRA_ALLOW_NO_SELECT =
            "Jalrodex:EXTRA_ALLOW_NO_SELECT"
        private const val EXTRA_LIST =
            "Jalrodex:LIST"
        private const val EXTRA_COLORS =
            "Jalrodex:COLORS"
        private const val EXTRA_SELECTED_IDS =
            "Jalrodex:SELECTED_IDS"
        private const val EXTRA_MULTI_SELECT =
            "Jalrodex:MULTI_SELECT"
        private const val EXTRA_PARENT_COLLECTION =
            "Jalrodex:COLLECTION_COLOR"

        const val KEY_SELECTION_RESULT =
            "Jalrodex:KEY_SELECTION_RESULT"

        /**
         * The result comes back to parent under requestCode; passing null options leaves out the
         * colors extra entirely, while the default empty map sends it.
         */
        fun launchActivity(
            parent: Fragment,
            requestCode: Int,
            title: String,
            parentCollectionId: String,
            collectionColorOverride: ColorUIModel? = null,
            items: LinkedHashMap<String, String>,
            options: LinkedHashMap<String, String>? = LinkedHashMap(),
            selectedIds: Set<String> = setOf(),
            allowMultiSelect: Boolean = false,
            allowNoSelect: Boolean = false
        ) {
            Intent(parent.requireActivity(), ListActivity::class.java).apply {
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_PARENT_COLLECTION_ID, parentCollectionId)
                // The set becomes an array because onCreate reads it with getStringArrayExtra, so
                // the two types must match.
                putExtra(EXTRA_SELECTED_IDS, selectedIds.toTypedArray())
                putExtra(EXTRA_MULTI_SELECT, allowMultiSelect)
                putExtra(EXTRA_ALLOW_NO_SELECT, allowNoSelect)
                putExtra(EXTRA_LIST, Gson().toJson(items))
                putExtra(EXTRA_PARENT_COLLECTION, collectionColorOverride)
                options?.let { putExtra(EXTRA_COLORS, Gson().toJson(it)) }
            }.let { intent ->
                parent.startActivityForResult(intent, requestCode)
            }
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the given animations apply to this closing transition.
        overridePendingTransition(R.anim.activity_fade_in_instant, R.anim.view_slide_right_out)
    }
}
