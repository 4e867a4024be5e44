/*
 * Describes displayable text without resolving it yet: a literal string, nothing, a string
 * resource or a plural resource, turned into a String only when resolve is given a Context.
 * Resource and Plural keep vararg arguments, so they compare and hash by array contents. Arguments
 * that are themselves TextUIModel or ColorUIModel are resolved recursively before formatting. JSON
 * serialization goes through TextUIModelJsonAdapter.
 */
package com.jalrodex.android.ui.base.model

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.google.gson.annotations.JsonAdapter
import com.jalrodex.android.utils.colorIntToCDataHexColor

@JsonAdapter(TextUIModelJsonAdapter::class)
sealed class TextUIModel {
    class Text(val value: String) : TextUIModel() {
        /**
         * Equality depends only on value, so two Text instances with the same string are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Text) return false
            return value == other.value
        }

        override fun hashCode(): Int = value.hashCode()
        override fun toString(): String = "TextUIModel.Text(value='$value')"
    }

    /**
     * Nothing to show here
     */
    object Empty : TextUIModel() {
        override fun toString(): String = "TextUIModel.Empty"
    }

    /**
     * Extracts the [String] from string resources using [resolve]
     */
    class Resource(@StringRes val value: Int, vararg val args: Any) : TextUIModel() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Resource

            if (value != other.value) return false
            // contentEquals is needed because default array equality compares references, so
            // Resource(id, 1) equals another Resource(id, 1).
            if (!args.contentEquals(other.args)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = value
            // contentHashCode keeps hashing consistent with the contentEquals check in equals.
            result = 31 * result + args.contentHashCode()
            return result
        }

        /**
         * contentToString shows the argument elements rather than the array reference.
         */
        override fun toString(): String = "Resource(value=$value, args=${args.contentToString()})"
    }

    /**
     * Extracts the [String] from plural resources using [resolve]
     */
    class Plural(@PluralsRes val value: Int, val quantity: Int, vararg val args: Any) :
        TextUIModel() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Plural

            if (value != other.value) return false
            // The same plural id with a different quantity, for example 1 versus 2, is a different
            // model.
            if (quantity != other.quantity) return false
            if (!args.contentEquals(other.args)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = value
            result = 31 * result + quantity
            result = 31 * result + args.contentHashCode()
            return result
        }

        override fun toString(): String =
            "Plural(value=$value, quantity=$quantity, args=${args.contentToString()})"
    }

    /**
     * Maps each variant to a String. For Resource and Plural, nested TextUIModel arguments resolve
     * first, ColorUIModel arguments become hex color text through colorIntToCDataHexColor, and any
     * other argument passes unchanged into the format call.
     */
    fun resolve(context: Context): String = when (this) {
        is Text -> value
        Empty -> ""
        is Resource -> context.getString(
            value,
            *args.map { arg ->
                when (arg) {
                    is TextUIModel -> arg.resolve(context)
                    is ColorUIModel -> colorIntToCDataHexColor(arg.resolve(context))
                    else -> arg
                }
            }.toTypedArray(),
        )

        is Plural -> context.resources.getQuantityString(
            value,
            quantity,
            *args.map { arg ->
                when (arg) {
                    is TextUIModel -> arg.resolve(context)
                    is ColorUIModel -> colorIntToCDataHexColor(arg.resolve(context))
                    else -> arg
                }
            }.toTypedArray(),
        )
    }
}
