/*
 * Turns a loaded page of collection objects into the list screen's UI model. map() first builds
 * the three menu titles from the page's settings and list fields, then branches on whether the
 * page is empty. For a non-empty page, each item goes through mapObject, which pulls the label,
 * profile image, email hash and highlight colour out of the item's custom fields. FieldsUIMapper
 * formats each row's list fields, and PagingUIMapper supplies the group title and any paging
 * footer row.
 */
package com.jalrodex.android.ui.home.objectlist

import android.graphics.Color
import android.net.Uri

import com.jalrodex.android.R
import com.jalrodex.android.data.repository.base.Page
import com.jalrodex.android.data.repository.objects.model.Field
import com.jalrodex.android.data.repository.objects.model.FieldDisplayType
import com.jalrodex.android.data.repository.objects.model.ObjectListItem
import com.jalrodex.android.ui.base.PagingUIMapper
import com.jalrodex.android.ui.base.fields.FieldsUIMapper
import com.jalrodex.android.ui.base.model.ProfileImageUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.home.objectlist.model.ObjectListItemUIModel
import com.jalrodex.android.ui.home.objectlist.model.ObjectListUIModel
import com.jalrodex.android.utils.initials
import com.jalrodex.android.utils.toUIModel

/**
 * Holds no state of its own, so one instance can map any number of pages.
 */
