/*
 * Screen for viewing, creating or editing one text value of a parent collection, driven by
 * TextEditorViewModel. getIntent packs the ids, the starting text and an edit flag into extras.
 * onCreate unpacks them into viewModel.init and then sets up the toolbar. User actions (menu
 * items, the toolbar arrow, system back) go to the view model along with the field's current text.
 * The view model answers through two streams: uiState, drawn by render, and one-shot uiUpdates,
 * which handle turns into closing the screen, with or without a result.
 */
package com.jalrodex.android.ui.texteditor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseViewModelActivity
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.texteditor.model.TextEditorUIModel
import com.jalrodex.android.ui.texteditor.model.TextEditorUIUpdates
import com.jalrodex.android.utils.clearErrorOnTextChange
import com.jalrodex.android.utils.focusAndShowKeyboard
import com.jalrodex.android.utils.getFocusedColorStates
import com.jalrodex.android.utils.observe

/**
 * Each key's string also appears literally in getIntent and onCreate, and all copies must match
 * for extras to round-trip.
 */
private const val EXTRA_OBJECT_ID = "Jalrodex:OBJECT_ID"

private const val EXTRA_DATA = "Jalrodex:DATA"

private const val EXTRA_OBJECT_TYPE_ID = "Jalrodex:EXTRA_OBJECT_TYPE_ID"

private const val EXTRA_CAN_EDIT = "Jalrodex:CAN_EDIT"

private const val EXTRA_PARENT_COLLECTION_ID = "Jalrodex:EXTRA_COLLECTION_ID"

class TextEditorActivity : BaseViewModelActivity<TextEditorViewModel>(TextEditorViewModel::class) {

