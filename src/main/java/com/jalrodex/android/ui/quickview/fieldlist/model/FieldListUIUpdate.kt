/*
 * Lists, as a sealed hierarchy, the one-off commands the field list sends to its screen. These
 * cover opening other screens and the phone app, showing dialogs and sheets, refreshing, copying
 * to the clipboard and toggling loading or progress views. Singleton objects carry no data, while
 * each class carries the ids, labels or flags its command needs. Because it is sealed, a `when`
 * over it that returns a value must name every case.
 */
package com.jalrodex.android.ui.quickview.fieldlist.model

import com.jalrodex.android.ui.home.calllogger.CallDirection
import com.jalrodex.android.ui.tasks.createtask.CreateTaskType

sealed class FieldListUIUpdate {

    object SelectImageFromGalleryOrCamera : FieldListUIUpdate()

    class Refresh(val newObjectId: String?, val isWidgetCreate: Boolean) : FieldListUIUpdate()

    class NotifyDataChanged(val index: Int) : FieldListUIUpdate()

    object CloseScreen : FieldListUIUpdate()

    class ShowLoadingView(val visible: Boolean) : FieldListUIUpdate()

    class ShowProgressIndicator(val isVisible: Boolean): FieldListUIUpdate()

    class ShowDropdownEditor(val subscriptionId: String, val objectId: String, val parentCollectionId: String) : FieldListUIUpdate()

    class ShowActionsBottomSheet(val collectionId: String) : FieldListUIUpdate()

    /**
     * When the sender gives no direction, it falls back to -1.
     */
    class ShowCallLogger(val collectionId: String, val objectId: String, @CallDirection val direction: Int = -1) : FieldListUIUpdate()

    class ExitWithDeleteResult(val objectId: String) : FieldListUIUpdate()

    class ShowAddTaskDialog(val collectionId: String, val objectLabel: String) : FieldListUIUpdate()

    class ShowCreateTaskScreen(val collectionId: String, @CreateTaskType val taskType: Int, val objectId: String, val objectLabel: String) : FieldListUIUpdate()

    class ShowPhoneApp(val phoneNumber: String) : FieldListUIUpdate()

    class ShowEditFieldsScreen(val parentCollectionId: String) : FieldListUIUpdate()

    class CopyToClipboard(val text: String) : FieldListUIUpdate()

    class RefreshQuickView(val objectId: String) : FieldListUIUpdate()
}
