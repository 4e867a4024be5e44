package com.jalrodex.android.data.repository.objects.model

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
