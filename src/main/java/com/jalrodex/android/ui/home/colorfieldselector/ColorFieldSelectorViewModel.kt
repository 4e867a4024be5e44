/*
 * Drives a screen where the user picks which color attribute of a collection to use, either for an
 * object list or for a widget. init loads the collection meta and color metas, builds an
 * id-to-alias map sorted by alias, and publishes state. onColorFieldClick sends that map out to
 * open a picker, onColorFieldSelected records the pick, and onSaveColorField stores it in the way
 * each mode needs, then emits a one-off close event. mode is lateinit and is set inside init's
 * coroutine, so every other method depends on init having run first.
 */
package com.jalrodex.android.ui.home.colorfieldselector

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager

import com.jalrodex.android.R
import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.Datastore
import com.jalrodex.android.data.repository.collection.CollectionRepositoryContract
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.ui.base.CollectionViewModel
import com.jalrodex.android.ui.base.MetaUIMapper
import com.jalrodex.android.ui.base.SingleEvent
import com.jalrodex.android.ui.base.oneOff
import com.jalrodex.android.ui.base.model.ColorUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.ui.home.colorfieldselector.model.ColorFieldSelectorUIModel
import com.jalrodex.android.ui.home.colorfieldselector.model.ColorFieldSelectorUIUpdates

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ColorFieldSelectorViewModel(
    appDispatchers: AppDispatchers,
    datastore: Datastore,
    objectsRepository: ObjectsRepositoryContract,
    metaUIMapper: MetaUIMapper,
    workManager: WorkManager,
    private val collectionRepository: CollectionRepositoryContract
) : CollectionViewModel(appDispatchers, datastore, objectsRepository, metaUIMapper, workManager) {

    /**
     * Assigned only inside init's coroutine; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mode: Mode

    /**
     * The attribute key that gets saved; the alias below is only displayed and is looked up from
     * colorFields.
     */
    private var selectedColorFieldId: String? = null
    private var selectedColorFieldAlias: String? = null

    private val _uiState = MutableLiveData<ColorFieldSelectorUIModel>()
    val uiState: LiveData<ColorFieldSelectorUIModel> = _uiState

    private val _uiUpdates = MutableLiveData<SingleEvent<ColorFieldSelectorUIUpdates>>()
    val uiUpdates: LiveData<SingleEvent<ColorFieldSelectorUIUpdates>> = _uiUpdates

    /**
     * LinkedHashMap keeps insertion order, so the alias sorting done in init is the order the
     * picker receives.
     */
    private val colorFields = LinkedHashMap<String, String>()

    fun init(context: Context, mode: Mode): Job {
        return viewModelScope.launch {
            selectedColorFieldId = mode.selectedColorFieldId
            this@ColorFieldSelectorViewModel.mode = mode
            // If the base class cannot set up the collection meta, nothing is loaded and no state
            // is ever published.
            if (!initializeCollectionMeta(context, mode.collectionId)) return@launch

            // Result and error are handled independently, so a non-null error is reported even
            // when metas were also returned.
            val (colorMetas, error) = withContext(appDispatchers.io) {
                objectsRepository.getAllColorMetas(mode.collectionId)
            }

            colorMetas?.let {
                colorFields.clear()
                // For metas (k1, "Size") and (k2, "Color"), the map becomes {k2=Color, k1=Size};
                // if two metas share an attribute key, the later one wins.
                colorFields.putAll(colorMetas
                    .sortedBy { it.alias }
                    .associate { it.attributeKey to it.alias }
                )

                selectedColorFieldId?.let { id ->
                    selectedColorFieldId = id
                    // A saved id that is not one of the loaded attribute keys is kept, and no
                    // field is shown as selected.
                    selectedColorFieldAlias = colorFields[id]
                }

                refreshState()
            }

            // Runs after any state refresh above, so a partial load can still show its fields.
            error?.let(::handleError)
        }
    }

    fun onSaveColorField() {
        viewModelScope.launch {
            withContext(appDispatchers.io) {
                when (val mode = mode) {
                    is Mode.ObjectList -> {
                        // A null selection is passed as an empty string through orEmpty.
                        collectionRepository.saveColorFieldSettings(
                            collectionId = requireCollectionConfig().collectionId,
                            fieldId = selectedColorFieldId.orEmpty()
                        )
                    }

                    is Mode.WidgetList -> {
                        collectionRepository.updateWidgetColorFieldSetting(
                            collectionId = mode.parentCollectionId,
                            widgetKey = mode.widgetKey,
                            fieldId = selectedColorFieldId.orEmpty()
                        )
                    }
                }

            }
            // Set only after the IO work returns, back on the launching context; if the save
            // throws, no close event is sent.
            _uiUpdates.value = oneOff(ColorFieldSelectorUIUpdates.CloseWithSuccess)
        }
    }

    fun onColorFieldClick() {
        // Object lists always use the collection's own color, while widgets prefer their override
        // and fall back to that color.
        val currentColorOverride = when (val mode = mode) {
            is Mode.ObjectList -> ColorUIModel.ofColorRes(requireCollectionConfig().colorRes)
            is Mode.WidgetList -> mode.collectionColorOverride
                ?: ColorUIModel.ofColorRes(requireCollectionConfig().colorRes)
        }

        _uiUpdates.value = oneOff(
            ColorFieldSelectorUIUpdates.ShowColorFieldList(
                collectionId = requireCollectionConfig().collectionId,
                collectionColor = currentColorOverride,
                title = TextUIModel.Resource(
                    R.string.colorfieldselector_content_field_selection_title,
                    requireCollectionConfig().singularName
                ),
                list = colorFields
            )
        )
    }

    fun onColorFieldSelected(selection: String?) {
        selectedColorFieldId = selection
        // A null selection clears both values; a non-null id that is not a key in colorFields
        // makes the !! throw NullPointerException.
        selectedColorFieldAlias = selection?.let { colorFields[it]!! }
        refreshState()
    }

    /**
     * Needs mode and the collection config to be ready, so it can only run after init has loaded
     * them.
     */
    private fun refreshState() {
        val currentColorOverride = when (val mode = mode) {
            is Mode.ObjectList -> ColorUIModel.ofColorRes(requireCollectionConfig().colorRes)
            is Mode.WidgetList -> mode.collectionColorOverride
                ?: ColorUIModel.ofColorRes(requireCollectionConfig().colorRes)
        }
        // The UI receives the alias, not the stored id, so an id with no matching alias shows as
        // no selection.
        _uiState.value = ColorFieldSelectorUIModel(
            collectionColor = currentColorOverride,
            collectionName = requireCollectionConfig().singularName,
            selectedColorField = selectedColorFieldAlias
        )
    }

}
