/*
 * Starts the task-assignment screen: after setting the layout, it reads the collection id, the
 * optional task object collection name and the response key from the launching Intent and passes
 * them to AssignTaskViewModel.init.
 */
package com.jalrodex.android.ui.assign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelActivity

private const val EXTRA_COLLECTION_ID = "Jalrodex:COLLECTION_ID"

private const val EXTRA_TASK_OBJ_COLLECTION_NAME = "Jalrodex:TASK_OBJ_COLLECTION_NAME"

private const val EXTRA_RESPONSE_KEY = "Jalrodex:RESPONSE_KEY"

class AssignTaskActivity : BaseViewModelActivity<AssignTaskViewModel>(AssignTaskViewModel::class) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assign_task)
        // Throws a NullPointerException naming the key when the extras are absent, the key is
        // missing or its value is null, so the screen cannot start without a collection id.
        val collectionId = intent.extras
            ?.takeIf { intent.hasExtra(EXTRA_COLLECTION_ID) }
            ?.getString(EXTRA_COLLECTION_ID)
            ?: throw NullPointerException("$EXTRA_COLLECTION_ID missing from Intent")
        // May be null; getIntent leaves it null by default.
        val taskObjCollectionName = intent.getStringExtra(EXTRA_TASK_OBJ_COLLECTION_NAME)
        // Required, and checked the same way as the collection id.
        val responseKey = intent.extras
            ?.takeIf { intent.hasExtra(EXTRA_RESPONSE_KEY) }
            ?.getString(EXTRA_RESPONSE_KEY)
            ?: throw NullPointerException("$EXTRA_RESPONSE_KEY missing from Intent")
        viewModel.init(
            this,
            collectionId,
            taskObjCollectionName,
            responseKey
        )
    }

    /**
     * Plays the slide-right exit after every finish, including the one that returns a result.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_fade_in_instant, R.anim.view_slide_right_out)
    }

    companion object {
        /**
         * responseKey has no default, so callers that skip taskObjCollectionName must pass
         * responseKey by name.
         */
        fun getIntent(
            context: Context,
            parentCollectionId: String,
            taskObjCollectionName: String? = null,
            responseKey: String
        ): Intent = Intent(context, AssignTaskActivity::class.java).apply {
            putExtra(EXTRA_COLLECTION_ID, parentCollectionId)
            putExtra(EXTRA_TASK_OBJ_COLLECTION_NAME, taskObjCollectionName)
            putExtra(EXTRA_RESPONSE_KEY, responseKey)
        }
    }
}
