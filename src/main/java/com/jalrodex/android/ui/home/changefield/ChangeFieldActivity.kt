/*
 * Hosts a navigation graph that works on one collection and a list of object ids, and returns
 * RESULT_OK to its caller once the view model reports success. Callers build the launch Intent
 * through the companion helpers, and onCreate reads those extras back, initialises the view model
 * and passes them on as the graph's start arguments. Rendered UI state supplies the colour used
 * for the toolbar and search view. One-shot updates toggle search or its empty view, or close the
 * screen. Search callbacks forward queries to viewModel.filter, and an empty string clears the
 * filter.
 */
package com.jalrodex.android.ui.home.changefield

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelActivity
import com.jalrodex.android.ui.base.FragmentHandler
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.base.widget.SearchView
import com.jalrodex.android.ui.home.changefield.model.ChangeFieldUIModel
import com.jalrodex.android.ui.home.changefield.model.ChangeFieldUIUpdates
import com.jalrodex.android.utils.observe
import com.selderen.dev.androidutils.ext.hideKeyboard

class ChangeFieldActivity : BaseViewModelActivity<ChangeFieldViewModel>(ChangeFieldViewModel::class) {

    /**
     * Lazy because the nav host only exists after setContentView in onCreate, and it is first
     * touched after that call.
     */
    private val navController by lazy {
        findNavController(R.id.change_field_nav_host)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_field)
        overridePendingTransition(R.anim.view_slide_left_in, R.anim.activity_fade_out_delayed)

        // Yields null when the extra is absent, and the activity then refuses to start on the next
        // line.
        val collectionId =
            intent?.extras?.takeIf { intent.hasExtra(KEY_COLLECTION_ID) }?.getString(KEY_COLLECTION_ID)

        if (collectionId == null) throw NullPointerException("Jalrodex:COLLECTION_ID missing from Intent")

        viewModel.init(this, collectionId)

        // Object ids may be null if the Intent lacks them; the graph still receives the key.
        val bundle = bundleOf(
            KEY_COLLECTION_ID to collectionId,
            KEY_OBJECT_IDS to intent.getStringArrayListExtra(KEY_OBJECT_IDS)
        )