class ObjectListUIMapper(private val fieldsUIMapper: FieldsUIMapper,
                         private val pagingUIMapper: PagingUIMapper) {

    /**
     * Callers pass flags that decide the result subtype, the footer row and whether editing or the
     * group selector is offered.
     */
    @Suppress("LongParameterList")
    fun map(page: Page<ObjectListItem>,
            groupName: TextUIModel,
            canEditCollection: Boolean,
            isLocallyFiltered: Boolean,
            isQuickSearch: Boolean,
            isSearchEnabled: Boolean,
            collectionName: String,
            collectionColor: Int,
            hasColorBar: Boolean,
            showGroupSelector: Boolean): ObjectListUIModel {
        val pageSettings = page.pageSettings
        // These titles are worked out before the branch because both the Empty and the non-empty
        // results carry them.
        val showSortFields = mapSortFieldMenuTitle(page)
        val showHighlightColor = mapHighlightColorMenuTitle(page)
        val showListFields = mapListFieldsMenuTitle(page)

        return when (page) {
            is Page.EmptyPage -> {
                // The group selector is offered only when search is off and showGroupSelector is
                // true.
                ObjectListUIModel.Empty(collectionColor,
                                        collectionName.toUIModel(),
                                        pagingUIMapper.mapGroupTitle(page),
                                        groupName,
                                        page.isQueried,
                                        !isSearchEnabled,
                                        !isSearchEnabled && showGroupSelector,
                                        page.pageSettings,
                                        showSortFields,
                                        showHighlightColor,
                                        showListFields,
                                        hasColorBar)
            }
            is Page.NonEmptyPage -> {
                // Rows keep the page's item order, and the optional paging footer is appended
                // after them.
                val list = page.items
                        .map {
                            mapObject(it, collectionColor)
                        }
                        .toMutableList<ObjectListItemUIModel>()

                // add paging footer unless the list is only filtered locally or quick-searched
                if (!isLocallyFiltered || page.isQueried) {
                    // With quick search on, no footer is added, even for a queried page.
                    if (!isQuickSearch) {
                        pagingUIMapper.map(page)?.also {
                            list.add(ObjectListItemUIModel.Paging(it))
                        }
                    }
                }

                val pageInfo = pagingUIMapper.mapGroupTitle(page)
                // The total counts items on the other pages plus this one; for example, 40
                // elsewhere and 20 here gives 60.
                val count = page.numberOfItemsOnOtherPages
                        .plus(page.items.size)

                // && binds tighter than ||, so an unfiltered list always yields Objects. A locally
                // filtered list yields Objects only if it is queried and not quick-searched. For
                // example, filtered and not queried gives FilteredObjects.
                if (page.isQueried && !isQuickSearch || !isLocallyFiltered) {
                    // Editing is offered only when the collection is editable and search is off.
                    ObjectListUIModel.Objects(collectionColor, collectionName.toUIModel(),
                                              list, pageInfo, groupName,
                                              canEditCollection && !isSearchEnabled,
                                              !isSearchEnabled && showGroupSelector,
                                              pageSettings, showSortFields, showHighlightColor, showListFields, hasColorBar, count)
                } else {
                    ObjectListUIModel.FilteredObjects(collectionColor, collectionName.toUIModel(),
                                                      list, pageInfo, groupName, pageSettings, showSortFields, showHighlightColor,
                                                      showListFields, hasColorBar, count)
                }
            }
        }
    }

    /**
     * If the settings, the sort field or the direction is missing, the let yields null. The elvis
     * then gives the "none" title with an empty direction.
     */
    private fun mapSortFieldMenuTitle(page: Page<ObjectListItem>): TextUIModel =
            page.pageSettings?.let { settings ->
                val sortFieldMeta = settings.sortFieldMeta
                val sortDirection = settings.sortDirection
                if (sortFieldMeta != null && sortDirection != null) {
                    TextUIModel.Resource(R.string.object_list_menu_sort, sortFieldMeta.alias, sortDirection.strValue)
                } else {
                    null
                }
            } ?: TextUIModel.Resource(R.string.object_list_menu_sort, TextUIModel.Resource(R.string.object_list_menu_sort_none), "")

    /**
     * Without a highlight colour field, the title embeds the "none" resource in place of the field
     * alias.
     */
    private fun mapHighlightColorMenuTitle(page: Page<ObjectListItem>): TextUIModel {
        val highlightColorFieldMeta = page.pageSettings?.highlightColorFieldMeta
        return TextUIModel.Resource(R.string.object_list_menu_color,
                                    highlightColorFieldMeta?.alias
                                            ?: TextUIModel.Resource(R.string.object_list_menu_color_none))
    }

    /**
     * When the page has no list fields, the title embeds the "none" resource.
     */
    private fun mapListFieldsMenuTitle(page: Page<ObjectListItem>): TextUIModel =
            TextUIModel.Resource(R.string.object_list_menu_list_fields,
                                 page.listFields
                                         ?: TextUIModel.Resource(R.string.object_list_menu_list_fields_none))

    /**
     * Each lookup takes the first custom field whose meta id matches. A matching field of another
     * Field subtype makes the cast throw ClassCastException.
     */
    private fun mapObject(objectListItem: ObjectListItem, collectionColor: Int): ObjectListItemUIModel.Object {
        val customFields = objectListItem.customFields
        val label = customFields
                .firstOrNull { field ->
                    field.meta.id == "label"
                }
                ?.let { it as Field.Value }
        val profileImage = customFields
                .firstOrNull { field ->
                    field.meta.id == "profile_image"
                }
                ?.let { it as Field.Value }
        val emailHash = customFields
                .firstOrNull { field ->
                    field.meta.id == "emailHash"
                }
                ?.let { it as Field.Value }

        // Only the first field shown as HIGHLIGHT_COLOR is used, and it must be a Field.Select or
        // the cast throws.
        val highlightColorField = customFields
                .firstOrNull { field ->
                    field.meta.displayType == FieldDisplayType.HIGHLIGHT_COLOR
                }
                ?.let { it as Field.Select }

        return ObjectListItemUIModel.Object(
                objectListItem.id,
                mapProfileImage(label, emailHash, profileImage),
                fieldsUIMapper.mapListFields(label, objectListItem.listFields, collectionColor),
                objectListItem.customFields,
                objectListItem.apiObject,
                highlightColorField?.let {
                    // Only the first selected id counts. An empty selection or an id missing from
                    // options gives no colour. Color.parseColor throws IllegalArgumentException on
                    // a string it cannot parse.
                    if (it.selectedIds.isNotEmpty() && it.options.containsKey(highlightColorField.selectedIds[0])) {
                        it.options[highlightColorField.selectedIds[0]]?.let { Color.parseColor(it) }
                    } else {
                        null
                    }
                }
        )
    }

    /**
     * Candidate image URIs run in order: the profile image first, then the avatar built from the
     * email hash. Missing ones are dropped, so the list may be empty. Initials of the label's
     * display value are the text fallback.
     */
    private fun mapProfileImage(labelField: Field.Value?,
                                emailHash: Field.Value?,
                                profileImageField: Field.Value?) =
            ProfileImageUIModel(
                    listOf(profileImageField?.rawValue?.let { Uri.parse(it) },
                           emailHash?.rawValue?.let {
                               Uri.parse("https://www.gravatar.com/avatar/$it?s=204&d=404")
                           })
                            .filterNotNull(),
                    labelField?.displayValue.initials(),
                    R.style.TextAppearance_Jalrodex_Body1,
                    R.dimen.thumbnail_size)
}
