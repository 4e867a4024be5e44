/*
 * Hosts a screen where a collection's color field is picked, by passing user actions to a shared
 * view model and showing what it emits. initViews reads the mode stored by createArguments, passes
 * it with the context to the view model, and wires the overlay tap. The confirm item, from either
 * the options menu or the toolbar, triggers saving. State emissions repaint the toolbar, helper
 * text and field text. Update events either open ListActivity for a pick, whose result returns
 * through onActivityResult, or finish the host activity with RESULT_OK.
 */
package com.jalrodex.android.ui.home.colorfieldselector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalrodex.android.R
import com.jalrodex.android.ui.base.BaseSharedViewModelFragment
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.home.colorfieldselector.model.ColorFieldSelectorUIModel
import com.jalrodex.android.ui.home.colorfieldselector.model.ColorFieldSelectorUIUpdates
import com.jalrodex.android.ui.list.ListActivity
import com.jalrodex.android.utils.applyIconTint
import com.jalrodex.android.utils.observe
import java.io.Serializable
import java.util.Locale
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf

/**
 * Links the ListActivity launch in handle to the result check in onActivityResult; results with
 * any other code are ignored.
 */
private const val REQUEST_CODE_SELECT_COLOR_FIELD = 9005

class ColorFieldSelectorFragment :
    BaseSharedViewModelFragment<ColorFieldSelectorViewModel>(ColorFieldSelectorViewModel::class) {

    companion object {
        /**
         * Shared key between createArguments and the lookup in initViews, so arguments built any
         * other way make initViews throw.
         */
        private const val EXTRA_MODE = "Jalrodex:MODE"

        fun createArguments(mode: Mode) = bundleOf(
            EXTRA_MODE to mode
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_color_field_selector, container, false)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_confirm, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_confirm -> {
            // Saving is left to the view model; closing happens later, only if it emits
            // CloseWithSuccess.
            viewModel.onSaveColorField()
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SELECT_COLOR_FIELD && resultCode == Activity.RESULT_OK) {
            // The also block runs even when the chain yields null, so a missing or empty selection
            // list reaches the view model as null, matching allowNoSelect in the launch.
            data
                ?.getStringArrayListExtra("Jalrodex:KEY_SELECTION_RESULT")
                ?.firstOrNull()
                .also { viewModel.onColorFieldSelected(it) }
        }
    }

    override fun initViews() {
        val arguments = requireArguments()
        // Picks the bundle getter that matches the declared type of the mode argument
        val mode = (if (arguments.containsKey(EXTRA_MODE)) {
            // The branch is chosen from Mode's static class, not from the stored value's runtime
            // type.
            val modeClass: KClass<*> = Mode::class
            when {
                modeClass == Int::class -> arguments.getInt(EXTRA_MODE)
                modeClass == String::class -> arguments.getString(EXTRA_MODE)
                modeClass == CharSequence::class -> arguments.getCharSequence(EXTRA_MODE)
                modeClass == Float::class -> arguments.getFloat(EXTRA_MODE)
                modeClass == Short::class -> arguments.getShort(EXTRA_MODE)
                modeClass == Byte::class -> arguments.getByte(EXTRA_MODE)
                modeClass == Char::class -> arguments.getChar(EXTRA_MODE)
                modeClass == Boolean::class -> arguments.getBoolean(EXTRA_MODE)
                modeClass == Double::class -> arguments.getDouble(EXTRA_MODE)
                modeClass == Long::class -> arguments.getLong(EXTRA_MODE)
                // Enums take the untyped getter, and the cast to Mode below gives the type back.
                modeClass.isSubclassOf(Enum::class) -> arguments.get(EXTRA_MODE)
                modeClass == Bundle::class -> arguments.getBundle(EXTRA_MODE)
                modeClass.isSubclassOf(Parcelable::class) -> arguments.getParcelable<Parcelable>(EXTRA_MODE)
                modeClass.isSubclassOf(Serializable::class) -> arguments.getSerializable(EXTRA_MODE)
                // objectInstance is non-null only for object declarations, so any other list class
                // falls to the throw.
                modeClass.isSubclassOf(ArrayList::class) -> when (modeClass.objectInstance) {
                    is String -> arguments.getStringArrayList(EXTRA_MODE)
                    is Int -> arguments.getIntegerArrayList(EXTRA_MODE)
                    else -> throw IllegalArgumentException("Please implement extractor for type $modeClass")
                }
                else -> throw IllegalArgumentException("Please implement extractor for type $modeClass")
            }
        } else {
            // A missing key becomes null here, which the elvis below turns into a
            // NullPointerException naming the key.
            null
        }) as Mode? ?: throw NullPointerException("$EXTRA_MODE missing from Fragment arguments")

        // Must run before initSubscriptions observes state, assuming the base class calls
        // initViews first.
        viewModel.init(
            context = requireContext(),
            mode = mode
        )

        // Taps go to a covering overlay, not the text field, so the list opens instead of a
        // keyboard.
        requireView().findViewById<View>(R.id.color_field_touch_overlay).setOnClickListener {
            viewModel.onColorFieldClick()
        }
    }

    override fun initSubscriptions() {
        super.initSubscriptions()
        observe(viewModel.uiState, ::render)
        observe(viewModel.uiUpdates, ::handle)
    }

    private fun render(state: ColorFieldSelectorUIModel?) {
        state?.also {
            // Resolving needs a context, so the color only becomes an int here.
            initToolbar(it.collectionColor.resolve(requireContext()))
            initInputs(it.collectionName)
            setColorField(it.selectedColorField)
        }
    }

    private fun handle(update: SingleEvent<out ColorFieldSelectorUIUpdates>?) {
        // No branch runs when the update or its content is null.
        when (val event = update?.contentIfNotHandled) {
            is ColorFieldSelectorUIUpdates.ShowColorFieldList -> ListActivity.launchActivity(
                parent = this,
                requestCode = REQUEST_CODE_SELECT_COLOR_FIELD,
                title = event.title.resolve(requireContext()),
                parentCollectionId = event.collectionId,
                collectionColorOverride = event.collectionColor,
                items = event.list,
                allowNoSelect = true
            )
            // Lets the activity that launched this screen see the save as RESULT_OK.
            ColorFieldSelectorUIUpdates.CloseWithSuccess -> with(requireActivity()) {
                setResult(Activity.RESULT_OK)
                finish()
            }
            null -> Unit
        }
    }

    private fun initToolbar(colorValue: Int) {
        requireView().findViewById<Toolbar>(R.id.color_field_selector_toolbar).apply {
            // render may run on every state emission, so clearing first avoids stacking a new
            // confirm item each time.
            menu.clear()
            inflateMenu(R.menu.menu_confirm)
            menu.findItem(R.id.menu_confirm)?.applyIconTint(colorValue)
            // Sends toolbar clicks through the same handler as the options menu, so both confirm
            // paths call onSaveColorField.
            setOnMenuItemClickListener { onOptionsItemSelected(it) }
            setNavigationOnClickListener { requireActivity().finish() }
            setTitleTextColor(colorValue)
        }
    }

    private fun initInputs(collectionName: String) {
        requireView().findViewById<TextInputLayout>(R.id.color_field_input_layout).apply {
            // The collection name is lowercased in the default locale before formatting, so
            // "Books" appears as "books".
            helperText = getString(
                R.string.colorfieldselector_content_helper_text,
                collectionName.lowercase(Locale.getDefault())
            )
        }
    }

    private fun setColorField(colorField: String?) {
        // A null field clears the input text.
        requireView().findViewById<TextInputEditText>(R.id.color_field_input).setText(colorField)
    }
}
