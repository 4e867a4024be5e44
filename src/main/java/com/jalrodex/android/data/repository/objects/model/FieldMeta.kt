/*
 * Models the metadata for one field of a collection as a closed hierarchy. Calculate fields
 * compute a string from a whole ObjectApiModel, and Mergefield fields combine component attributes
 * by a recipe. Single-attribute fields map one attribute key and split into Related ones, which
 * name a second collection, and Resolved ones, which carry option and color maps. Every variant
 * gets its HasId id from its key. SingleAttribute.copy rewrites the key and flags of any concrete
 * single-attribute type, and filterExterns walks a field list to gather the keys it treats as
 * external.
 */
package com.jalrodex.android.data.repository.objects.model

import com.jalrodex.android.data.remote.api.objects.models.ObjectApiModel
import com.jalrodex.android.ui.base.model.HasId

/**
 * Root of the hierarchy. The properties are open so that each data-class leaf can redeclare them
 * in its own constructor, which puts them into that leaf's equals, hashCode and generated copy.
 * Calculate and Mergefield pin editable and required to false, so only single-attribute fields can
 * be editable or required.
 */
sealed class FieldMeta(
    open val alias: String,
    open val collectionId: String,
    open val displayType: FieldDisplayType,
    open val inputType: FieldInputType,
    open val editable: Boolean,
    open val viewable: Boolean,
    open val required: Boolean,
) : HasId {

    /**
     * The id is the attribute key the field is stored under; for Calculate it is
     * primaryAttributeKey, not any of attrKeys. Because the class is sealed, this when needs no
     * else, and adding a new direct subtype will not compile until it gets a branch here. Example:
     * a Resolved.Simple with attributeKey "status" has id "status".
     */
    override val id: String
        get() = when (this) {
            is SingleAttribute -> attributeKey
            is Calculate -> primaryAttributeKey
            is Mergefield -> attributeKey
        }

    /**
     * Prints only alias, collectionId, displayType, inputType and editable; viewable and required
     * are left out. Overrides that call super append this text after their own prefix.
     */
    override fun toString(): String =
        "FieldMeta(" +
            "alias='$alias', collectionId='$collectionId', displayType=$displayType, " +
            "inputType='$inputType', editable='$editable'" +
        ")"

    /**
     * Field whose value comes from calling calculate on the whole ObjectApiModel rather than from
     * one attribute, so it is fixed as not editable and not required. attrKeys lists the
     * attributes it uses, and filterExterns keeps from them only keys containing "//". As a data
     * class it compares the calculate function by reference, so two instances built from different
     * lambda objects are unequal even with identical keys.
     */
    data class Calculate(
        override val alias: String,
        override val collectionId: String,
        override val displayType: FieldDisplayType,
        override val inputType: FieldInputType,
        override val viewable: Boolean,
        val primaryAttributeKey: String,
        val attrKeys: List<String>,
        val calculate: (ObjectApiModel) -> String,
    ) : FieldMeta(
        alias = alias,
        collectionId = collectionId,
        displayType = displayType,
        inputType = inputType,
        editable = false,
        viewable = viewable,
        required = false,
    ) {
        /**
         * Puts primaryAttributeKey in front of the base text; calculate and attrKeys are not
         * printed. Because this body is explicit, Kotlin generates no data-class toString for
         * Calculate.
         */
        override fun toString(): String =
            "FieldMeta.Calculate(primaryAttributeKey='$primaryAttributeKey') " +
            " ${super.toString()}"
    }

    /**
     * Read-only text field assembled from recipe and componentAttributeKeys. Display is fixed to
     * TEXT and input to NONE, so callers cannot choose them. Its id is attributeKey, while
     * filterExterns collects only the component keys that contain "//".
     */
    data class Mergefield(
        override val alias: String,
        override val collectionId: String,
        override val viewable: Boolean,
        val attributeKey: String,
        val recipe: String,
        val componentAttributeKeys: List<String>,
    ) : FieldMeta(
        alias = alias,
        collectionId = collectionId,
        displayType = FieldDisplayType.TEXT,
        inputType = FieldInputType.NONE,
        editable = false,
        viewable = viewable,
        required = false,
    )

    /**
     * Field backed by exactly one attribute key; extern decides whether filterExterns reports its
     * key or keys. These constructor parameters are plain values forwarded to FieldMeta. The leaf
     * data classes redeclare every property, so the values actually read come from the leaf.
     */
    sealed class SingleAttribute(
        alias: String,
        collectionId: String,
        displayType: FieldDisplayType,
        inputType: FieldInputType,
        editable: Boolean,
        viewable: Boolean,
        required: Boolean,
        open val extern: Boolean,
        open val attributeKey: String,
    ) : FieldMeta(alias, collectionId, displayType, inputType, editable, viewable, required) {

        /**
         * Returns a copy of any concrete single-attribute field with a new attributeKey, and each
         * null argument keeps the current value. Each branch smart-casts this and calls that
         * subtype's generated data-class copy, so collectionId, displayType, inputType,
         * relatedCollectionId, options, colors, condition and recipe are always carried over.
         * extern is ignored for Resolved.Parent, whose extern is fixed to true, and
         * componentAttributeKeys is used only there. Example: copy("b", editable = true) on a
         * Simple keyed "a" gives the same Simple with key and id "b" and editable true.
         */
        fun copy(
            attributeKey: String,
            alias: String? = null,
            editable: Boolean? = null,
            viewable: Boolean? = null,
            required: Boolean? = null,
            extern: Boolean? = null,
            componentAttributeKeys: List<String>? = null,
        ): SingleAttribute = when (this) {
            is Related.Parent -> copy(
                alias = alias ?: this.alias,
                editable = editable ?: this.editable,
                viewable = viewable ?: this.viewable,
                required = required ?: this.required,
                attributeKey = attributeKey,
                extern = extern ?: this.extern,
            )
            is Related.Subscriptions -> copy(
                alias = alias ?: this.alias,
                editable = editable ?: this.editable,
                viewable = viewable ?: this.viewable,
                required = required ?: this.required,
                attributeKey = attributeKey,
                extern = extern ?: this.extern,
            )
            is Resolved.Parent -> copy(
                alias = alias ?: this.alias,
                editable = editable ?: this.editable,
                viewable = viewable ?: this.viewable,
                required = required ?: this.required,
                attributeKey = attributeKey,
                componentAttributeKeys = componentAttributeKeys ?: this.componentAttributeKeys,
            )
            is Resolved.Simple -> copy(
                alias = alias ?: this.alias,
                editable = editable ?: this.editable,
                viewable = viewable ?: this.viewable,
                required = required ?: this.required,
                attributeKey = attributeKey,
                extern = extern ?: this.extern,
            )
        }

        /**
         * Prepends the label FieldMeta.SingleSource and the attributeKey to the base FieldMeta
         * text.
         */
        override fun toString(): String =
            "FieldMeta.SingleSource(attributeKey='$attributeKey') " +
                    super.toString()

        /**
         * Adds relatedCollectionId, the id of a second collection, next to the field's own
         * collectionId. Every other value is forwarded unchanged to SingleAttribute.
         */
        sealed class Related(
            alias: String,
            collectionId: String,
            displayType: FieldDisplayType,
            inputType: FieldInputType,
            editable: Boolean,
            viewable: Boolean,
            required: Boolean,
            extern: Boolean,
            attributeKey: String,
            open val relatedCollectionId: String,
        ) : SingleAttribute(
            alias = alias,
            collectionId = collectionId,
            displayType = displayType,
            inputType = inputType,
            editable = editable,
            viewable = viewable,
            required = required,
            extern = extern,
            attributeKey = attributeKey,
        ) {
            // Puts relatedCollectionId in front of the SingleAttribute text, which in turn comes
            // before the base text.
            override fun toString(): String =
                "FieldMeta.Related(relatedCollectionId='$relatedCollectionId') " +
                        super.toString()

            // Related field that also holds an optional condition string. The condition takes part
            // in equality and is kept unchanged by SingleAttribute.copy.
            data class Subscriptions(
                override val alias: String,
                override val collectionId: String,
                override val displayType: FieldDisplayType,
                override val inputType: FieldInputType,
                override val editable: Boolean,
                override val viewable: Boolean,
                override val required: Boolean,
                override val extern: Boolean,
                override val attributeKey: String,
                override val relatedCollectionId: String,
                val condition: String?,
            ) : Related(
                alias = alias,
                collectionId = collectionId,
                displayType = displayType,
                inputType = inputType,
                editable = editable,
                viewable = viewable,
                required = required,
                extern = extern,
                attributeKey = attributeKey,
                relatedCollectionId = relatedCollectionId,
            )

            // Has the same properties as Subscriptions except condition, so the two are told apart
            // only by their type. filterExterns reports its attributeKey when extern is true.
            data class Parent(
                override val alias: String,
                override val collectionId: String,
                override val displayType: FieldDisplayType,
                override val inputType: FieldInputType,
                override val editable: Boolean,
                override val viewable: Boolean,
                override val required: Boolean,
                override val extern: Boolean,
                override val attributeKey: String,
                override val relatedCollectionId: String,
            ) : Related(
                alias = alias,
                collectionId = collectionId,
                displayType = displayType,
                inputType = inputType,
                editable = editable,
                viewable = viewable,
                required = required,
                extern = extern,
                attributeKey = attributeKey,
                relatedCollectionId = relatedCollectionId,
            )
        }

        /**
         * Single-attribute field with string-keyed option and color tables. Both are
         * LinkedHashMap, so iteration follows insertion order. Unlike Related, it redeclares every
         * inherited property as an override in its own constructor. The maps are mutable and held
         * by reference, so changing them after construction also changes the equals and hashCode
         * results of the data-class leaves.
         */
        sealed class Resolved(
            override val alias: String,
            override val collectionId: String,
            override val displayType: FieldDisplayType,
            override val inputType: FieldInputType,
            override val editable: Boolean,
            override val viewable: Boolean,
            override val required: Boolean,
            override val extern: Boolean,
            override val attributeKey: String,
            open val options: LinkedHashMap<String, String>,
            open val colors: LinkedHashMap<String, String>,
        ) : SingleAttribute(
            alias = alias,
            collectionId = collectionId,
            displayType = displayType,
            inputType = inputType,
            editable = editable,
            viewable = viewable,
            required = required,
            extern = extern,
            attributeKey = attributeKey,
        ) {
            /**
             * Resolved field whose flags, display type, options and colors are all supplied by the
             * caller. filterExterns returns its attributeKey only when extern is true, so a Simple
             * built with extern = false contributes nothing there.
             */
            data class Simple(
                override val alias: String,
                override val collectionId: String,
                override val displayType: FieldDisplayType,
                override val inputType: FieldInputType,
                override val editable: Boolean,
                override val viewable: Boolean,
                override val required: Boolean,
                override val extern: Boolean,
                override val attributeKey: String,
                override val options: LinkedHashMap<String, String>,
                override val colors: LinkedHashMap<String, String>,
            ) : Resolved(
                alias = alias,
                collectionId = collectionId,
                displayType = displayType,
                inputType = inputType,
                editable = editable,
                viewable = viewable,
                required = required,
                extern = extern,
                attributeKey = attributeKey,
                options = options,
                colors = colors,
            )

            /**
             * Select field built from a recipe that also stores the keys of its component attributes.
             */
            data class Parent(
                override val alias: String,
                override val collectionId: String,
                override val inputType: FieldInputType,
                override val editable: Boolean,
                override val viewable: Boolean,
                override val required: Boolean,
                override val attributeKey: String,
                val recipe: String,
                val componentAttributeKeys: List<String>,
                val relatedCollectionId: String,
            ) : Resolved(
                alias = alias,
                collectionId = collectionId,
                displayType = FieldDisplayType.SELECT,
                inputType = inputType,
                editable = editable,
                viewable = viewable,
                required = required,
                extern = true,
                attributeKey = attributeKey,
                options = linkedMapOf(),
                colors = linkedMapOf(),
            )
        }
    }
}

/**
 * Collects the attribute keys that refer to external fields.
 */
fun Collection<FieldMeta>.filterExterns() = flatMap { fieldMeta ->
    when(fieldMeta) {
        is FieldMeta.SingleAttribute.Related -> if (fieldMeta.extern) listOf(fieldMeta.attributeKey) else listOf()
        is FieldMeta.SingleAttribute.Resolved.Simple -> if (fieldMeta.extern) listOf(fieldMeta.attributeKey) else listOf()
        is FieldMeta.SingleAttribute.Resolved.Parent -> if (fieldMeta.extern) fieldMeta.componentAttributeKeys else listOf()
        is FieldMeta.Calculate -> fieldMeta.attrKeys.filter { it.contains("//")}
        is FieldMeta.Mergefield -> fieldMeta.componentAttributeKeys.filter { it.contains("//")}
    }
}
