/*
 * Runs the field picker screen on top of the shared collection paging base class. init stores the
 * filter settings and must be called first, because fetchFirstPage, map and canShow read the
 * lateinit properties it sets. A load fetches the meta groups of fieldsCollectionId, filters them
 * with canShow, drops empty sections and maps them to rows with FieldPickerUIMapper. Clicks are
 * reported as one-off events: either close with a result or open a nested picker one level deeper.
 * Each level adds to the id path with "//" and to the title path with " >> ".
 */
package com.jalrodex.android.ui.fieldpicker

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.WorkManager
import com.jalrodex.android.R
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.base.RepositoryResult
import com.jalrodex.android.data.repository.base.flatMap
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.objects.model.FieldEditorItem
import com.jalrodex.android.data.repository.objects.model.FieldInputType
import com.jalrodex.android.data.repository.objects.model.FieldMeta
import com.jalrodex.android.ui.base.CollectionPagingViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.base.model.ColorUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerItem
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerUIModel
import com.jalrodex.android.ui.fieldpicker.model.FieldPickerUIUpdates
import com.jalrodex.android.utils.toUIModel
import kotlinx.coroutines.Job

class FieldPickerViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
    private val uiMapper: FieldPickerUIMapper
) : CollectionPagingViewModel<FieldEditorItem, FieldPickerUIModel, FieldPickerItem>(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    private lateinit var title: TextUIModel
    private val _uiUpdates = MutableLiveData<SingleEvent<FieldPickerUIUpdates>>()
    val listUpdates: LiveData<SingleEvent<FieldPickerUIUpdates>> = _uiUpdates

    /**
     * Null at the top level. In a nested picker it holds the already joined id and title path of
     * the levels above.
     */
    private var parentField: FieldPickerItem.Selectable.Simple? = null
    private lateinit var hiddenFieldIds: Array<String>
    private lateinit var hiddenFieldInputTypes: Array<FieldInputType>
    private lateinit var fieldsCollectionId: String
    /**
     * Passed straight to getMetaGroups on every load.
     */
    private var includeExterns: Boolean = true
    private var collectionColorOverride: ColorUIModel? = null

    fun init(
        context: Context,
        collectionId: String,
        parentCollectionId: String,
        title: String?,
        parentField: FieldPickerItem.Selectable.Simple?,
        hiddenFieldIds: Array<String>,
        hiddenFieldInputTypes: Array<FieldInputType>,
        includeExterns: Boolean,
        collectionColorOverride: ColorUIModel?
    ): Job = run {
        // These assignments come before super.init, since the loading code reads the lateinit
        // properties and would throw if they were not yet set.
        this.parentField = parentField
        this.hiddenFieldIds = hiddenFieldIds
        this.hiddenFieldInputTypes = hiddenFieldInputTypes
        this.fieldsCollectionId = collectionId
        this.title = title?.toUIModel() ?: TextUIModel.Resource(R.string.field_picker_content_title)
        this.includeExterns = includeExterns
        this.collectionColorOverride = collectionColorOverride

        // The base class gets parentCollectionId, with no search or condition. The fields
        // themselves come from fieldsCollectionId in fetchFirstPage.
        super.init(context, parentCollectionId, null, null, false)
    }

    /**
     * Ignores all of its parameters. Each load fetches the same meta groups for
     * fieldsCollectionId.
     */
    override suspend fun fetchFirstPage(
        collectionId: String,
        searchQuery: String?,
        condition: String?,
        pageSize: Int?,
        noCache: Boolean
    ): RepositoryResult<Page<FieldEditorItem>> = objectsRepository.getMetaGroups(fieldsCollectionId, includeExterns)
        .flatMap { fieldEditorItems ->
            val filteredItems = fieldEditorItems.filter { canShow(it) }
            // Filtering runs before empty sections are removed, so a header whose fields were all
            // hidden is dropped too. Example: [A, hiddenField, B, f] becomes [A, B, f] and then
            // [B, f].
            Page.NonEmptyPage.create(removeEmptySections(filteredItems))
        }

    override fun map(page: Page<FieldEditorItem>, isLocallyFiltered: Boolean): FieldPickerUIModel {
        // Section headers always use the configured collection color. Only the screen color can
        // come from collectionColorOverride.
        val color = requireCollectionConfig().color
        return FieldPickerUIModel(
            collectionColorOverride ?: ColorUIModel.ofColorRes(requireCollectionConfig().colorRes),
            title,
            when (page) {
                is Page.NonEmptyPage -> uiMapper.map(page.items, color, hiddenFieldIds)
                is Page.EmptyPage -> uiMapper.map(emptyList(), color, hiddenFieldIds)
            }
        )
    }

    // Drops section headers that are directly followed by another section header
    fun removeEmptySections(items: List<FieldEditorItem>) : List<FieldEditorItem> {
        // A header is kept when it is the last item. Example: [H1, H2, f, H3] gives [H2, f, H3].
        val filteredItems = arrayListOf<FieldEditorItem>()
        items.forEachIndexed { i, item ->
            if (item !is FieldEditorItem.SectionHeader || i >= items.size - 1 || items[i + 1] !is FieldEditorItem.SectionHeader) {
                filteredItems.add(item)
            }
        }
        return filteredItems
    }

    override fun showPageLoading() {
        // Uses postValue, so loading can be signalled from a background thread.
        _uiUpdates.postValue(oneOff(FieldPickerUIUpdates.ShowLoading(true)))
    }


    fun onNestedFieldSelected(selectedField: FieldPickerItem.Selectable) {
        // The nested picker already joined the path, so its result is passed up unchanged.
        _uiUpdates.value = oneOff(FieldPickerUIUpdates.CloseScreenWithResult(selectedField))
    }

    fun onItemClicked(item: FieldPickerItem.Selectable) {
        // Example: with parentField ("account", "Account") and item ("name", "Name"), the result
        // is ("account//name", "Account >> Name"). Without a parent, the item is returned as it
        // is.
        val selectedFieldItem = when (item) {
            is FieldPickerItem.Selectable.Open -> parentField?.let {
                item.copy(
                    fieldId = "${it.fieldId}//${item.fieldId}",
                    title = "${it.title} >> ${item.title}"
                )
            } ?: item
            is FieldPickerItem.Selectable.Simple -> parentField?.let {
                item.copy(
                    "${it.fieldId}//${item.fieldId}",
                    "${it.title} >> ${item.title}"
                )
            } ?: item
        }
        _uiUpdates.value = oneOff(FieldPickerUIUpdates.CloseScreenWithResult(selectedFieldItem))
    }

    fun onItemOpenClicked(item: FieldPickerItem.Selectable.Open) {
        // Becomes the parentField of the nested picker. The unchanged hiddenFieldIds travel along,
        // so compound hidden ids can match at the deeper level.
        val parentFieldItem = parentField?.let { field ->
            FieldPickerItem.Selectable.Simple(
                "${field.fieldId}//${item.fieldId}",
                "${field.title} >> ${item.title}"
            )
        } ?: FieldPickerItem.Selectable.Simple(item)
        _uiUpdates.value = oneOff(
            FieldPickerUIUpdates.ShowNestedFieldPicker(
                item.relatedCollectionId,
                parentFieldItem,
                hiddenFieldIds
            )
        )
    }

    /**
     * The input type check applies to every meta, parent relations included. Parent relations then
     * skip the viewable and hidden-id checks and are shown, with hidden ones marked as not visible
     * by the mapper. Other fields need viewable set and no matching hidden id.
     */
    fun canShow(item: FieldEditorItem): Boolean {
        return when (item) {
            is FieldEditorItem.SectionHeader -> true
            is FieldEditorItem.Meta -> {
                val meta = item.meta
                if (hiddenFieldInputTypes.contains(meta.inputType)) {
                    return false
                }
                when (meta) {
                    is FieldMeta.SingleAttribute.Related.Parent,
                    is FieldMeta.SingleAttribute.Resolved.Parent -> true
                    else -> {
                        if (meta.viewable) {
                            return matchesHiddenField(meta.id)
                        }
                        return false
                    }
                }
            }
        }
    }

    // True when the field is not among the hidden field ids
    private fun matchesHiddenField(fieldId: String): Boolean {
        // A hidden id that contains "//" is compared against the field id prefixed with the parent
        // path. Example: the hidden id "account//name" hides "name" only in the picker whose
        // parent id is "account". Plain hidden ids are compared with the bare field id.
        return !hiddenFieldIds.any { hiddenFieldId ->
            if (hiddenFieldId.contains("//")) {
                hiddenFieldId == parentField?.let { "${it.fieldId}//$fieldId" } ?: fieldId
            } else {
                fieldId == hiddenFieldId
            }
        }
    }
}
