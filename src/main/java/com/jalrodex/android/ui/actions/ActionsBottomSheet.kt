/*
 * Shows a bottom-sheet dialog with a three-column grid of actions for a collection and reports the
 * tapped ActionId back to the caller. The caller builds it through createFragment, which stores
 * the selection lambda and puts the collection id and quick-view flag into the arguments. onCreate
 * reads those arguments, finds a callback that supplies the custom fields, and hands everything to
 * the view model's init. Once the view exists, each Actions state sets up the grid and loads its
 * items, and a tap forwards the id before closing the sheet.
 */
package com.jalrodex.android.ui.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalrodex.android.R
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.ui.actions.adapter.ActionsAdapter
import com.jalrodex.android.ui.actions.model.ActionId
import com.jalrodex.android.ui.actions.model.ActionsBottomSheetUIModel
import com.jalrodex.android.utils.observe
import org.koin.androidx.viewmodel.ext.android.viewModel

private const val COLLECTION_ID = "Jalrodex:COLLECTION_ID"
private const val EXTRA_IS_QUICK_VIEW = "Jalrodex:IS_QUICK_VIEW"

private const val ACTION_SPAN_COUNT = 3

class ActionsBottomSheet : BottomSheetDialogFragment() {

	private val viewModel: ActionsViewModel by viewModel()

	private lateinit var actionsAdapter: ActionsAdapter

	interface ActionsBottomSheetCallback {
		fun getCustomFieldsForCurrentObject(): List<List<Field>>
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val context = requireContext()
		// Both arguments are required, so a missing key throws at creation instead of falling back
		// to a default.
		val collectionId = requireArguments().getString(COLLECTION_ID) ?: throw NullPointerException("$COLLECTION_ID missing from Fragment arguments")

		// The key is checked with containsKey because getBoolean would quietly return false for an
		// absent key.
		if (!requireArguments().containsKey(EXTRA_IS_QUICK_VIEW)) {
			throw NullPointerException("$EXTRA_IS_QUICK_VIEW missing from Fragment arguments")
		}

		val isQuickView = requireArguments().getBoolean(EXTRA_IS_QUICK_VIEW)
		// Nearest parent fragment implementing the callback, falling back to the activity
		var fragment = this.parentFragment
		var callback: ActionsBottomSheetCallback? = null
		while (fragment != null) {
			if (fragment is ActionsBottomSheetCallback) {
				callback = fragment
				break
			} else {
				fragment = fragment.parentFragment
			}
		}

		// The activity is used only when no parent fragment implements the callback; if the
		// activity does not either, the !! below throws.
		if (callback == null && activity is ActionsBottomSheetCallback) {
			callback = activity as ActionsBottomSheetCallback
		}


		viewModel.init(context, collectionId, isQuickView, callback!!.getCustomFieldsForCurrentObject())
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.dialog_fragment_action_bottom_sheet, container, false)
	}


	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Subscribing only once the view exists matters because render reaches the RecyclerView
		// through view!!.
		initSubscriptions()
	}

	private fun initSubscriptions() {
		observe(this, viewModel.uiState, ::render)
	}

	private fun initViews(tintColor: Int) {
		// This runs on every Actions state, so each emission puts in a new adapter tinted with
		// that state's colour.
		actionsAdapter = ActionsAdapter(tintColor, ::onActionClicked)
		val layoutManager = GridLayoutManager(context, ACTION_SPAN_COUNT)

		with(view!!.findViewById<RecyclerView>(R.id.actions_recycler_view)) {
			setHasFixedSize(true)
			this.layoutManager = layoutManager
			adapter = this@ActionsBottomSheet.actionsAdapter
		}
	}

	private fun onActionClicked(actionId: ActionId) {
		// The listener is unset when the fragment was built other than through createFragment, for
		// example when it is recreated from its arguments; then a tap only dismisses.
		if (::onActionSelected.isInitialized) {
			onActionSelected.invoke(actionId)
		}
		dismiss()
	}

	private fun render(state: ActionsBottomSheetUIModel) {
		when (state) {
			is ActionsBottomSheetUIModel.Actions -> {
				initViews(state.color)
				actionsAdapter.setData(state.actions)
			}
		}
	}

	private lateinit var onActionSelected: (ActionId) -> Unit

	companion object {
		fun createFragment(collectionId: String, isQuickView: Boolean, onActionSelected: (ActionId) -> Unit): ActionsBottomSheet {
			val dialogFragment = ActionsBottomSheet()
			dialogFragment.onActionSelected = onActionSelected
			dialogFragment.arguments = bundleOf(
				COLLECTION_ID to collectionId,
				EXTRA_IS_QUICK_VIEW to isQuickView
			)
			return dialogFragment
		}
	}
}
