package com.jalrodex.android.ui.home.calllogger

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelActivity

private const val EXTRA_COLLECTION_ID = "Jalrodex:COLLECTION_ID"

private const val EXTRA_OBJECT_ID = "Jalrodex:OBJECT_ID"

private const val EXTRA_CALL_DIRECTION = "Jalrodex:CALL_DIRECTION"

class CallLoggerActivity : BaseViewModelActivity<CallLoggerViewModel>(CallLoggerViewModel::class) {

    /**
     * Lazy so the lookup runs only after setContentView has created the nav host.
     */
    private val navController: NavController by lazy { findNavController(R.id.call_logger_nav_host) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enter animation pairs with the reverse one in finish(), so opening and closing mirror
        // each other.
        overridePendingTransition(R.anim.view_slide_left_in, R.anim.activity_fade_out_delayed)
        setContentView(R.layout.activity_call_logger)
        intent.extras?.run {
            val collectionId = (if (intent.hasExtra(EXTRA_COLLECTION_ID)) getString(EXTRA_COLLECTION_ID) else null)
                ?: throw NullPointerException("$EXTRA_COLLECTION_ID missing from Intent")
            val objectId = (if (intent.hasExtra(EXTRA_OBJECT_ID)) getString(EXTRA_OBJECT_ID) else null)
                ?: throw NullPointerException("$EXTRA_OBJECT_ID missing from Intent")
            // getInt returns 0 for an absent key, so hasExtra is what makes a missing direction
            // fail instead of silently becoming 0.
            val direction = (if (intent.hasExtra(EXTRA_CALL_DIRECTION)) {
                getInt(EXTRA_CALL_DIRECTION)
            } else {
                null
            }) ?: throw NullPointerException("$EXTRA_CALL_DIRECTION missing from Intent")

            val bundle = CallLoggerFragmentArgs(collectionId, objectId, direction).toBundle()
            // The graph is set here rather than in the layout so the start destination receives
            // these arguments.
            navController.setGraph(R.navigation.call_logger_nav_graph, bundle)
        } ?: throw NullPointerException("$EXTRA_COLLECTION_ID missing from Intent")
    }

    override fun finish() {
        // overridePendingTransition must follow finish() to apply to this exit.
        super.finish()
        overridePendingTransition(R.anim.activity_fade_in_instant, R.anim.view_slide_right_out)
    }

    companion object {
        /**
         * Builds a new Intent to launch a [CallLoggerActivity].
         * @param [context] context to create Intent
         * @param [collectionId] collection id of the object for which the call was made
         * @param [objectId] id of the object for which the call was made
         * @param [direction] direction of call using [CallDirection.NO_DIRECTION], [CallDirection.INCOMING], or [CallDirection.OUTGOING]
         */
        fun getIntent(context: Context, collectionId: String, objectId: String, @CallDirection direction: Int = CallDirection.NO_DIRECTION): Intent = Intent(context, CallLoggerActivity::class.java).apply {
            putExtra(EXTRA_COLLECTION_ID, collectionId)
            putExtra(EXTRA_OBJECT_ID, objectId)
            // Always written, so the receiving side finds the key even when the default
            // NO_DIRECTION is used.
            putExtra(EXTRA_CALL_DIRECTION, direction)
        }

        /**
         * Launches a [CallLoggerActivity] from the provided [parent] Activity.
         * @param [parent] a non-null Activity to use when launching new Activity
         * @param [collectionId] collection id of the object for which the call was made
         * @param [objectId] id of the object for which the call was made
         * @param [direction] direction of call using [CallDirection.NO_DIRECTION], [CallDirection.INCOMING], or [CallDirection.OUTGOING]
         */
        fun launchActivity(parent: Activity,
                           collectionId: String,
                           objectId: String,
                           @CallDirection direction: Int = CallDirection.NO_DIRECTION) {
            parent.startActivity(getIntent(parent, collectionId, objectId, direction))
        }
    }
}
