/*
 * Names a widget's target by collection id and external key. Model carries only these two values,
 * while RelatedModel also carries a field key and a subscription id.
 */
package com.jalrodex.android.data.repository.objects.model

sealed class WidgetRelationship(
    val collectionId: String,
    val externalKey: String,
) {

    class Model(
        collectionId: String,
        externalKey: String,
    ) : WidgetRelationship(collectionId, externalKey)

    class RelatedModel(
        collectionId: String,
        externalKey: String,
        val fieldKey: String,
        val subscriptionId: String,
    ) : WidgetRelationship(collectionId, externalKey)
}
