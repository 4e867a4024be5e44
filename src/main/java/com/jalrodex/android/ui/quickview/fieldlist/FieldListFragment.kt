/*
 * Shows one object's fields, or a blank form, as a data-bound list, and turns the view model's
 * state and one-shot events into screen changes. onCreate sets the view model up from the
 * arguments. initViews wires the toolbar, list and button, and initSubscriptions observes four
 * streams that redraw the rows, switch edit mode and open other screens or sheets. Pickers and
 * editors are started with their own request codes, and onActivityResult passes each answer back
 * to the matching view model method. Edit mode and reloads travel up the parent fragments to the
 * tab host, and the adapter swaps Loading rows for their fields once resolved.
 */
package com.jalrodex.android.ui.quickview.fieldlist

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.jalrodex.android.BR
import com.jalrodex.android.R
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.databinding.ListItemFieldsCheckBinding
import com.jalrodex.android.ui.actions.ActionsBottomSheet
import com.jalrodex.android.ui.base.BaseViewModelFragment
import com.jalrodex.android.ui.base.FragmentHandler
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.fields.model.FieldUIModel
import com.jalrodex.android.ui.base.fields.model.FieldsUIModel
import com.jalrodex.android.ui.base.fields.model.FieldsUIUpdate
import com.jalrodex.android.ui.base.model.SnackbarUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.datetime.DateTimePickerActivity
import com.jalrodex.android.ui.dropdownlist.DropdownListActivity
import com.jalrodex.android.ui.dropdownlist.model.DropdownListSelectionResult
import com.jalrodex.android.ui.editfields.EditFieldsActivity
import com.jalrodex.android.ui.editfields.Mode
import com.jalrodex.android.ui.home.calllogger.CallLoggerActivity
import com.jalrodex.android.ui.list.ListActivity
import com.jalrodex.android.ui.quickview.QuickViewActivity
import com.jalrodex.android.ui.quickview.QuickViewFragment
import com.jalrodex.android.ui.quickview.QuickViewTabCallback
import com.jalrodex.android.ui.quickview.dialog.IMAGE_SELECTOR_TAG
import com.jalrodex.android.ui.quickview.dialog.ImageSelectorBottomSheet
import com.jalrodex.android.ui.quickview.dialog.model.ImageOption
import com.jalrodex.android.ui.quickview.fieldlist.model.FieldEditingUIModel
import com.jalrodex.android.ui.quickview.fieldlist.model.FieldListUIUpdate
import com.jalrodex.android.ui.quickview.model.QuickViewMode
import com.jalrodex.android.ui.subscriptioneditor.model.SubscriptionEditorResult
import com.jalrodex.android.ui.subscriptioneditor.SubscriptionEditorActivity
import com.jalrodex.android.ui.tasks.createtask.CreateTaskActivity
import com.jalrodex.android.ui.tasks.taskdialog.AddTaskBottomSheet
import com.jalrodex.android.utils.DataBindingAdapterDiff
import com.jalrodex.android.utils.DataBindingViewHolder
import com.jalrodex.android.utils.applyIconTint
import com.jalrodex.android.utils.createFileUri
import com.jalrodex.android.utils.observe
import com.jalrodex.android.utils.setPaddingDecoration
import com.selderen.dev.androidutils.ext.hideKeyboard
import com.selderen.dev.androidutils.ext.toggleVisibility
import java.time.ZonedDateTime

/**
 * Argument keys written by the companion factories. onCreate reads them to set up the view model,
 * and renderEditing reads the object id and overview flag again to choose what the toolbar and
 * button show.
 */
private const val EXTRA_COLLECTION_ID = "Jalrodex:COLLECTION_ID"
private const val EXTRA_PARENT_COLLECTION_ID = "Jalrodex:PARENT_COLLECTION_ID"
private const val EXTRA_OBJECT_ID = "Jalrodex:OBJECT_ID"
private const val EXTRA_IS_OVERVIEW = "Jalrodex:IS_OVERVIEW"
private const val EXTRA_IS_WIDGET_CREATE = "Jalrodex:IS_WIDGET_CREATE"

/**
 * Request codes for the screens started with startActivityForResult. onActivityResult matches on
 * them, so each must stay distinct. The three date codes open the same picker and exist only to
 * route its answer to the date-time, date-only or timezone setter.
 */