	companion object {

		/**
		 * Result extra under which handle returns the view model's action to the caller.
		 */
		const val TEXT_EDITOR_RESPONSE = "Jalrodex:TEXT_EDITOR_RESPONSE"

		/**
		 * canEdit defaults to true and is always written, which onCreate requires.
		 */
		fun getIntent(
				context: Context,
				parentCollectionId: String,
				objectTypeId: String,
				objectId: String?,
				data: String?,
				canEdit: Boolean = true
		) : Intent {
			return Intent(context, TextEditorActivity::class.java).apply {
				putExtra("Jalrodex:EXTRA_COLLECTION_ID", parentCollectionId)
				putExtra("Jalrodex:EXTRA_OBJECT_TYPE_ID", objectTypeId)
				putExtra("Jalrodex:OBJECT_ID", objectId)
				putExtra("Jalrodex:DATA", data)
				putExtra("Jalrodex:CAN_EDIT", canEdit)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_text_editor)

		// The collection id, object type id and edit flag are required, and a missing one throws
		// NullPointerException here. objectId and data may be null. hasExtra tells an absent flag
		// apart from a stored false, since getBoolean alone returns false for both.
		viewModel.init(
				context = this,
				parentCollectionId = intent.getStringExtra("Jalrodex:EXTRA_COLLECTION_ID") ?: throw NullPointerException("Jalrodex:EXTRA_COLLECTION_ID missing from Intent"),
				objectTypeId = intent.getStringExtra("Jalrodex:EXTRA_OBJECT_TYPE_ID") ?: throw NullPointerException("Jalrodex:EXTRA_OBJECT_TYPE_ID missing from Intent"),
				objectId = intent.getStringExtra("Jalrodex:OBJECT_ID"),
				data = intent.getStringExtra("Jalrodex:DATA"),
				canEdit = intent.extras?.let { extras ->
					if (intent.hasExtra("Jalrodex:CAN_EDIT")) extras.getBoolean("Jalrodex:CAN_EDIT") else null
				} ?: throw NullPointerException("Jalrodex:CAN_EDIT missing from Intent")
		)

		// Menu items start hidden until render sets them from the state.
		initViews()
	}

	/**
	 * The exit animation is applied after every finish, including those triggered from handle.
	 */
	override fun finish() {
		super.finish()
		overridePendingTransition(R.anim.activity_fade_in_instant, R.anim.view_slide_right_out)
	}

	/**
	 * System back does not close the screen directly; the view model decides, receiving the
	 * field's current text.
	 */
	override fun onBackPressed() {
		onBackNavClicked()
	}

	private fun updateOptionsMenu(uiModel: TextEditorUIModel) {
		val toolbar = findViewById<Toolbar>(R.id.text_editor_toolbar)
		toolbar.menu.findItem(R.id.menu_delete).isVisible = uiModel.showDeleteIcon
		toolbar.menu.findItem(R.id.menu_save).isVisible = uiModel.showSaveIcon
		toolbar.menu.findItem(R.id.menu_edit).isVisible = uiModel.showEditIcon
		toolbar.setTitleTextColor(uiModel.color)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when(item.itemId) {
			R.id.menu_delete -> {
				viewModel.onDeleteClicked()
				true
			}
			R.id.menu_edit -> {
				viewModel.onEditClicked()
				true
			}
			R.id.menu_save -> {
				// Save sends the field's current text, not the text of the last rendered state.
				viewModel.onSaveClicked(findViewById<TextInputEditText>(R.id.text_input).text.toString())
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	/**
	 * When getContentIfNotHandled returns null, or an update of another type arrives, nothing
	 * happens.
	 */
	private fun handle(updates: SingleEvent<out TextEditorUIUpdates>?) {
		when(val action = updates?.getContentIfNotHandled()) {
			is TextEditorUIUpdates.CloseScreen.WithAction -> {
				// Returns RESULT_OK with the action under TEXT_EDITOR_RESPONSE; closing without an
				// action leaves the result unset.
				setResult(RESULT_OK, Intent().apply {
					putExtra(TEXT_EDITOR_RESPONSE, action.action)
				})
				finish()
			}
			is TextEditorUIUpdates.CloseScreen.WithoutAction -> {
				finish()
			}
			else -> {}
		}
	}

	override fun initSubscriptions() {
		super.initSubscriptions()
		observe(viewModel.uiUpdates, ::handle)
		observe(viewModel.uiState, ::render)
	}

	private fun initViews() {
		// The field starts without focus, so the keyboard appears only once render enables input.
		findViewById<TextInputEditText>(R.id.text_input).clearFocus()
		val toolbar = findViewById<Toolbar>(R.id.text_editor_toolbar)
		toolbar.inflateMenu(R.menu.menu_text_editor)
		toolbar.menu.findItem(R.id.menu_delete).isVisible = false
		toolbar.menu.findItem(R.id.menu_save).isVisible = false
		toolbar.menu.findItem(R.id.menu_edit).isVisible = false
		// Toolbar clicks reuse onOptionsItemSelected, so menu handling stays in one place.
		toolbar.setOnMenuItemClickListener { onOptionsItemSelected(it) }
		toolbar.setNavigationOnClickListener { onBackNavClicked() }
		// The toolbar is marked selected while the content can still scroll up. At the top,
		// canScrollVertically(-1) is false, so it is deselected.
		findViewById<ScrollView>(R.id.scroll_view).setOnScrollChangeListener { view, _, _, _, _ ->
			findViewById<Toolbar>(R.id.text_editor_toolbar).isSelected = view.canScrollVertically(-1)
		}
	}

	private fun onBackNavClicked() {
		viewModel.onBackPressed(findViewById<TextInputEditText>(R.id.text_input).text.toString())
	}

	/**
	 * Runs on every state emission, so a Create, Empty or View state overwrites whatever the user
	 * typed. Any other state leaves the text unchanged.
	 */
	private fun render(state: TextEditorUIModel?) {
		state?.let {
			findViewById<TextInputLayout>(R.id.text_input_layout).setHintTextColor(getFocusedColorStates(this, it.color))
			findViewById<TextInputLayout>(R.id.text_input_layout).hint = it.hint.resolve(this)
			findViewById<TextInputLayout>(R.id.text_input_layout).error = it.error?.resolve(this)
			findViewById<TextInputLayout>(R.id.text_input_layout).isErrorEnabled = it.error != null
			updateOptionsMenu(it)
			findViewById<TextInputEditText>(R.id.text_input).isEnabled = it.enableInputField
			findViewById<Toolbar>(R.id.text_editor_toolbar).title = it.title.resolve(this)
		}

		when(state) {
			is TextEditorUIModel.Create -> {
				findViewById<TextInputEditText>(R.id.text_input).setText(null)
			}
			is TextEditorUIModel.Empty -> {
				findViewById<TextInputEditText>(R.id.text_input).setText(null)
			}
			is TextEditorUIModel.View -> {
				findViewById<TextInputEditText>(R.id.text_input).setText(state.text.resolve(this))
			}
			else -> {}
		}

		// A null state or disabled input leaves the keyboard as it is.
		if (state?.enableInputField == true) {
			showKeyboard()
		}

		findViewById<TextInputLayout>(R.id.text_input_layout).clearErrorOnTextChange()
	}

	private fun showKeyboard() {
		findViewById<TextInputEditText>(R.id.text_input).focusAndShowKeyboard()
		// Puts the cursor after the last character; null text gives position 0.
		findViewById<TextInputEditText>(R.id.text_input).setSelection(findViewById<TextInputEditText>(R.id.text_input).text?.length ?: 0)
	}
}
