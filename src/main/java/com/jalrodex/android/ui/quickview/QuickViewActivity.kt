/*
 * Hosts the quick view of one object through a navigation graph. getIntent packs the collection
 * ids, the mode and an optional destination into extras. onCreate reads the three required extras,
 * throwing if any is absent, and passes them to QuickViewFragment as the graph's start arguments.
 * Later intents can move the fragment to a destination. Back presses unwind the fragment stack,
 * then the nav fragment handle, then the pager. Deleting an object returns its id as an OK result.
 */
package com.jalrodex.android.ui.quickview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.navigation.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelActivity
import com.jalrodex.android.ui.quickview.model.QuickViewMode

/**
 * Quick View activity which displays details of a particular object.
 */
class QuickViewActivity : BaseViewModelActivity<QuickViewViewModel>(QuickViewViewModel::class),
    QuickViewFragment.FragmentCallback {

    /**
     * Lazy, so the lookup first runs in onCreate after setContentView has inflated the nav host.
     */
    private val navController by lazy {
        findNavController(R.id.nav_host_fragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called right after super.onCreate so this screen slides in from the left while the
        // caller fades out.
        overridePendingTransition(R.anim.view_slide_left_in, R.anim.activity_fade_out_delayed)
        setContentView(R.layout.activity_quick_view)
        setNavigationBarColor(R.color.color_bottom_navigation_background)

        val collectionId = intent.extras?.getString(EXTRA_COLLECTION_ID)
            ?: throw NullPointerException("$EXTRA_COLLECTION_ID missing from Intent")
        val parentCollectionId = intent.extras?.getString(EXTRA_PARENT_COLLECTION_ID)
            ?: throw NullPointerException("$EXTRA_PARENT_COLLECTION_ID missing from Intent")
        // A null extra throws NullPointerException, while a value of another type fails the cast
        // instead.
        val mode = intent.extras?.get(EXTRA_MODE) as QuickViewMode?
            ?: throw NullPointerException("$EXTRA_MODE missing from Intent")

        val arguments = QuickViewFragment.createArguments(
            collectionId = collectionId,
            parentCollectionId = parentCollectionId,
            mode = mode
        )

        // The arguments go to the graph's start destination, so the fragment receives the ids and
        // mode.
        navController.setGraph(R.navigation.quick_view_nav_graph, arguments)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the exit uses the reverse slide instead of the default
        // animation.
        overridePendingTransition(R.anim.activity_fade_in_instant, R.anim.view_slide_right_out)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let(::checkIntentForParameters)
    }

    /**
     * Runs only for intents delivered through onNewIntent.
     */
    private fun checkIntentForParameters(intent: Intent) {
        if (intent.hasExtra(EXTRA_NAVIGATE_TO)) {
            // The default of 0 is unused here, since hasExtra was checked first.
            val navigateTo = intent.getIntExtra(EXTRA_NAVIGATE_TO, 0)
            val fragment = supportFragmentManager.findFragmentById(R.id.quick_view_fragment) as QuickViewFragment
            fragment.navigateTo(navigateTo)
            // Clears the extra so a later check of this same intent finds nothing to act on.
            intent.removeExtra(EXTRA_NAVIGATE_TO)
        }
    }

    override fun onBackPressed() {
        // Fragment back stack first, then the nav fragment's own handling, then the pager is reset
        // to its first page, and only then the activity closes.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            val navFragmentHandle = getNavFragmentHandle()
            if (navFragmentHandle?.onBackPressed() != true) {
                if (findViewById<ViewPager2>(R.id.view_pager).currentItem > 0) {
                    findViewById<ViewPager2>(R.id.view_pager).currentItem = 0
                } else {
                    super.onBackPressed()
                }
            }
        }
    }

    /**
     * Returns the deleted id to the launching activity under RESULT_EXTRA_OBJECT_ID.
     */
    override fun onDeleteObject(objectId: String) {
        val resultIntent = Intent()
        resultIntent.putExtra(RESULT_EXTRA_OBJECT_ID, objectId)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    companion object {
        const val RESULT_EXTRA_OBJECT_ID = "Jalrodex:OBJECT_ID"

        fun getIntent(
            parent: Activity,
            @QuickViewDestination navigateTo: Int? = null,
            collectionId: String,
            parentCollectionId: String,
            mode: QuickViewMode
        ): Intent {
            val intent = Intent(parent, QuickViewActivity::class.java)
            // Added only when non-null.
            navigateTo?.let { intent.putExtra(EXTRA_NAVIGATE_TO, it) }
            intent.putExtra(EXTRA_COLLECTION_ID, collectionId)
            intent.putExtra(EXTRA_PARENT_COLLECTION_ID, parentCollectionId)
            intent.putExtra(EXTRA_MODE, mode)
            return intent
        }
    }
}

/**
 * These keys are private to this file, so Kotlin callers have to build the intent through
 * getIntent.
 */
private const val EXTRA_COLLECTION_ID = "Jalrodex:COLLECTION_ID"
private const val EXTRA_PARENT_COLLECTION_ID = "Jalrodex:PARENT_COLLECTION_ID"
private const val EXTRA_MODE = "Jalrodex:EXTRA_MODE"
private const val EXTRA_NAVIGATE_TO = "Jalrodex:NAVIGATE_TO"