private const val REQUEST_CODE_DROPDOWN_LIST = 654
private const val REQUEST_CODE_LIST = 655
private const val REQUEST_CODE_DATETIME = 656
private const val REQUEST_CODE_DATEONLY = 657
private const val REQUEST_CODE_TIMEZONE = 658
private const val REQUEST_CODE_GALLERY_IMAGE = 659
private const val REQUEST_CODE_EDIT_FIELDS = 660
/**
 * Key the date-time picker is asked to answer under; onActivityResult reads a ZonedDateTime back
 * from it for all three date codes.
 */
private const val RESPONSE_KEY_DATETIMEZONE = "RESPONSE_KEY_DATETIMEZONE"

private const val REQUEST_CODE_ADD_TASK = 9006
/**
 * The phone code is matched before the result code is checked, because returning from the dialer
 * is reported whatever its result.
 */
private const val REQUEST_CODE_PHONE = 9007
private const val REQUEST_CODE_SUBSCRIPTIONS = 9008

/**
 * Tags for sheets shown in childFragmentManager. Each show method returns early while a sheet with
 * its tag is attached, so a quick double tap opens only one.
 */
private const val ACTIONS_DIALOG_TAG = "Jalrodex:ACTION_BOTTOM_SHEET"
private const val TASKS_DIALOG_TAG = "Jalrodex:ADD_TAGS"

/**
 * One page of the quick view: the Overview (profile header and overview fields) or the Details
 * (every field, titled with the object's label) of one object, or the form for a new object or a
 * new related (widget) object. The toolbar's pencil toggles edit mode; the check saves.
 */