        // The group id is optional: getIntent adds it only for a non-null groupId, so a null
        // groupId takes the else branch. Both branches set the same graph, differing only in
        // whether the bundle has KEY_GROUP_ID.
        if (intent.hasExtra(KEY_GROUP_ID)) {
            val groupId = intent.extras?.getInt(
                KEY_GROUP_ID
            )
            if (groupId == null) throw NullPointerException("Jalrodex:GROUP_ID missing from Intent")

            bundle.putInt(KEY_GROUP_ID, groupId)

            navController.setGraph(
                R.navigation.change_field_nav_graph,
                bundle
            )
        } else {
            navController.setGraph(
                R.navigation.change_field_nav_graph,
                bundle
            )
        }
    }

    /**
     * Runs after super.finish so the exit plays the slide-right animation, the reverse of the
     * entry set in onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_fade_in_instant, R.anim.view_slide_right_out)
    }

    override fun onBackPressed() {
        // The nav fragment handler gets the first chance. A null handler or a false result falls
        // back to the default back behaviour.
        if (getNavFragmentHandle()?.onBackPressed() != true) super.onBackPressed()
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.changeFieldUIState, ::render)
        observe(viewModel.changeFieldUIUpdates, ::handle)
    }

    /**
     * Called on every non-null UI state, so the toolbar and search view are set up again each time
     * state is rendered. An empty title resource falls back to the app name.
     */
    private fun initViews(@ColorInt color: Int) {
        val toolbarTitle = getString(R.string.change_field_content_title)

        setSupportActionBar(findViewById(R.id.field_editor_toolbar))
        findViewById<Toolbar>(R.id.field_editor_toolbar).let { toolbar ->
            toolbar.setTitleTextColor(color)
            toolbar.setNavigationOnClickListener { onBackPressed() }
        }
        supportActionBar?.title = if (toolbarTitle.isEmpty()) getString(R.string.app_name) else toolbarTitle

        findViewById<SearchView>(R.id.change_field_search_view).init(
            color,
            callback = object : SearchView.Callbacks {
                override fun onSearchInput(searchQuery: String) {
                    viewModel.filter(searchQuery)
                }

                override fun onSearchClear() {
                    viewModel.filter("")
                }

                // Close and clear-and-close behave the same: reset the filter, collapse the search
                // view and hide the keyboard.
                override fun onSearchClose() {
                    viewModel.filter("")
                    findViewById<SearchView>(R.id.change_field_search_view).disableSearch()
                    this@ChangeFieldActivity.hideKeyboard()
                }

                override fun onSearchClearAndClose() {
                    viewModel.filter("")
                    findViewById<SearchView>(R.id.change_field_search_view).disableSearch()
                    this@ChangeFieldActivity.hideKeyboard()
                }

                // Queries are already filtered as they are typed through onSearchInput.
                override fun onKeyboardSearchAction(searchQuery: String) {
                    // no-op
                }
            }
        )
    }

    private fun render(uiModel: ChangeFieldUIModel?) {
        uiModel?.run { initViews(uiModel.color) }
    }

    private fun handle(uiUpdates: SingleEvent<ChangeFieldUIUpdates>?) {
        // Events that were already handled give null and are skipped, so each update acts at most
        // once.
        uiUpdates?.getContentIfNotHandled()?.run {
            when (this) {
                is ChangeFieldUIUpdates.CloseScreenWithSuccess -> {
                    // The empty Intent carries no data; the caller only learns of success through
                    // RESULT_OK for its request code.
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                }
                is ChangeFieldUIUpdates.ToggleSearch -> toggleSearch(show)
                is ChangeFieldUIUpdates.ToggleSearchEmptyView -> {
                    findViewById<SearchView>(R.id.change_field_search_view).setEmptyViewVisibility(show)
                }
            }
        }
    }

    private fun toggleSearch(show: Boolean) {
        when (show) {
            true -> findViewById<SearchView>(R.id.change_field_search_view).enableSearch()
            false -> findViewById<SearchView>(R.id.change_field_search_view).disableSearch()
        }
    }

    fun setToolbarText(title: TextUIModel) {
        supportActionBar?.title = title.resolve(this)
    }

    /**
     * Elevation is expressed through the toolbar's selected state, so any visible change depends
     * on the toolbar's state-based styling.
     */
    fun setToolbarElevation(isElevated: Boolean) {
        findViewById<Toolbar>(R.id.field_editor_toolbar).apply {
            this.isSelected = isElevated
        }
    }

    companion object {
        private const val KEY_COLLECTION_ID = "Jalrodex:COLLECTION_ID"
        private const val KEY_OBJECT_IDS = "Jalrodex:OBJECT_IDS"
        private const val KEY_GROUP_ID = "Jalrodex:GROUP_ID"

        /**
         * The result comes back to the parent under requestCode, with RESULT_OK only after a
         * CloseScreenWithSuccess update.
         */
        fun launchActivity(
            parent: Activity,
            requestCode: Int,
            collectionId: String,
            objectIds: ArrayList<String>,
            groupId: Int?
        ) {
            parent.startActivityForResult(
                getIntent(
                    parent,
                    collectionId,
                    objectIds,
                    groupId
                ), requestCode
            )
        }

        fun getIntent(
            context: Context,
            collectionId: String,
            objectIds: ArrayList<String>,
            groupId: Int?
        ): Intent {
            return Intent(context, ChangeFieldActivity::class.java).apply {
                putExtra(KEY_COLLECTION_ID, collectionId)
                putStringArrayListExtra(KEY_OBJECT_IDS, objectIds)
                // Omitting a null group id keeps onCreate's hasExtra check false, so no group id
                // reaches the graph.
                if (groupId != null) putExtra(KEY_GROUP_ID, groupId)
            }
        }
    }
}
