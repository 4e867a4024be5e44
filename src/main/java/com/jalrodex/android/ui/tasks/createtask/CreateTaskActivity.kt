package com.jalrodex.android.ui.tasks.createtask

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelActivity
import com.jalrodex.android.ui.tasks.createtask.create.CreateTaskFragmentArgs
import com.jalrodex.android.ui.tasks.createtask.newtask.NewTaskFragmentArgs

/**
 * Activity to encapsulate the creation of a new Task.
 */
class CreateTaskActivity : BaseViewModelActivity<CreateTaskViewModel>(CreateTaskViewModel::class) {

    // NavController for the navHost in the view
    private val navController: NavController by lazy { findNavController(R.id.create_task_nav_host) }

    /**
     * Sets the navigation graph with the collection and task type information
     * from the intent extras.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_task)
        setNavigationBarColor(R.color.color_bottom_navigation_background)

        val collectionId = intent.getStringExtra(EXTRA_COLLECTION_ID)
                ?: throw NullPointerException("Jalrodex:COLLECTION_ID missing from Intent")

        // Retrieve the type of task to create from intent
        val props = if (intent.hasExtra(EXTRA_TASK_TYPE)) {
            // getIntExtra returns its default 0 when the extra is absent, so hasExtra is checked
            // first to tell a missing type from 0 and throw.
            intent.getIntExtra(EXTRA_TASK_TYPE, 0)
        } else {
            null
        }?: throw NullPointerException("Jalrodex:TASK_TYPE missing from Intent")
        // Only on first creation; after recreation the NavController restores its graph and back
        // stack, and setting the graph again would reset them.
        if (savedInstanceState == null) {
            val args = NewTaskFragmentArgs(
                collectionId, props).toBundle()
            navController.setGraph(R.navigation.create_task_nav_graph, args)
        }

        val taskIds = intent.getStringArrayExtra(EXTRA_OBJECT_IDS) ?: emptyArray()

        // With no object ids the graph stays on its start destination; otherwise the create screen
        // opens straight away.
        if (savedInstanceState == null && taskIds.isNotEmpty()) {
            navigateToCreateTask(collectionId, taskIds)
        }
    }

    /**
     * Overridden to apply custom transition of sliding the view out.
     */
    override fun finish() {
        super.finish()
        // Called after super.finish() so the slide-out animation replaces the default exit
        // transition.
        overridePendingTransition(
            R.anim.activity_fade_in_instant, R.anim.view_slide_right_out
        )
    }

    /**
     * Navigates to the primary create screen with the properties passed from the intent.
     *
     * @param collectionId Id which represents the object this Task is related to: Contact, Account, etc.
     * @param objectIds Ids of the selected objects
     */
    private fun navigateToCreateTask(
        collectionId: String,
        objectIds: Array<String>
    ) {
        // Retrieve the type of task to create from intent
        val props = if(intent.hasExtra(EXTRA_TASK_TYPE)) {
            intent.getIntExtra(EXTRA_TASK_TYPE, 0)
        } else {
            null
        }?: throw NullPointerException("Jalrodex:TASK_TYPE missing from Intent")
        // Retrieve the text of the selected object from intent
        val text = intent.getStringExtra(EXTRA_SELECTED_OBJECT_TEXT) ?: throw NullPointerException(
            "Jalrodex:SELECTED_OBJECT_TEXT missing from Intent"
        )

        // Set the Args and navigate
        val args = CreateTaskFragmentArgs(
            collectionId,
            collectionId, // TODO: Check that this ID should be the same as the above
            props,
            objectIds,
            text
        )

        // Reached only with non-empty object ids, so the selected object text is required then and
        // a missing one throws before navigating.
        navController.navigate(R.id.dest_create_task, args.toBundle())
    }

    companion object {
        /**
         * Creates an Intent for CreateTaskActivity with `EXTRA_COLLECTION_ID`
         * set to the given parentCollectionId and starts it for a result.
         *
         * @param parent Parent Fragment launching this Intent to receive ActivityResult
         * @param requestCode Request code used to identify calling task/fragment
         * @param parentCollectionId ID of where the Task relation "originates"
         * @param taskType Property associated with Task (affects relation to other part of Task/type displayed on launch)
         * @param objectIds Set of IDs needed for specific functionality params
         * @param selectedObjectText Name of the contact, person, etc. that is related to this Task
         */
        fun launchActivity(
            parent: Fragment,
            requestCode: Int,
            parentCollectionId: String,
            @CreateTaskType taskType: Int,
            objectIds: Set<String> = emptySet(),
            selectedObjectText: String? = null
        ): Intent {
            // An empty objectIds set becomes an empty array, so onCreate skips the create screen.
            val intent = Intent(parent.context, CreateTaskActivity::class.java)
                .putExtra(EXTRA_COLLECTION_ID, parentCollectionId)
                .putExtra(EXTRA_TASK_TYPE, taskType)
                .putExtra(EXTRA_OBJECT_IDS, objectIds.toTypedArray())
                .putExtra(EXTRA_SELECTED_OBJECT_TEXT, selectedObjectText)

            // The result goes to parent with requestCode; the returned Intent has already been
            // started.
            parent.startActivityForResult(intent, requestCode)

            return intent
        }
    }
}