class FieldListFragment : BaseViewModelFragment<FieldListViewModel>(FieldListViewModel::class), FragmentHandler,
    ActionsBottomSheet.ActionsBottomSheetCallback {

    companion object {
        /**
         * Page for an existing object. isOverview picks the Overview or Details page;
         * renderEditing also reads it and keeps the settings item off the Overview.
         */
        fun createFragment(parentCollectionId: String, collectionId: String, objectId: String, isOverview: Boolean) =
            FieldListFragment().apply {
                arguments = bundleOf(
                    EXTRA_PARENT_COLLECTION_ID to parentCollectionId,
                    EXTRA_COLLECTION_ID to collectionId,
                    EXTRA_OBJECT_ID to objectId,
                    EXTRA_IS_OVERVIEW to isOverview
                )
            }

        /**
         * The form for a new object; no object id is put, which is what tells [onCreate] to create.
         */
        fun createFragmentForCreation(parentCollectionId: String, collectionId: String, isWidgetCreation: Boolean) =
            FieldListFragment().apply {
                // isWidgetCreation is read back when the new object is saved: when true, refresh
                // finishes the activity with the new id instead of reloading the tabs.
                arguments = bundleOf(
                    EXTRA_PARENT_COLLECTION_ID to parentCollectionId,
                    EXTRA_COLLECTION_ID to collectionId,
                    EXTRA_IS_WIDGET_CREATE to isWidgetCreation
                )
            }
    }

    /**
     * Lazy, so it is built on first use with this fragment and its view model; the fragment
     * reference lets row callbacks post to its view.
     */
    private val adapter by lazy { FieldListAdapter(this, viewModel) }

    /**
     * Where the camera writes the picture; set right before the camera is opened.
     */
    private var cameraImageUri: Uri? = null

    /**
     * Registered in a property initializer so the launcher exists before the fragment is started,
     * as the Activity Result API requires. The contract only reports whether a picture was saved,
     * so the target URI is kept in cameraImageUri.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val uri = cameraImageUri
        // Backing out of the camera gives false, and then the profile image stays as it was.
        if (saved == true && uri != null) {
            viewModel.onProfileImageCaptured(requireContext(), uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        // The factories always put both collection ids, so a missing one means the fragment was
        // built some other way; it fails at once instead of showing an empty page.
        val parentCollectionId = arguments.getString(EXTRA_PARENT_COLLECTION_ID)
            ?: throw NullPointerException("$EXTRA_PARENT_COLLECTION_ID missing from Fragment arguments")
        val collectionId = arguments.getString(EXTRA_COLLECTION_ID)
            ?: throw NullPointerException("$EXTRA_COLLECTION_ID missing from Fragment arguments")
        // Only createFragment puts an object id; without one the page is a creation form.
        val objectId = arguments.getString(EXTRA_OBJECT_ID)
        if (objectId != null) {
            viewModel.init(requireContext(), parentCollectionId, collectionId, objectId, arguments.getBoolean(EXTRA_IS_OVERVIEW))
        } else {
            viewModel.initForCreate(requireContext(), parentCollectionId, collectionId, arguments.getBoolean(EXTRA_IS_WIDGET_CREATE))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_quick_view_field_list, container, false)
    }

    override fun initViews() {
        // The menu belongs to this toolbar rather than the activity's options menu, so item clicks
        // are routed into onOptionsItemSelected by hand.
        requireView().findViewById<Toolbar>(R.id.fields_toolbar).apply {
            inflateMenu(R.menu.menu_quick_view_field_list)
            setOnMenuItemClickListener { onOptionsItemSelected(it) }
            setNavigationOnClickListener {
                // Unsaved changes are handled by the view model first; otherwise the screen closes.
                if (!viewModel.onBackNavigation()) {
                    requireActivity().finish()
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.fields_rv).apply {
            adapter = this@FieldListFragment.adapter
            setPaddingDecoration(0, bottomDecorationPadding)
            // The app bar's elevation follows the list's scroll position once the list is laid out.
            post(ToolbarScrollRunnable(this@FieldListFragment))
        }

        // The button is shown only for an existing object outside edit mode; renderEditing toggles
        // it.
        requireView().findViewById<FloatingActionButton>(R.id.fields_fab).setOnClickListener {
            viewModel.onActionFABClicked()
        }
    }

    override fun initSubscriptions() {
        // uiModel redraws the title, colours and rows. editing drives the pencil, settings item,
        // button and keyboard. uiUpdates and fieldUIUpdates carry one-shot requests to open
        // screens, sheets or dialogs.
        super.initSubscriptions()
        observe(viewModel.uiModel, ::render)
        observe(viewModel.editing, ::renderEditing)
        observe(viewModel.uiUpdates, ::handle)
        observe(viewModel.fieldUIUpdates, ::handleFieldUIUpdates)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_edit -> {
                viewModel.onEditMenuClicked()
                true
            }
            R.id.menu_settings -> {
                viewModel.onSettingsClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * True means the view model took the back press itself; false lets the host go back, just as
     * the toolbar's navigation button finishes the activity.
     */
    override fun onBackPressed(): Boolean = viewModel.onBackNavigation()

    /**
     * A list with one entry, since this page holds the custom fields of a single object.
     */
    override fun getCustomFieldsForCurrentObject(): List<List<Field>> = listOf(viewModel.getAllCustomFields())

    /**
     * Every screen here is started with startActivityForResult except the camera, which answers
     * through takePicture instead.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The phone app gives no result worth reading; coming back from it is the end of the call.
        if (requestCode == REQUEST_CODE_PHONE) {
            viewModel.onCallEnded()
            return
        }
        // Every other screen is ignored when cancelled, so the field keeps its value.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Dropdown and list answers without their extra are skipped, leaving the field's
            // selection unchanged.
            REQUEST_CODE_DROPDOWN_LIST -> data?.getParcelableExtra<DropdownListSelectionResult>(DropdownListActivity.KEY_SELECTION_RESULT)
                ?.let { viewModel.onCollectionFieldItemsSelected(it) }
            REQUEST_CODE_LIST -> data?.getStringArrayListExtra(ListActivity.KEY_SELECTION_RESULT)
                ?.let { viewModel.onListFieldItemsSelected(it) }
            // Date answers are passed on even when the extra is missing or not a ZonedDateTime;
            // the setter then receives null.
            REQUEST_CODE_DATETIME -> viewModel.onDateTimeFieldSet(data?.getSerializableExtra(RESPONSE_KEY_DATETIMEZONE) as? ZonedDateTime)
            REQUEST_CODE_DATEONLY -> viewModel.onDateOnlyFieldSet(data?.getSerializableExtra(RESPONSE_KEY_DATETIMEZONE) as? ZonedDateTime)
            REQUEST_CODE_TIMEZONE -> viewModel.onTimezoneFieldSet(data?.getSerializableExtra(RESPONSE_KEY_DATETIMEZONE) as? ZonedDateTime)
            // A gallery pick goes to the same method as a camera picture, with the chosen content
            // URI in place of the camera's file URI.
            REQUEST_CODE_GALLERY_IMAGE -> data?.data?.let { viewModel.onProfileImageCaptured(requireContext(), it) }
            // Only the OK result matters here; no extras are read.
            REQUEST_CODE_EDIT_FIELDS -> viewModel.onEditFieldsDone()
            // The editor's outcome becomes a snackbar in the collection's colour, its string
            // resource filled with the quantity and subscription name.
            REQUEST_CODE_SUBSCRIPTIONS -> data?.getParcelableExtra<SubscriptionEditorResult>("Jalrodex:SUBSCRIPTION_RESULT")?.let {
                displaySnackbar(
                    SnackbarUIModel(
                        message = TextUIModel.Resource(it.stringRes, it.qty, it.subscriptionName),
                        colorRes = viewModel.requireCollectionConfig().colorRes
                    )
                )
            }
        }
    }

    private fun render(uiModel: FieldsUIModel?) {
        // A null model leaves the screen as it is.
        uiModel ?: return
        requireView().findViewById<Toolbar>(R.id.fields_toolbar).apply {
            // A WithFieldTitle title is a field, and a null one leaves the toolbar untitled; a
            // WithTextTitle is resolved against the context. The collection colour tints both the
            // title and the button.
            title = when (uiModel) {
                is FieldsUIModel.WithFieldTitle -> uiModel.title?.value
                is FieldsUIModel.WithTextTitle -> uiModel.title.resolve(requireContext())
            }
            setTitleTextColor(uiModel.collectionColor)
        }
        requireView().findViewById<FloatingActionButton>(R.id.fields_fab).backgroundTintList =
            ColorStateList.valueOf(uiModel.collectionColor)
        // The new rows are compared with the current ones through FieldDiffCallback.
        adapter.submitList(uiModel.fields)
    }

    /**
     * isObject repeats onCreate's test: an object id in the arguments means an existing object, so
     * a creation form never shows settings or the button. For example, the Details page of an
     * object not being edited shows both. Once editing starts, both hide and the first input takes
     * focus.
     */
    private fun renderEditing(editing: FieldEditingUIModel?) {
        editing ?: return
        val isEditing = editing is FieldEditingUIModel.CanEdit.Editing
        val isObject = requireArguments().getString(EXTRA_OBJECT_ID) != null
        val menu = requireView().findViewById<Toolbar>(R.id.fields_toolbar).menu

        menu.findItem(R.id.menu_edit)?.apply {
            // The pencil is hidden unless editing is a CanEdit; a CanEdit state supplies the icon
            // and the colour resource used to tint it.
            isVisible = editing is FieldEditingUIModel.CanEdit
            if (editing is FieldEditingUIModel.CanEdit) {
                setIcon(editing.iconDrawable)
                applyIconTint(ContextCompat.getColor(requireContext(), editing.iconColor))
            }
        }
        // The displayed fields can be chosen for the Details page only, and not mid-edit.
        menu.findItem(R.id.menu_settings)?.apply {
            isVisible = isObject && !isEditing && !requireArguments().getBoolean(EXTRA_IS_OVERVIEW)
            applyIconTint(ContextCompat.getColor(requireContext(), R.color.color_toolbar_icon_tint))
        }
        requireView().findViewById<FloatingActionButton>(R.id.fields_fab).toggleVisibility(isObject && !isEditing)

        // Must run before focusFirstInput, whose posted search only accepts inputs that are
        // enabled and focusable.
        adapter.setEditing(isEditing)
        // Only an object shown in tabs has a tab bar to hide; a creation form has none.
        if (isObject) enabledEditMode(isEditing, parentFragment)

        if (isEditing) {
            focusFirstInput()
        } else {
            requireActivity().hideKeyboard()
        }
    }

    /**
     * Puts the cursor in the first text field on screen, once the rows have been rebound.
     */
    private fun focusFirstInput() {
        // Only rows attached at that moment are searched, so an input scrolled off screen is never
        // picked; if none qualifies, nothing gets focus. The focusing itself is posted again so it
        // runs after the search.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.fields_rv)
        recyclerView.post {
            (0 until recyclerView.childCount)
                .mapNotNull { recyclerView.getChildAt(it).findViewById<TextInputEditText>(R.id.value_et) }
                .firstOrNull { it.isEnabled && it.isFocusable }
                ?.let { recyclerView.post(FocusAndShowKeyboardRunnable(it)) }
        }
    }

    /** Looks for a parent that implements [QuickViewTabCallback]; nothing happens if none does. */
    private fun enabledEditMode(enabled: Boolean, parent: Fragment?) {
        // The walk follows parentFragment links upward and the nearest callback wins, so a host
        // further up is never told.
        if (parent is QuickViewTabCallback) {
            parent.enabledEditMode(enabled)
        } else if (parent != null) {
            enabledEditMode(enabled, parent.parentFragment)
        }
    }

    /**
     * Same upward walk as enabledEditMode: the nearest QuickViewTabCallback reloads with the given
     * object id, and without one nothing happens.
     */
    private fun refreshParent(newObjectId: String, parent: Fragment?) {
        if (parent is QuickViewTabCallback) {
            parent.refresh(newObjectId)
        } else if (parent != null) {
            refreshParent(newObjectId, parent.parentFragment)
        }
    }

    /**
     * After a widget creation the activity finishes with the new id even when it is null; any
     * other save reloads the tab host, and only once an id exists.
     */
    private fun refresh(newObjectId: String?, isWidgetCreate: Boolean) {
        if (isWidgetCreate) {
            // The widget that asked for the new record reads its id from the result.
            requireActivity().setResult(
                Activity.RESULT_OK,
                Intent().putExtra(QuickViewActivity.RESULT_EXTRA_OBJECT_ID, newObjectId)
            )
            requireActivity().finish()
        } else if (newObjectId != null) {
            refreshParent(newObjectId, parentFragment)
        }
    }

    private fun handle(update: SingleEvent<FieldListUIUpdate>?) {
        update?.contentIfNotHandled?.let {
            // Most events map to one call. NotifyDataChanged redraws a single row by index.
            // ShowProgressIndicator toggles a full-screen overlay, separate from the loading
            // container. ExitWithDeleteResult requires the host activity to implement
            // QuickViewFragment.FragmentCallback, or the cast throws. The subscription editor and
            // create-task screens are started for result with this fragment as parent.
            when (it) {
                FieldListUIUpdate.SelectImageFromGalleryOrCamera -> showImageSelector()
                is FieldListUIUpdate.Refresh -> refresh(it.newObjectId, it.isWidgetCreate)
                is FieldListUIUpdate.RefreshQuickView -> refreshParent(it.objectId, parentFragment)
                is FieldListUIUpdate.NotifyDataChanged -> adapter.notifyItemChanged(it.index)
                FieldListUIUpdate.CloseScreen -> requireActivity().finish()
                is FieldListUIUpdate.ShowLoadingView -> {
                    // The loading container and the list always take opposite visibility, so one
                    // of them shows at a time.
                    requireView().findViewById<View>(R.id.loading_container).toggleVisibility(it.visible)
                    requireView().findViewById<RecyclerView>(R.id.fields_rv).toggleVisibility(!it.visible)
                }
                is FieldListUIUpdate.ShowProgressIndicator ->
                    requireView().findViewById<View>(R.id.full_screen_loading).toggleVisibility(it.isVisible)
                is FieldListUIUpdate.ShowDropdownEditor -> SubscriptionEditorActivity.launchActivity(
                    parent = this,
                    requestCode = REQUEST_CODE_SUBSCRIPTIONS,
                    subscriptionId = it.subscriptionId,
                    parentCollectionId = it.parentCollectionId,
                    objectIds = arrayListOf(it.objectId),
                    groupId = null
                )
                is FieldListUIUpdate.ShowActionsBottomSheet -> showActionsBottomSheet(it.collectionId)
                is FieldListUIUpdate.ShowCallLogger ->
                    CallLoggerActivity.launchActivity(requireActivity(), it.collectionId, it.objectId, it.direction)
                is FieldListUIUpdate.ExitWithDeleteResult ->
                    (requireActivity() as QuickViewFragment.FragmentCallback).onDeleteObject(it.objectId)
                is FieldListUIUpdate.ShowAddTaskDialog -> showAddTaskDialog(it.collectionId, it.objectLabel)
                is FieldListUIUpdate.ShowCreateTaskScreen -> CreateTaskActivity.launchActivity(
                    this, REQUEST_CODE_ADD_TASK, it.collectionId, it.taskType, setOf(it.objectId), it.objectLabel
                )
                is FieldListUIUpdate.ShowPhoneApp -> try {
                    // ACTION_DIAL opens the dialer with the number filled in but places no call;
                    // the return lands under REQUEST_CODE_PHONE.
                    startActivityForResult(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${it.phoneNumber}")), REQUEST_CODE_PHONE)
                } catch (e: ActivityNotFoundException) {
                    // No app on the device handles this request.
                }
                is FieldListUIUpdate.ShowEditFieldsScreen ->
                    EditFieldsActivity.launchActivityForResult(this, it.parentCollectionId, Mode.Details, REQUEST_CODE_EDIT_FIELDS)
                is FieldListUIUpdate.CopyToClipboard -> {
                    // The text serves as both the clip's label and its content; without a
                    // clipboard service nothing is copied.
                    val clipboard = ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)
                    clipboard?.setPrimaryClip(ClipData.newPlainText(it.text, it.text))
                }
            }
        }
    }

    private fun handleFieldUIUpdates(update: SingleEvent<FieldsUIUpdate>?) {
        update?.contentIfNotHandled?.let {
            // Field pickers. The list screen lets a single-select field be cleared, while a
            // multi-select one is launched with no-selection off. The dropdown list pages through
            // another collection's objects, filtered by the field's condition. The three date
            // kinds share launchDateTimePicker and differ only in request code. ShowObject opens a
            // separate quick view of the linked object, started without expecting a result.
            when (it) {
                is FieldsUIUpdate.ShowListScreen -> ListActivity.launchActivity(
                    this,
                    REQUEST_CODE_LIST,
                    it.title.resolve(requireContext()),
                    it.parentCollectionId,
                    items = it.options,
                    options = it.colors,
                    selectedIds = it.selectedIds,
                    allowMultiSelect = it.allowMultiSelect,
                    allowNoSelect = !it.allowMultiSelect
                )
                is FieldsUIUpdate.ShowDropdownListScreen -> DropdownListActivity.launchActivityForResult(
                    parent = this,
                    requestCode = REQUEST_CODE_DROPDOWN_LIST,
                    collectionId = it.subscriptionId,
                    parentCollectionId = it.parentCollectionId,
                    condition = it.condition,
                    selectedIds = it.selectedIds,
                    allowMultiSelect = it.allowMultiSelect,
                    allowNoSelect = it.allowNoSelect,
                    withPaging = true
                )
                is FieldsUIUpdate.ShowDateTimePickerScreen ->
                    launchDateTimePicker(it.title, it.parentCollectionId, it.mode, it.time, REQUEST_CODE_DATETIME)
                is FieldsUIUpdate.ShowDateOnlyPickerScreen ->
                    launchDateTimePicker(it.title, it.parentCollectionId, it.mode, it.time, REQUEST_CODE_DATEONLY)
                is FieldsUIUpdate.ShowTimezonePickerScreen ->
                    launchDateTimePicker(it.title, it.parentCollectionId, it.mode, it.time, REQUEST_CODE_TIMEZONE)
                is FieldsUIUpdate.ShowObject -> startActivity(
                    QuickViewActivity.getIntent(
                        parent = requireActivity(),
                        collectionId = it.parentCollectionId,
                        parentCollectionId = it.parentCollectionId,
                        mode = QuickViewMode.Show(it.objectId)
                    )
                )
            }
        }
    }

    /**
     * With no current value the picker starts at the present moment in the system default time
     * zone.
     */
    private fun launchDateTimePicker(title: TextUIModel, collectionId: String, mode: Int, time: ZonedDateTime?, requestCode: Int) {
        val intent = DateTimePickerActivity.getIntent(
            context = requireContext(),
            responseKey = RESPONSE_KEY_DATETIMEZONE,
            title = title.resolve(requireContext()),
            collectionId = collectionId,
            pickerMode = mode,
            extraTime = time ?: ZonedDateTime.now()
        )
        startActivityForResult(intent, requestCode)
    }

    private fun showImageSelector() {
        if (childFragmentManager.findFragmentByTag(IMAGE_SELECTOR_TAG) != null) return
        ImageSelectorBottomSheet.createFragment { option ->
            when (option) {
                // createFileUri supplies the file the camera writes to. Its URI is stored first,
                // since the TakePicture callback only learns whether a picture was saved.
                ImageOption.CAMERA -> requireContext().createFileUri().let {
                    cameraImageUri = it
                    takePicture.launch(it)
                }
                ImageOption.GALLERY -> startActivityForResult(
                    Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                    REQUEST_CODE_GALLERY_IMAGE
                )
                // Removal needs no other screen, so the view model is told at once.
                ImageOption.REMOVE_IMAGE -> viewModel.onProfileImageRemoved()
            }
        }.show(childFragmentManager, IMAGE_SELECTOR_TAG)
    }

    private fun showActionsBottomSheet(collectionId: String) {
        if (childFragmentManager.findFragmentByTag(ACTIONS_DIALOG_TAG) != null) return
        // The action picked in the sheet reaches viewModel.handleAction through
        // FieldListActionHandler.
        ActionsBottomSheet.createFragment(collectionId, true, FieldListActionHandler(viewModel))
            .show(childFragmentManager, ACTIONS_DIALOG_TAG)
    }

    private fun showAddTaskDialog(collectionId: String, objectLabel: String) {
        if (childFragmentManager.findFragmentByTag(TASKS_DIALOG_TAG) != null) return
        // objectLabel is captured here so the view model gets it back with the chosen task type.
        AddTaskBottomSheet.createFragment(collectionId) { taskType ->
            viewModel.onTaskTypeSelected(taskType, objectLabel)
        }.show(childFragmentManager, TASKS_DIALOG_TAG)
    }

    /**
     * Rows use the layout their model names. A Loading row shows its resolved field once there is
     * one, and asks to be redrawn when it resolves.
     */
    class FieldListAdapter(val fragment: FieldListFragment, private val viewModel: FieldListViewModel) :
        DataBindingAdapterDiff<FieldUIModel, FieldListViewModel>(FieldDiffCallback, viewModel) {

        /**
         * Kept apart from the models so rows bound later, including rows of a newly submitted
         * list, take the current mode in onBindViewHolder.
         */
        private var editing = false

        /**
         * Turns edit mode on or off for every row; the rows rebind through their own notification.
         */
        fun setEditing(isEditing: Boolean) {
            editing = isEditing
            // A Loading row's resolved field receives the flag; while unresolved, the Loading
            // model itself does.
            currentList.forEach { it.shown().isEditing = isEditing }
        }

        /**
         * The shown model's layout id doubles as view type, so rows with different layouts never
         * share a holder and a resolved Loading row switches to its field's layout.
         */
        override fun getItemViewType(position: Int): Int = getItem(position).shown().layout

        override fun onBindViewHolder(holder: DataBindingViewHolder<FieldUIModel, FieldListViewModel>, position: Int) {
            val item = getItem(position)
            val shown = item.shown()
            shown.isEditing = editing
            // DataBindingViewHolder sets only the item and the view model; the rows call back
            // through their listener.
            holder.binding.setVariable(BR.listener, viewModel)
            holder.bind(shown, viewModel)

            if (shown is FieldUIModel.Loading) {
                // The old observer for this binding is removed first so a rebound holder never
                // keeps two; the new callback redraws the row once the field resolves.
                shown.fieldObservable.removeObserver(holder.binding)
                shown.fieldObservable.addObserver(holder.binding, FieldListItemChangedCallback(this, holder))
            }
            (holder.binding as? ListItemFieldsCheckBinding)?.let {
                // Each bind gives the overlay a listener tied to this row's binding, so a recycled
                // holder flips its own checkbox.
                it.touchOverlay.setOnClickListener(CheckBoxClickListener(it))
            }
        }

        /**
         * A Loading model stands in for its field: the resolved field is shown once set, otherwise
         * the Loading model itself.
         */
        private fun FieldUIModel.shown(): FieldUIModel =
            if (this is FieldUIModel.Loading) resolvedField ?: this else this
    }

    /**
     * Fields are matched by id; in-place edits change the models themselves and are announced by
     * index, so contents compare by equality only.
     */
    private object FieldDiffCallback : DiffUtil.ItemCallback<FieldUIModel>() {
        /**
         * Class is compared as well as id: a Loading model and a resolved field with the same
         * fieldId count as different items, so the row is replaced rather than rebound.
         */
        override fun areItemsTheSame(oldItem: FieldUIModel, newItem: FieldUIModel) =
            oldItem::class == newItem::class && oldItem.fieldId == newItem.fieldId

        override fun areContentsTheSame(oldItem: FieldUIModel, newItem: FieldUIModel) = oldItem == newItem
    }
}
