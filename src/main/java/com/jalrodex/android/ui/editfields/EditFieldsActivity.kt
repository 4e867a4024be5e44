/*
 * Hosts a navigation graph for editing the fields of one collection, opened for a result from a
 * fragment with a collection id and a Mode. onCreate reads both extras, fails fast if either is
 * absent, and hands them to the graph as start arguments. Fragments call back either to close with
 * RESULT_OK or to push a nested field picker for a related collection. Custom slide and fade
 * transitions run on open and again in finish.
 */
package com.jalrodex.android.ui.editfields

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelActivity
import com.jalrodex.android.ui.fieldpicker.FieldPickerFragment
import com.jalrodex.android.ui.fieldpicker.FieldPickerFragmentDirections
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem

class EditFieldsActivity :
    BaseViewModelActivity<EditFieldsViewModel>(EditFieldsViewModel::class),
    EditFieldsFragment.Callback,
    FieldPickerFragment.Callback {

    companion object {
        private const val EXTRA_COLLECTION_ID = "Jalrodex:COLLECTION_ID"
        private const val EXTRA_MODE = "Jalrodex:MODE"

        /**
         * Passing mode to putExtra only compiles if Mode matches one of the Parcelable or
         * Serializable overloads.
         */
        fun launchActivityForResult(parent: Fragment, collectionId: String, mode: Mode, requestCode: Int) {
            parent.requireActivity().run {
                val intent = Intent(this, EditFieldsActivity::class.java)
                intent.putExtra(EXTRA_COLLECTION_ID, collectionId)
                intent.putExtra(EXTRA_MODE, mode)

                // Starting through the fragment, not the activity, delivers the result to that
                // fragment's onActivityResult under requestCode.
                parent.startActivityForResult(intent, requestCode)
            }
        }
    }

    /**
     * Lazy because the nav host view exists only after setContentView, so the first access in
     * onCreate must come after it.
     */
    private val navController: NavController by lazy { findNavController(R.id.edit_fields_nav_host) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.view_slide_left_in, R.anim.activity_fade_out_delayed)
        setContentView(R.layout.activity_edit_fields)

        val collectionId = intent.extras?.getString(EXTRA_COLLECTION_ID)
            ?: throw NullPointerException("Jalrodex:COLLECTION_ID missing from Intent")
        // get returns Any?, so a missing key becomes null and reaches the throw, while a value of
        // another type fails the cast with ClassCastException.
        val mode = intent.extras?.get(EXTRA_MODE) as Mode?
            ?: throw NullPointerException("Jalrodex:MODE missing from Intent")
        // Supplying the bundle here makes these the start destination's arguments, which it reads
        // back through EditFieldsFragmentArgs.fromBundle.
        navController.setGraph(
            R.navigation.edit_fields_nav_graph,
            EditFieldsFragmentArgs(collectionId, mode).toBundle()
        )
    }

    override fun finish() {
        super.finish()

        // Runs after super.finish so the exit animation applies to every close, whether from
        // closeWithSuccess or from back.
        overridePendingTransition(R.anim.activity_fade_in_instant, R.anim.view_slide_right_out)
    }

    override fun closeWithSuccess() {
        // This is the only place the result is set, so other exits leave the default
        // RESULT_CANCELED.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun openNestedFieldPicker(
        relatedCollectionId: String,
        field: FieldPickerItem.Selectable.Simple,
        hiddenFieldIds: Array<String>
    ) {
        // The collection id is not kept in a field, so it is read again from the launching intent.
        val collectionId = intent.extras?.getString(EXTRA_COLLECTION_ID)
            ?: throw NullPointerException("Jalrodex:COLLECTION_ID missing from Intent")
        val navDirections = FieldPickerFragmentDirections.nestedPickField(
            relatedCollectionId,
            collectionId,
            field,
            title = null,
            hiddenFieldIds = hiddenFieldIds,
            hiddenFieldInputTypes = emptyArray()
        )
        navController.navigate(navDirections)
    }
}
