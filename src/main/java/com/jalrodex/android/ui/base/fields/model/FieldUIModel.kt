/*
 * Describes each field shown on an object's screen as a data-binding model, with one subclass per
 * kind of field. The base class holds the field's id, its flags, its layout and its colour, plus
 * bindable editing and error state. Check and Input are edited in place and set dirty when their
 * value changes. The Open subclasses carry a text value and an empty-text fallback. Loading wraps
 * an observable that later supplies the real field. match does a case-insensitive substring search
 * over the text value of Input and Open fields only, and is false for the rest.
 */
package com.jalrodex.android.ui.base.fields.model

import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import com.jalrodex.android.data.repository.objects.model.FieldInputType
import com.jalrodex.android.ui.base.model.ProfileImageUIModel
import com.jalrodex.android.ui.base.model.TextUIModel
import com.jalrodex.android.utils.Observable

import java.time.ZonedDateTime

import java.util.LinkedHashMap

/**
 * Every subclass passes its own constructor values up to this class, so the base properties hold
 * the same id, flags, layout resource and colour int that the subclass exposes.
 */
sealed class FieldUIModel(
    open val fieldId: String,
    open val editable: Boolean,
    open val required: Boolean,
    @get:LayoutRes open val layout: Int,
    @get:ColorInt open val collectionColor: Int
) : BaseObservable() {

    /**
     * This is derived from editable and has no setter, so no change notification is ever sent for
     * it here.
     */
    @get:Bindable
    val isEditable: Boolean
        get() = editable

    /**
     * This is a body property of the base class, so it is left out of the data-class equals,
     * hashCode and copy of subclasses, and out of the hand-written equals of Check and Input.
     */
    @get:Bindable var isEditing = false
        /**
         * JvmName makes the JVM setter setIsEditing instead of setEditing, which is the name
         * Kotlin gives by default to the setter of an is-prefixed property.
         */
        @JvmName("setIsEditing") set(value) {
            // Because of this guard, writing false, then true, then true sends only one
            // notification.
            if (field != value) {
                field = value
                notifyPropertyChanged(2)
            }
        }

    @get:Bindable
    var errorModel: ErrorUIModel? = null
        /**
         * Setting null clears the error, and it notifies only when the new model is not equal to
         * the current one.
         */
        set(model) {
            if (model != field) {
                field = model
                notifyPropertyChanged(3)
            }
        }

    /**
     * The checked and value setters only ever set this to true, and only on a real change, so once
     * set it stays true until some caller resets it.
     */
    var dirty = false

    data class Profile(
        override val fieldId: String,
        val image: ProfileImageUIModel,
        val name: TextUIModel,
        val description: TextUIModel,
        override val editable: Boolean,
        override val required: Boolean,
        @get:LayoutRes override val layout: Int,
        @ColorInt override val collectionColor: Int
    ) : FieldUIModel(fieldId, editable, required, layout, collectionColor) {

        /**
         * Declared in the class body rather than the constructor, so the generated equals,
         * hashCode and toString ignore it, and copy() leaves it null.
         */
        var rawValue: String? = null
    }

    /**
     * The superclass always receives false for editable and required, so a placeholder reports
     * isEditable as false whatever field it stands in for.
     */
    data class Loading(
        override val fieldId: String,
        val title: TextUIModel,
        val fieldObservable: Observable<FieldUIModel?>,
        @get:LayoutRes override val layout: Int,
        @ColorInt override val collectionColor: Int
    ) : FieldUIModel(fieldId, false, false, layout, collectionColor) {

        // Follows nested loading placeholders down to the actual field, if one is available yet.
        val resolvedField: FieldUIModel?
            get() = fieldObservable.currentValue?.let { currentValue ->
                if (currentValue is Loading) currentValue.resolvedField else currentValue
            }
    }

    /**
     * Groups the fields that are edited inside the list row itself, and adds a title to the base
     * properties.
     */
    sealed class InPlace(
        override val fieldId: String,
        open val title: TextUIModel,
        override val editable: Boolean,
        override val required: Boolean,
        @get:LayoutRes override val layout: Int,
        @ColorInt override val collectionColor: Int
    ) : FieldUIModel(fieldId, editable, required, layout, collectionColor) {

        /**
         * Not a data class, so equality and hashing are the hand-written ones below, which include
         * the mutable checked state.
         */
        class Check(
            override val fieldId: String,
            override val title: TextUIModel,
            checked: Boolean,
            override val editable: Boolean,
            override val required: Boolean,
            @get:LayoutRes override val layout: Int,
            @ColorInt override val collectionColor: Int
        ) : InPlace(fieldId, title, editable, required, layout, collectionColor) {

            // Changing the state marks the field as dirty.
            var checked: Boolean = checked
                set(value) {
                    // Setting checked to the value it already has leaves dirty unchanged, for
                    // example true followed by true.
                    if (field != value) {
                        field = value
                        dirty = true
                    }
                }

            /**
             * Two instances are equal only if every constructor property matches and checked is
             * currently the same, so toggling one of them can change the result.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Check) return false
                if (fieldId != other.fieldId) return false
                if (title != other.title) return false
                if (editable != other.editable) return false
                if (required != other.required) return false
                if (layout != other.layout) return false
                if (collectionColor != other.collectionColor) return false
                return checked == other.checked
            }

            /**
             * Mixes the same properties that equals compares, using the usual multiply-by-31
             * chain. For example, a result of 2 and a layout of 5 give 31*2+5 = 67. Int overflow
             * wraps silently, and the value changes whenever checked changes.
             */
            override fun hashCode(): Int {
                var result = fieldId.hashCode()
                result = 31 * result + title.hashCode()
                result = 31 * result + editable.hashCode()
                result = 31 * result + required.hashCode()
                result = 31 * result + layout
                result = 31 * result + collectionColor
                result = 31 * result + checked.hashCode()
                return result
            }

            /**
             * Prints only the id, the title and the checked state, and leaves out the flags, the
             * layout and the colour.
             */
            override fun toString(): String {
                return "FieldUIModel.Check(fieldId='$fieldId', title=$title, checked=$checked)"
            }
        }

        /**
         * editable and required are plain parameters handed straight to InPlace, so the properties
         * with those names come from InPlace.
         */
        class Input(
            override val fieldId: String,
            override val title: TextUIModel,
            value: String?,
            val emptyValue: String? = null,
            editable: Boolean,
            required: Boolean,
            val inputType: Int,
            val fieldInputType: FieldInputType,
            @get:LayoutRes override val layout: Int,
            @ColorInt override val collectionColor: Int,
            val showActionIcons: Boolean = false
        ) : InPlace(fieldId, title, editable, required, layout, collectionColor) {

            // Changing the value marks the field as dirty.
            var value: String? = value
                set(value) {
                    // Assigning null when the value is already null, or assigning an equal string,
                    // does not mark the field dirty.
                    if (field != value) {
                        field = value
                        dirty = true
                    }
                }

            /**
             * Compares the id, the title, emptyValue, both input types, the layout, the colour and
             * showActionIcons, then the current value, so editing value can change the result.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Input) return false
                if (fieldId != other.fieldId) return false
                if (title != other.title) return false
                if (emptyValue != other.emptyValue) return false
                if (inputType != other.inputType) return false
                if (fieldInputType != other.fieldInputType) return false
                if (layout != other.layout) return false
                if (collectionColor != other.collectionColor) return false
                if (showActionIcons != other.showActionIcons) return false
                return value == other.value
            }

            /**
             * Combines the same properties that equals compares, so equal inputs hash alike. A
             * null emptyValue or a null value contributes 0.
             */
            override fun hashCode(): Int {
                var result = fieldId.hashCode()
                result = 31 * result + title.hashCode()
                result = 31 * result + (emptyValue?.hashCode() ?: 0)
                result = 31 * result + inputType
                result = 31 * result + fieldInputType.hashCode()
                result = 31 * result + layout
                result = 31 * result + collectionColor
                result = 31 * result + showActionIcons.hashCode()
                result = 31 * result + (value?.hashCode() ?: 0)
                return result
            }

            /**
             * Prints only the id, the title and the current value.
             */
            override fun toString(): String {
                return "FieldUIModel.Input(fieldId='$fieldId', title=$title, value=$value)"
            }
        }
    }

    /**
     * Shows the field's value as text, with emptyText as the fallback. actionableInViewMode is
     * kept per field alongside editable.
     */
    sealed class Open(
        override val fieldId: String,
        open val title: TextUIModel,
        override val editable: Boolean,
        override val required: Boolean,
        open val value: String?,
        open val emptyText: TextUIModel,
        @get:LayoutRes override val layout: Int,
        @ColorInt override val collectionColor: Int,
        open val actionableInViewMode: Boolean
    ) : FieldUIModel(fieldId, editable, required, layout, collectionColor) {

        /**
         * options is a LinkedHashMap, so its entries keep their insertion order. The generated
         * equals compares maps by their contents.
         */
        data class Collection(
            override val fieldId: String,
            override val title: TextUIModel,
            override val editable: Boolean,
            override val required: Boolean,
            override val value: String?,
            override val emptyText: TextUIModel = TextUIModel.Empty,
            @get:LayoutRes override val layout: Int,
            @ColorInt override val collectionColor: Int,
            val options: LinkedHashMap<String, String>,
            val relatedCollectionId: String,
            val allowMultiSelect: Boolean,
            val allowNoSelect: Boolean,
            val condition: String?,
            override val actionableInViewMode: Boolean
        ) : Open(fieldId, title, editable, required, value, emptyText, layout, collectionColor, actionableInViewMode)

        /**
         * The generated equals compares time with ZonedDateTime.equals, which also checks the
         * zone, so the same instant seen in two zones counts as different.
         */
        data class DateOnly(
            override val fieldId: String,
            override val title: TextUIModel,
            override val editable: Boolean,
            override val required: Boolean,
            override val value: String?,
            override val emptyText: TextUIModel = TextUIModel.Empty,
            val time: ZonedDateTime?,
            @get:LayoutRes override val layout: Int,
            @ColorInt override val collectionColor: Int,
            override val actionableInViewMode: Boolean
        ) : Open(fieldId, title, editable, required, value, emptyText, layout, collectionColor, actionableInViewMode)

        /**
         * Has the same shape as DateOnly. time may be null when only the value string is known,
         * and equality also depends on the zone inside time.
         */
        data class DateTime(
            override val fieldId: String,
            override val title: TextUIModel,
            override val editable: Boolean,
            override val required: Boolean,
            override val value: String?,
            override val emptyText: TextUIModel = TextUIModel.Empty,
            val time: ZonedDateTime?,
            @get:LayoutRes override val layout: Int,
            @ColorInt override val collectionColor: Int,
            override val actionableInViewMode: Boolean
        ) : Open(fieldId, title, editable, required, value, emptyText, layout, collectionColor, actionableInViewMode)

        /**
         * selectedIds is a mutable list held in the constructor, so changing its contents changes
         * equals and hashCode. copy() shares the same list instance.
         */
        data class List(
            override val fieldId: String,
            override val title: TextUIModel,
            override val editable: Boolean,
            override val required: Boolean,
            override val value: String?,
            override val emptyText: TextUIModel = TextUIModel.Empty,
            @get:LayoutRes override val layout: Int,
            @ColorInt override val collectionColor: Int,
            val options: LinkedHashMap<String, String>,
            val colors: LinkedHashMap<String, String>,
            val allowMultiSelect: Boolean,
            val selectedIds: MutableList<String>,
            override val actionableInViewMode: Boolean
        ) : Open(fieldId, title, editable, required, value, emptyText, layout, collectionColor, actionableInViewMode)

        /**
         * Uses the same value and time pair as the date fields, and equality again compares time
         * together with its zone.
         */
        data class Timezone(
            override val fieldId: String,
            override val title: TextUIModel,
            override val editable: Boolean,
            override val required: Boolean,
            override val value: String?,
            override val emptyText: TextUIModel = TextUIModel.Empty,
            val time: ZonedDateTime?,
            @get:LayoutRes override val layout: Int,
            @ColorInt override val collectionColor: Int,
            override val actionableInViewMode: Boolean
        ) : Open(fieldId, title, editable, required, value, emptyText, layout, collectionColor, actionableInViewMode)

        override fun toString(): String {
            return "FieldUIModel.Open(fieldId='$fieldId', title=$title, value=$value)"
        }
    }

    // True when the field's text value contains the query, ignoring case.
    fun match(query: String) = when (this) {
        is InPlace.Input -> value?.contains(query, ignoreCase = true) == true
        is Open -> value?.contains(query, ignoreCase = true) == true
        else -> false
    }
}
